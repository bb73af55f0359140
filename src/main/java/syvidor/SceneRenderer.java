package syvidor;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
* Draws constellation labels, boundaries and figures.
*/
public final class SceneRenderer
{
	/** The current settings. */
	private SimulationConfig settings;


	/**
	* The 2D graphics object to which scene elements are drawn.
	*/
	private Graphics2D graphics;


	/**
	* Draws the line segments that join the stars of a constellation.
	*/
	private LinePathClipper drawer;


	/**
	* A temporary variable to hold the current point being transformed.
	*/
	private Position point = new Vector3d();


	/**
	* A temporary variable to hold the next point being transformed.
	*/
	private Position pointB = new Vector3d();


	/**
	* A temporary variable to hold an intermediate control point.
	*/
	private Position pointC = new Vector3d();


	/**
	* The path of the constellation boundaries.
	*/
	private GeneralPath orbitPath = new GeneralPath();


	/**
	* An object to convert constellation boundaries into Cartesian points.
	*/
	private SphericalCoords transform = new SphericalPoint();



	/**
	* Constructs the scene renderer based on supplied system settings.
	*
	* <> Arguments
	* settings
	*:  the current system settings
	* graphics
	*:  the 2D graphics context
	* clipBounds
	*:  the clip rectangle
	*/
	public SceneRenderer(SimulationConfig settings, Graphics2D graphics, Rectangle clipBounds)
	{
		this.settings = settings;
		this.graphics = graphics;
		this.drawer = new LinePathClipper(settings, graphics, clipBounds);
	}


	protected final void finalize() throws Throwable
	{
		super.finalize();
	}


	/** Returns a string representation of this object. */
	public final String toString()
	{
		return getClass().getName();
	}


	/**
	* Draws labels for the constellations.
	*/
	public final void drawLabels()
	{	
		for (int i = 0; i < ConstellationCatalog.instance.size(); i++)
		{
			Constellation constellation = ConstellationCatalog.instance.get(i);
			projectPoint(constellation.center, point);
			drawCenteredLabel(constellation.name, point);
		}
	}


	/**
	* Draws a label centered on a point. A label containing a space is
	* split at the first space onto two lines.
	*
	* <> Arguments
	* text
	*:  the label text
	*
	* point
	*:  the label position in the view frame
	*/
	private void drawCenteredLabel(String text, Position point)
	{
		double factor = settings.projectionScale / point.getZ();
		if (factor > 0.0)
		{
			double x = factor * point.getX();
			double y = factor * point.getY();
			FontMetrics fontMetrics = graphics.getFontMetrics();
			int textHeight = fontMetrics.getAscent() - fontMetrics.getDescent();
			int space = text.indexOf(' ');
			if (space >= 0)
			{
				String firstLine = text.substring(0, space);
				String secondLine = text.substring(space + 1);
				graphics.drawString(firstLine, (float) x - 0.5f * fontMetrics.stringWidth(firstLine),
					(float) y + 0.5f * (textHeight - fontMetrics.getHeight()));
				graphics.drawString(secondLine, (float) x - 0.5f * fontMetrics.stringWidth(secondLine),
					(float) y + 0.5f * (textHeight + fontMetrics.getHeight()));
			}

			else
			{
				graphics.drawString(text, (float) x - 0.5f * fontMetrics.stringWidth(text), (float) y + 0.5f * textHeight);
			}
		}
	}


