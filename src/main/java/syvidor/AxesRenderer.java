package syvidor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Draws the origin axes for a visualizer.
 */
public final class AxesRenderer
	{
	/** The view from which to draw. */
	private ViewSettings system;
	
	/** The graphics to draw on. */
	private Graphics2D graphics;
	
	/**
	 * The frame the axes are drawn in. It is fully overwritten
	 * before being used by each {@link #drawAxesInFrame} call, specifically 
	 * by the {@link RigidTransform#reset} and {@link RigidTransform#compose} 
	 * methods.
	 */
	private RigidTransform cameraFrame = new RigidTransform();
	
	/**
	 * The inverse of {@link #cameraFrame}.
	 */
	private RigidTransform axisFrame = new RigidTransform();
	
	/** 
	 * A temporary holding variable not used across methods.
	 */
	private MutableVector axisStart = new Vector3d();
	
	/** 
	 * A temporary holding variable not used across methods.
	 */
	private MutableVector axisEnd = new Vector3d();
	
	/**
	 * See {@link #drawAxisSegment}.
	 */
	private Line2D axisLine = new Line2D.Double();
	
	/** To draw an arrow for the axes. */
	private Path2D arrowPath = new Path2D.Float();
	
	/** Color to use for drawing the sides opposite the axis. */
	private Color axisColor;
	
	//////////////////////////////////////////////////////////////////////////////////
	//                                CONSTRUCTION                                  //
	//////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates an axes renderer to draw in the given context.
	 */
	public AxesRenderer(ViewSettings system, Graphics2D graphics)
		{
		new Ellipse2D.Double();
		this.axisColor = Color.GRAY;
		this.system = system;
		this.graphics = graphics;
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
	
	/**
	 * Draws axes lines using the default view frame.
	 */
	public final void drawAxes()
		{
		// A null base frame leaves the axes in the view frame alone.
		this.drawAxesInFrame(null);
		}
	
	/**
	 * Draws the x, y and z axes in the frame composed of the given base 
	 * frame, if any, and the view frame of the system.
	 * 
	 * <p>The negative side of each axis is drawn in a dimmed color and the 
	 * positive side in the current color. An axis that nearly lies along 
	 * the line of sight is not drawn.
	 */
	public final void drawAxesInFrame(RigidTransform baseFrame)
		{
		// reset discards the frame composed by an earlier call. The base frame is composed first
		// and the view frame second.
		this.cameraFrame.reset();
		
		if (baseFrame != null)
			{
			this.cameraFrame.compose(baseFrame);
			}
		this.cameraFrame.compose(this.system.orientation);
		
		this.axisFrame.setFrom(this.cameraFrame);
		// axisFrame maps back out of the camera frame. It serves only to find which axes point
		// along the line of sight.
		this.axisFrame.invert();
		
		this.axisStart.set(0.0, 0.0, 0.0);
		this.axisStart.transform(this.axisFrame);
		
		double w = this.axisStart.getNorm();
		// x, y and z are components after dividing by w. An axis whose component reaches the
		// threshold below is skipped rather than drawn nearly end-on.
		double s = 1.0 / w;
		
		double x = this.axisStart.getX() * s;
		double y = this.axisStart.getY() * s;
		double z = this.axisStart.getZ() * s;
		
		// Establish the maximum range of the lines
		double r = w * 1000.0; 
		
		// Select the drawing color for the opposite lines
		Color currentColor = this.graphics.getColor();
		
		// Each channel is halved, so (200, 100, 50) becomes (100, 50, 25). The dimmed color is
		// opaque whatever the alpha of the current color.
		int red = currentColor.getRed() >>> 1;
		int green = currentColor.getGreen() >>> 1;
		int blue = currentColor.getBlue() >>> 1;
		
		boolean c = this.axisColor.getRed() != red;
		boolean g = this.axisColor.getGreen() != green;
		boolean b = this.axisColor.getBlue() != blue;		
		
		// A new Color is made only when the halved channels differ from the cached one, so
		// repeated draws in one color reuse it.
		if (c || g || b)
			{
			this.axisColor = new Color(red, green, blue);
			}
		
		Color opposite = this.axisColor;
		
		// Draw an x axis if the viewpoint is not colinear
		if (Math.abs(x) < 0.999961923064171)
			{
			this.graphics.setColor(opposite);
			// drawAxisSegment transforms its vectors in place, so both ends are set again before
			// every call.
			this.axisStart.set(-r, 0.0, 0.0);
			this.axisEnd.set(0.0, 0.0, 0.0);
			
			this.drawAxisSegment(
				this.axisStart, this.axisEnd, false, "x");

			// The caller's color is restored after each axis, so it is also the color left set
			// when this method returns.
			this.graphics.setColor(currentColor);
			this.axisStart.set(0.0, 0.0, 0.0);
			this.axisEnd.set(r, 0.0, 0.0);
			
			this.drawAxisSegment(
				this.axisStart, this.axisEnd, true, "x");
			}
			
		// Draw a y axis if the viewpoint is not colinear
		if (Math.abs(y) < 0.999961923064171)
			{
			this.graphics.setColor(opposite);
			this.axisStart.set(0.0, -r, 0.0);
			this.axisEnd.set(0.0, 0.0, 0.0);
			
			this.drawAxisSegment(
				this.axisStart, this.axisEnd, false, "y");
			
			this.graphics.setColor(currentColor);
			this.axisStart.set(0.0, 0.0, 0.0);
			this.axisEnd.set(0.0, r, 0.0);
			
			this.drawAxisSegment(
				this.axisStart, this.axisEnd, true, "y");
			}
			
		// Draw a z axis if the viewpoint is not colinear
		if (Math.abs(z) < 0.999961923064171)
			{
			this.graphics.setColor(opposite);
			this.axisStart.set(0.0, 0.0, -r);
			this.axisEnd.set(0.0, 0.0, 0.0);
			
			this.drawAxisSegment(
				this.axisStart, this.axisEnd, false, "z");
			
			this.graphics.setColor(currentColor);
			this.axisStart.set(0.0, 0.0, 0.0);
			this.axisEnd.set(0.0, 0.0, r);
			
			this.drawAxisSegment(
				this.axisStart, this.axisEnd, true, "z");
			}
		}
	
	/**
	 * Draws an axis line. The label and arrow are always drawn when 
	 * {@code draw} is set, and otherwise only when the label would sit 
	 * at the edge of the image.
	 */
	private void drawAxisSegment(MutableVector start, MutableVector end, 
								 boolean draw, String label)
		{	
		start.transform(this.cameraFrame);
		end.transform(this.cameraFrame);

		// Compute a projection scale for each endpoint
		double z = this.system.scale;
		// A positive w means the point is in front of the viewer.
		double w0 = z / start.getZ();
		double w1 = z / end.getZ();
		
		// Project each endpoint
		double x0 = w0 * start.getX();
		double y0 = w0 * start.getY();
		
		double x1 = w1 * end.getX();
		double y1 = w1 * end.getY();
		
		// Both endpoints are in front, nothing to trim
		if ((w0 > 0.0) && (w1 > 0.0))
			{
			// Do nothing
			}
		
		// Trim only one endpoint
		else if ((w0 > 0.0) || (w1 > 0.0))
			{
			// (a, b) is the on-screen direction of the line, in a form that stays finite when one
			// end is behind the viewer.
			double a = end.getX() * start.getZ() - start.getX() * end.getZ();
			double b = end.getY() * start.getZ() - start.getY() * end.getZ();
			
			// A line whose screen direction is exactly horizontal or vertical is not trimmed and
			// is not drawn.
			if ((a == 0.0) || (b == 0.0))
				{
				return;
				}
			
			if (w0 > 0.0)
				{
				// m moves the replaced end far enough along (a, b) that it lands at least a full
				// image width or height beyond the visible end.
				double m0 =	(Math.abs(x0) + this.system.width) / Math.abs(a);
				double m1 = (Math.abs(y0) + this.system.height) / Math.abs(b);
				
				double m = Math.max(m0, m1);
				
				x1 = x0 + (a * m);
				y1 = y0 + (b * m);
				}
				
			else 
				{
				double m0 = (Math.abs(x1) + this.system.width) / 
									Math.abs(a);

				double m1 = (Math.abs(y1) + this.system.height) /
									Math.abs(b);
				
				double m = Math.max(m0, m1);
				
				x0 = x1 - (a * m);
				y0 = y1 - (b * m);
				}
			}
		
		// Both endpoints are behind the viewer
		else
			{
			return;
			}

		FontMetrics metrics = this.graphics.getFontMetrics();
		
		float labelWidth = metrics.stringWidth(label);
		// labelHeight is half the font height, and the baseline below adds half of that, a quarter
		// of the height. With height 16 the text sits 4 below y2.
		float labelHeight = 0.5f * metrics.getHeight();
	
		// Left and right bounds of the image, centered on the origin
		double xLower = -0.5 * this.system.width;
		double xUpper = -xLower;
		
		// Bottom and top bounds of the image, centered on the origin
		double yLower = -0.5 * this.system.height;
		double yUpper = -yLower;

		// Left edge
		if (x0 < xLower) 
			{
			// The start is clipped onto the image edge along the line toward (x1, y1). The y pass
			// uses the already clipped x.
			y0 = y0 - (((x0 - xLower) * (y0 - y1)) / (x0 - x1));
			x0 = xLower;
			}

		// Right edge
		else if (x0 > xUpper)
			{
			y0 = y0 - (((x0 - xUpper) * (y0 - y1)) / (x0 - x1));
			x0 = xUpper;
			}

		// Top or bottom edge
		if (y0 < yLower)
			{
			x0 = x0 - (((y0 - yLower) * (x0 - x1)) / (y0 - y1));
			y0 = yLower;
			}

		// Top or bottom edge
		else if (y0 > yUpper)
			{
			x0 = x0 - (((y0 - yUpper) * (x0 - x1)) / (y0 - y1));
			y0 = yUpper;
			}
			
		// The label box is inset by twice the label width on every side, including top and bottom.
		double xLowerLabel = xLower + (2.0 * labelWidth);
		double xUpperLabel = xUpper - (2.0 * labelWidth);

		double yLowerLabel = yLower + (2.0 * labelWidth);
		double yUpperLabel = yUpper - (2.0 * labelWidth);
		
		double a = Point2D.distance(x0, y0, x1, y1);

		// (lcx, lcy) is one label width along the line, and the label goes one width beyond the
		// end. With width 10, a line from (0, 0) to (100, 0) puts the label at (110, 0).
		double lcx = labelWidth * (x1 - x0) / a;
		double lcy = labelWidth * (y1 - y0) / a;

		double x2 = x1 + lcx;
		double y2 = y1 + lcy;
		
		// Left edge
		if (x2 < xLowerLabel)
			{
			y2 = y2 - (((x2 - xLowerLabel) * (y2 - y0)) / (x2 - x0));
			x2 = xLowerLabel;
			}

		// Right edge
		else if (x2 > xUpperLabel)
			{
			y2 = y2 - (((x2 - xUpperLabel) * (y2 - y0)) / (x2 - x0));
			x2 = xUpperLabel;
			}

		// Top or bottom edge
		if (y2 < yLowerLabel)
			{
			x2 = x2 - (((y2 - yLowerLabel) * (x2 - x0)) / (y2 - y0));
			y2 = yLowerLabel;
			}

		// Top or bottom edge
		else if (y2 > yUpperLabel)
			{
			x2 = x2 - (((y2 - yUpperLabel) * (x2 - x0)) / (y2 - y0));
			y2 = yUpperLabel;
			}

		// The line and arrow stop one label width short of the label, at (100, 0) in the example
		// above.
		double x3 = x2 - lcx;
		double y3 = y2 - lcy;

		// Don't draw backwards or past the label
		if (((x0 < x3) && (x2 <= xLowerLabel)) ||
			((x0 > x3) && (x2 >= xUpperLabel)) ||
			((y0 < y3) && (y2 <= yLowerLabel)) ||
			((y0 > y3) && (y2 >= yUpperLabel)))
			{
			return;
			}
		
		if (draw || !((xLowerLabel < x2) && (x2 < xUpperLabel) && (yLowerLabel < y2) && (y2 < yUpperLabel)))
			{
			this.graphics.drawString(label, (float)x2 - (0.5f * labelWidth),
							 (float)y2 + (0.5f * labelHeight));

			// a0 is the visible length, and (ac0x, ac0y) is one label width pointing back toward
			// the start.
			double a0 = Point2D.distance(x0, y0, x3, y3);

			double ac0x = labelWidth * (x0 - x3) / a0;
			double ac0y = labelWidth * (y0 - y3) / a0;

			this.arrowPath.reset();

			this.arrowPath.moveTo((float)x3, (float)y3);

			// The arrow is a triangle with its tip at the line end, two label widths long and 0.6
			// widths across its base: 20 by 6 for a width of 10.
			x3 += 2.0 * ac0x;
			y3 += 2.0 * ac0y;

			this.arrowPath.lineTo((float)(x3 + (-ac0y * 0.3)),
											 (float)(y3 + (ac0x * 0.3)));
			this.arrowPath.lineTo((float)(x3 + (ac0y * 0.3)),
											 (float)(y3 + (-ac0x * 0.3)));
			this.arrowPath.closePath();

			this.graphics.fill(this.arrowPath);
			
			// Skip the line when it is shorter than the label
			if (a0 < labelWidth)
				{
				return;
				}
			}
		
		// The line ends at the arrow tip, not at the label.
		this.axisLine.setLine(x0, y0, x3, y3);
		this.graphics.draw(this.axisLine);
		}
	
	}
