package syvidor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
* Draws centered and vectored labels.
*/
public final class VectorLabelPainter
{


	/** The current system settings. */
	SimulationConfig settings;


	/** The 2D graphics object to which to draw the galaxy. */
	Graphics2D graphics;


	/**
	* The view rotation.
	*/
	AffineTransform2 rotation = new AffineTransform2();


	/**
	* A temporary variable to hold the original point being transformed.
	*/
	Position point = new Vector3d();


	/**
	* A temporary variable to hold the prime point that was transformed.
	*/
	Position pointB = new Vector3d();


	/** A temporary line primitive used for rendering. */
	private Line2D line = new Line2D.Double();


	/**
	* A temporary path primitive used for rendering the arrowhead of the vector.
	*/
	private GeneralPath arrowHead = new GeneralPath();


	/** The minimum image X coordinate. */
	private double originX;


	/** The minimum image Y coordinate. */
	private double originY;


	/** The current color for drawing labels. */
	Color color = Color.GRAY;



	public VectorLabelPainter(SimulationConfig settings, Graphics2D graphics, Rectangle clipBounds)
	{
		new Ellipse2D.Double();
		this.settings = settings;
		this.graphics = graphics;
		originX = clipBounds.x - 0.5 * settings.width;
		originY = clipBounds.y - 0.5 * settings.height;
		double originX2 = originX + clipBounds.width;
		double originY2 = originY + clipBounds.height;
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
	* Draws a line between two points in space, labeled with text and an
	* arrowhead placed near the second point.
	*
	* <> Arguments
	* pointFrom
	*:  the point at which the line starts
	*
	* pointTo
	*:  the point towards which the label is placed
	*
	* forceLeader
	*:  whether to draw the label even when it lies well inside the view
	*
	* text
	*:  the label text
	*/
	final void drawLabeledSegment(Position pointFrom, Position pointTo, boolean forceLeader, String text)
	{
		pointFrom.visit(rotation);
		pointTo.visit(rotation);
		double factor = settings.projectionScale;
		double scaleFrom = factor / pointFrom.getZ();
		double x2 = scaleFrom * pointFrom.getX();
		double y2 = scaleFrom * pointFrom.getY();
		double scaleTo = factor / pointTo.getZ();
		double x1 = scaleTo * pointTo.getX();
		double y1 = scaleTo * pointTo.getY();

		if (!(scaleFrom > 0) || !(scaleTo > 0))	
		{
			if (!(scaleFrom > 0) && !(scaleTo > 0))		
			{
				return;
			}

			double dx = pointTo.getX() * pointFrom.getZ() - pointFrom.getX() * pointTo.getZ();
			double dy = pointTo.getY() * pointFrom.getZ() - pointFrom.getY() * pointTo.getZ();
			if (dx == 0.0 || dy == 0.0)
			{
				return;
			}

			else if (scaleFrom > 0)		
			{
				double scale = Math.max(
					(Math.abs(x2) + settings.width) / Math.abs(dx), 	
					(Math.abs(y2) + settings.height) / Math.abs(dy));
				x1 = x2 + scale * dx;
				y1 = y2 + scale * dy;		
			}

			else			
			{
				double scale = Math.max(
					(Math.abs(x1) + settings.width) / Math.abs(dx), 	
					(Math.abs(y1) + settings.height) / Math.abs(dy));
				x2 = x1 - scale * dx;
				y2 = y1 - scale * dy;		
			}
		}

		FontMetrics fontMetrics = graphics.getFontMetrics();
		float stringWidth = fontMetrics.stringWidth(text);
		float rimHeight = 0.5f * fontMetrics.getHeight();
		final double originX = -0.5 * settings.width;
		final double originX2 = -originX;
		final double originY = -0.5 * settings.height;
		final double originY2 = -originY;

		if (x2 < originX)		
		{	
			y2 -= (x2 - originX) * (y2 - y1) / (x2 - x1);
			x2 = originX;
		}
		else if (x2 > originX2)	
		{
			y2 -= (x2 - originX2) * (y2 - y1) / (x2 - x1);
			x2 = originX2;
		}
		if (y2 < originY)
		{
			x2 -= (y2 - originY) * (x2 - x1) / (y2 - y1);
			y2 = originY;
		}
		else if (y2 > originY2)	
		{
			x2 -= (y2 - originY2) * (x2 - x1) / (y2 - y1);
			y2 = originY2;
		}

		final double safetyDistance = 2;
		final double clipOriginX = originX + safetyDistance * stringWidth;
		final double clipOriginX2 = originX2 - safetyDistance * stringWidth;
		final double clipOriginY = originY + safetyDistance * stringWidth;
		final double clipOriginY2 = originY2 - safetyDistance * stringWidth;
		double distance = Point2D.distance(x2, y2, x1, y1);
		double dx = stringWidth * (x1 - x2) / distance;
		double dy = stringWidth * (y1 - y2) / distance;
		double xText = x1 + dx;
		double yText = y1 + dy;

		if (xText < clipOriginX)	
		{
			yText -= (xText - clipOriginX) * (yText - y2) / (xText - x2);
			xText = clipOriginX;
		}

		else if (xText > clipOriginX2)
		{
			yText -= (xText - clipOriginX2) * (yText - y2) / (xText - x2);
			xText = clipOriginX2;
		}

		if (yText < clipOriginY)	
		{
			xText -= (yText - clipOriginY) * (xText - x2) / (yText - y2);
			yText = clipOriginY;
		}
		else if (yText > clipOriginY2)	
		{
			xText -= (yText - clipOriginY2) * (xText - x2) / (yText - y2);
			yText = clipOriginY2;
		}

		double xEnd = xText - dx;
		double yEnd = yText - dy;
		if ((x2 < xEnd && xText <= clipOriginX) || (x2 > xEnd && xText >= clipOriginX2) ||
			(y2 < yEnd && yText <= clipOriginY) || (y2 > yEnd && yText >= clipOriginY2))
		{
			return;
		}

		boolean drawLeader = true;
		if (!forceLeader && clipOriginX < xText && xText < clipOriginX2 && clipOriginY < yText && yText < clipOriginY2)
		{
			drawLeader = false;			
		}

		if (drawLeader)		
		{
			graphics.drawString(text, (float) xText - 0.5f * stringWidth, (float) yText + 0.5f * rimHeight);
			distance = Point2D.distance(x2, y2, xEnd, yEnd);
			dx = stringWidth * (x2 - xEnd) / distance;
			dy = stringWidth * (y2 - yEnd) / distance;
			arrowHead.reset();
			arrowHead.moveTo((float) xEnd, (float) yEnd);
			xEnd += 2.0 * dx;
			yEnd += 2.0 * dy;
			arrowHead.lineTo((float) (xEnd - 0.3 * dy), (float) (yEnd + 0.3 * dx));
			arrowHead.lineTo((float) (xEnd + 0.3 * dy), (float) (yEnd - 0.3 * dx));
			arrowHead.closePath();
			graphics.fill(arrowHead);

			if (distance < stringWidth)
			{	
				return;	
			}
		}
		line.setLine(x2, y2, xEnd, yEnd);
		graphics.draw(line);
	}
}
