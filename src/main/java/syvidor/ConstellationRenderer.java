package syvidor;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * Draws the constellations of a star chart: their names, their boundaries and
 * the segments joining the catalog stars listed for each constellation.
 */
public final class ConstellationRenderer
	{
	/** The view from which to draw. */
	private ViewSettings system;
	
	/** The graphics to draw on. */
	private Graphics2D graphics;
	
	/** Used to draw the segments between stars. */
	private LinePathClipper segmentDrawer;
	
	/** 
	 * A temporary holding variable not used across methods.
	 */
	private Vector3d scratchOne = new Vector3d();
	
	/** 
	 * A temporary holding variable not used across methods.
	 */
	private Vector3d scratchTwo = new Vector3d();
	
	/** 
	 * A temporary holding variable not used across methods.
	 */
	private Vector3d scratchThree = new Vector3d();
	
	/**
	 * Used to draw the orbit curves.
	 */
	private Path2D curvePath = new Path2D.Float();
	
	/**
	 * Used to project points outlining the trajectories.
	 */
	private SphericalCoords projector = new SphericalPoint();
	
	//////////////////////////////////////////////////////////////////////////////////
	//                                CONSTRUCTION                                  //
	//////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a trajectory renderer to draw in the given context.
	 */
	public ConstellationRenderer(ViewSettings system, Graphics2D graphics)
		{
		// The arrow drawer is built on this same view and graphics, so segments and curves share
		// one projection and one drawing target.
		this.system = system;
		this.graphics = graphics;
		segmentDrawer = new LinePathClipper(system, graphics);
		}
	
	@Override
	protected final void finalize() throws Throwable
		{
		super.finalize();
		}
	
	@Override
	public final String toString()
		{
		return this.getClass().getName();
		}
	
	//////////////////////////////////////////////////////////////////////////////////
	//                                    DRAW                                      //
	//////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Draws the labels of all bodies, {@code ConstellationCatalog.instance}, at their
	 * projected location. A label with a space is split over two lines.
	 */
	public final void drawLabels()
		{
		int i = 0;
		
		for (i = 0; i < ConstellationCatalog.instance.size(); ++i)
			{
			Constellation body = ConstellationCatalog.instance.get(i);
			
			this.projectInto(body.center, this.scratchOne);
			
			String label = body.name;

			MutableVector point = this.scratchOne;
			double w = 0;
			
			// w is the perspective scale / z. The negated test skips the label when w is zero
			// or negative, and also when it is NaN.
			if (!((w = this.system.scale / point.getZ()) > 0.0))
				{
				continue;
				}
			
			float x = (float)(w * point.getX());
			float y = (float)(w * point.getY());
			FontMetrics m = null;
			// a is the ascent minus the descent. Adding half of it to y centers the glyphs on the
			// projected point: with ascent 12 and descent 3, a is 9 and a one-line baseline sits
			// 4.5 below y.
			int a = (m = this.graphics.getFontMetrics()).getAscent() -
				m.getDescent();
			// Only the first space splits the label, so "A B C" becomes "A" over "B C". A leading
			// space leaves the first line empty.
			int j = label.indexOf(' ');
			
			if ((j >= 0))
				{
				String left = label.substring(0, j);
				String right = label.substring(j + 1);
			
				// The two baselines are one font height apart and centered on y. With a of 9 and
				// height 17, they sit 4 above and 13 below y.
				this.graphics.drawString(left, x - (0.5f * m.stringWidth(left)),
												 y + (0.5f * (a - m.getHeight())));
				this.graphics.drawString(
								right, x - (0.5f * m.stringWidth(right)),
								y + (0.5f * (a + m.getHeight())));
				}
			
			else
				{
				this.graphics.drawString(label,
										x - (0.5f * m.stringWidth(label)),
										y + (0.5f * a));
				}
			}
		}
	
	/**
	 * Draws orbit curves for all bodies, {@code ConstellationCatalog.instance}.
	 */
	public final void drawBoundaries()
		{	
		// All outlines go into one path that is stroked once at the end. Each edge starts its own
		// subpath, so skipped edges leave gaps.
		this.curvePath.reset();
		
		final double z = this.system.scale;
		
		int i = 0;
		int j = 0;

		// Draw each body
		for (i = 0; i < ConstellationCatalog.instance.size(); ++i)
			{
			Constellation body = ConstellationCatalog.instance.get(i);
			
			SphericalCoords[] points = body.boundary;
			
			// Add the connecting lines
			for (j = 0; j < points.length; ++j)
				{
				SphericalCoords p1 = points[j];
				// The last point joins back to points[0], which closes each outline.
				SphericalCoords p2 = (j + 1) < points.length ? points[j + 1] :
					points[0];

				this.projectInto(p1, this.scratchOne);
				this.projectInto(p2, this.scratchTwo);

				// Skip if not in range
				if (!(this.scratchOne.getZ() > 0.0) || 
				   !(this.scratchTwo.getZ() > 0.0))
					{
					continue;
					}
				
				// The projector is shared across edges, so its scale and both coordinates are set
				// again for every midpoint.
				this.projector.setRadius(1.0);
				this.projector.setLongitude(0.5 * (p1.getLongitude() + p2.getLongitude()));
				this.projector.setLatitude(0.5 * (p1.getLatitude() + p2.getLatitude()));
				
				this.projector.toCartesian(this.scratchThree);

				// Every outline edge must run along x or along y. The branch below picks k by
				// which coordinate the two ends share.
				assert ((p1.getLatitude() == p2.getLatitude()) || (p1.getLongitude() == p2.getLongitude()));
				
				// The projected midpoint is scaled by k before applyTransforms, because that step
				// adds offsets that must not be scaled.
				if (p1.getLatitude() == p2.getLatitude())
					{
					double k = 1.0 / MathUtil.cos(
											0.5 * (p1.getLongitude() - p2.getLongitude()));
					this.scratchThree.set(
												k * this.scratchThree.getX(),
												k * this.scratchThree.getY(),
												this.scratchThree.getZ());
					}
				
				else
					{
					// Here all three components are scaled, while the branch above leaves z as it
					// is.
					double k = 1.0 / MathUtil.cos(
											0.5 * (p1.getLatitude() - p2.getLatitude()));
					this.scratchThree.set(
									k * this.scratchThree.getX(),
									k * this.scratchThree.getY(),
									k * this.scratchThree.getZ());
					}

				this.applyTransforms(this.scratchThree);
				
				// Build up the path using this triple of points
				float x1 = (float)((z / this.scratchOne.getZ()) *
										this.scratchOne.getX());			
				float y1 = (float)((z / this.scratchOne.getZ()) * 
										this.scratchOne.getY());
				
				float x3 = (float)((z / this.scratchThree.getZ()) * 
										this.scratchThree.getX());
				float y3 = (float)((z / this.scratchThree.getZ()) * 
										this.scratchThree.getY());
				
				float x2 = (float)((z / this.scratchTwo.getZ()) * 
										this.scratchTwo.getX());			
				float y2 = (float)((z / this.scratchTwo.getZ()) *
										this.scratchTwo.getY());				
				
				this.curvePath.moveTo(x1, y1);
				// The scaled midpoint is only the control point. The curve passes through both
				// endpoints but generally not through it.
				this.curvePath.quadTo(x3, y3, x2, y2);
				}
			}

		this.graphics.draw(this.curvePath);
		}
	
	/**
	 * Draws, for all bodies, {@code ConstellationCatalog.instance}, the segments between 
	 * the catalog stars listed by the body's indices, with each star moved 
	 * along its velocity by the given time scale. A negative index starts 
	 * a new run of segments.
	 */
	public final void drawSkeletons(double timeScale)
		{
		int i = 0;
		
		for (i = 0; i < ConstellationCatalog.instance.size(); ++i)
			{
			Constellation body = ConstellationCatalog.instance.get(i);
			
			Star star0 = null;
		
			// v0 and v1 alias scratchOne and scratchTwo for the whole loop. v0 holds the current
			// star and v1 the previous one.
			MutableVector v0 = this.scratchOne;			
			MutableVector v1 = this.scratchTwo;			
			
			int[] indices = body.skeleton;
			int j = 0;
			
			for (j = 0; j < indices.length; ++j)
				{
				boolean drawVector = true;
				int index = 0;
				
				// The sign only marks a break; the star is still Math.abs(index), so -5 begins a
				// new run at star 5. Index 0 cannot be negated, so it always continues a run.
				if ((index = indices[j]) < 0)
					{
					drawVector = false;
					}
				
				else if (star0 == null)
					{
					// The first star of a body has no predecessor and draws nothing.
					drawVector = false;
					}
				
				// An out-of-range entry is skipped before star0 and scratchOne change, so the next
				// valid star joins the last valid one. A negative out-of-range entry therefore
				// starts no new run.
				if (Math.abs(index) >= StarCatalog.INSTANCE.getCount())
					{
					continue;
					}
			
				// This copies the previous star's transformed position, still in scratchOne,
				// before v0 (the same object) is overwritten.
				v1.assign(this.scratchOne);
			
				Star star1 = StarCatalog.INSTANCE.getStar(
								Math.abs(index));
				
				v0.assign(star1.getPosition());
				// For example, position 100 with velocity 2 and timeScale 5 gives 110 before the
				// view transform.
				v0.addScaled(star1.getVelocity(), timeScale);
				
				this.system.toView(v0);
				
				if (drawVector)
					{			
					// Skip if either star is nearer than 1e12
					if ((v0.getNorm() < 1.0e12) || (v1.getNorm() < 1.0e12))
						{
						drawVector = false;
						}				
					}

				if (drawVector)
					{					
					if (this.system.showStars)
						{
						// Each dot size is 0.6 times approximateSolutionLarge of the brightness times
						// the flux, luminosity over 4π times distance squared. b uses the current
						// star and v0; c uses the previous star and v1.
						double b = star1.getLuminosity() /
								(4.0 * Math.PI * v0.getNorm() * v0.getNorm());
						float s = 0.15f * (float) AppUtils.approximateSolutionLarge(
						this.system.brightness * b);
						
						double c = star0.getLuminosity() /
								(4.0 * Math.PI * v1.getNorm() * v1.getNorm());
						float t = 0.15f * (float) AppUtils.approximateSolutionLarge(
						this.system.brightness * c);
						
						s *= 4.0f;
						t *= 4.0f;
					
						this.segmentDrawer.addSegmentWithRadii(v0, s, v1, t);
						}
					
					else if (this.system.drawFlatDots)
						{
						this.segmentDrawer.addSegmentWithRadii(v0, 4.0f, v1, 4.0f);
						}
					
					else
						{
						this.segmentDrawer.addSegment(v0, v1);
						}
					}

				// star0 advances even on a break entry, so the new run starts from this star.
				star0 = star1;
				}								
			}
		
		// Called once after all bodies so the drawer can finish whatever it has collected.
		this.segmentDrawer.flush();
		}
	
	//////////////////////////////////////////////////////////////////////////////////
	//                                   INTERNALS                                  //
	//////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Projects {@code p1} into {@code p2} using this renderer transforms.
	 */
	private void projectInto(SphericalCoords p1, Vector3d p2)
		{
		p1.toCartesian(p2);
		
		this.applyTransforms(p2);
		}
	
	/**
	 * Applies renderer transforms to the parameter.
	 */
	private void applyTransforms(Vector3d vector)
		{
		// Order matters: the boundary frame (B1875) is precessed to J2000 before the equatorial
		// to ecliptic step, and the view rotation comes last. The points lie on the sky, at
		// infinity, so the view translation does not apply to them.
		vector.visit(ConstellationBoundaries.inverseBoundaryRotation);
		vector.visit(AstroConstants.AXIS);
		vector.transform(this.system.orientation.rotation);
		}
	}