	/**
	* Draws constellation boundaries.
	*/
	public final void drawOrbits()
	{	
		orbitPath.reset();
		SphericalCoords startPoint;
		SphericalCoords endPoint;
		for (int i = 0; i < ConstellationCatalog.instance.size(); i++)
		{
			Constellation constellation = ConstellationCatalog.instance.get(i);
			double factor = settings.projectionScale;
			SphericalCoords[] boundary = constellation.boundary;
			for (int j = 0; j < boundary.length; j++)
			{
				startPoint = boundary[j];
				endPoint = (j + 1 < boundary.length) ? boundary[j + 1] : boundary[0];
				projectPoint(startPoint, point);
				projectPoint(endPoint, pointB);
				if (point.getZ() > 0.0 && pointB.getZ() > 0.0)
				{	
					transform.setRadius(1.0);
					transform.setLongitude(0.5 * (startPoint.getLongitude() + endPoint.getLongitude()));
					transform.setLatitude(0.5 * (startPoint.getLatitude() + endPoint.getLatitude()));
					transform.toCartesian(pointC);

					if (startPoint.getLatitude() == endPoint.getLatitude())	
					{	
						double scale = 1.0 / Math.cos(0.5 * (startPoint.getLongitude() - endPoint.getLongitude()));
						pointC.set(scale * pointC.getX(), scale * pointC.getY(), pointC.getZ());
					}

					else	
					{	
						assert(startPoint.getLongitude() == endPoint.getLongitude());
						double scale = 1.0 / Math.cos(0.5 * (startPoint.getLatitude() - endPoint.getLatitude()));
						pointC.set(scale * pointC.getX(), scale * pointC.getY(), scale * pointC.getZ());
					}

					applyFrame(pointC);
					double x0 = factor / point.getZ() * point.getX();						
					double y0 = factor / point.getZ() * point.getY();					
					double x1 = factor / pointC.getZ() * pointC.getX();						
					double y1 = factor / pointC.getZ() * pointC.getY();					
					double x2 = factor / pointB.getZ() * pointB.getX();						
					double y2 = factor / pointB.getZ() * pointB.getY();					
					orbitPath.moveTo((float) x0, (float) y0);
					orbitPath.quadTo((float) x1, (float) y1, (float) x2, (float) y2);
				}
			}
		}
		graphics.draw(orbitPath);
	}


	/**
	* Draws the lines joining the stars of each constellation at the
	* specified time.
	*
	* <> Arguments
	* t
	*:  the time at which the star positions are evaluated
	*/
	public final void drawBodies(double t) 
	{	
		for (int i = 0; i < ConstellationCatalog.instance.size(); i++)
		{
			Constellation constellation = ConstellationCatalog.instance.get(i);
			Star star = null;
			int[] skeleton = constellation.skeleton;
			for (int j = 0; j < skeleton.length; j++)
			{
				int value = skeleton[j];
				// a negative entry moves to its star without drawing a line
				boolean join = (value >= 0);
				int index = Math.abs(value);
				if (index < StarCatalog.INSTANCE.getCount())
				{	
					Star previous = star;
					pointB.transform((Object) point);				
					star = StarCatalog.INSTANCE.getStar(index);
					point.transform((Object) star.getPosition());				
					point.addScaled(star.getVelocity(), t);
					point.visit(settings.viewMatrix);

					if (join)
					{	
						if (settings.scaleByMass)
						{
							double size = star.getLuminosity() / (4.0 * Math.PI * point.getLengthSquared());
							float img1 = 0.15f * (float) AppUtils.approximateSolutionLarge(settings.timeScale * size);
							size = previous.getLuminosity() / (4.0 * Math.PI * pointB.getLengthSquared());
							float img2 = 0.15f * (float) AppUtils.approximateSolutionLarge(settings.timeScale * size);
							drawer.addSegmentWithRadii(point, img1 * 4, pointB, img2 * 4);
						}

						else if (settings.fixedSize)
						{
							drawer.addSegmentWithRadii(point, 4, pointB, 4);
						}

						else
						{
							drawer.addSegment(point, pointB);
						}
					}
				}
			}
		}
		drawer.flush();
	}


	/**
	* Converts a point on the celestial sphere to Cartesian coordinates
	* in the view frame.
	*
	* <> Arguments
	* sphere
	*:  the point on the celestial sphere
	*
	* vector
	*:  the returned position in the view frame
	*/
	private void projectPoint(SphericalCoords sphere, Position vector)
	{	
		sphere.toCartesian(vector);
		applyFrame(vector);
	}


	/**
	* Applies the current display settings to a point on the unit sphere.
	*
	* <> Arguments
	* point
	*:  the position in space
	*/
	private void applyFrame(Position point)
	{
		point.visit(ConstellationBoundaries.inverseBoundaryRotation);
		point.visit(AstroConstants.AXIS);
		point.visit(settings.viewMatrix.getTranslation());
	}
}
