/*
 * Implements the Painter drawing calls on a wrapped Graphics2D. Colour, font and stroke changes go
 * straight to the graphics object and stay in effect for later calls. Shapes are built in reusable
 * ellipse and path fields that each call resets and overwrites. Only drawStar sets its own paint
 * and stroke, and it restores the previous ones before it returns.
 */
package syvidor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * A {@link Painter} that wraps a {@link Graphics2D} object.
 */
public final class Java2DPainter implements Painter
{
	/**
	 * Stroke objects are shared by all instances and selected by setThick or drawStar.
	 */
	private static final Stroke thinStroke = new BasicStroke(1f);
	private static final Stroke thickStroke = new BasicStroke(2f);
	/**
	 * The wide round-capped stroke draws the coloured outline under the black ticks in drawStar.
	 */
	private static final Stroke crossStroke = new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	private Graphics2D  graphics;
	/**
	 * Scratch shapes reused on every call instead of allocating a new shape per draw.
	 */
	private Ellipse2D   ellipse = new Ellipse2D.Float();
	private Rectangle2D rect = new Rectangle2D.Float();
	private GeneralPath path = new GeneralPath();

	/**
	 * Creates a {@code Painter} that wraps a {@link Graphics2D} object.
	 * @param graphics the graphics object to wrap
	 */
	public Java2DPainter(Graphics2D graphics)
	{
		this.graphics = graphics;
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return getClass().getName();
	}

	public final void setColor(Color color)
	{
		graphics.setPaint(color);
	}

	public final void setFont(Font font)
	{
		graphics.setFont(font);
	}

	public final void setThick(boolean thick)
	{
		graphics.setStroke(thick ? thickStroke : thinStroke);
	}

	public final void drawCircle(float cx, float cy, float radius)
	{
		// Converts centre and radius to a bounding box. Example: radius 3 at (10,10) gives frame
		// (7,7) with size 6 by 6.
		ellipse.setFrame(cx - radius, cy - radius, radius + radius, radius + radius);
		graphics.draw(ellipse);
	}

	public final void fillCircle(float cx, float cy, float radius)
	{
		ellipse.setFrame(cx - radius, cy - radius, radius + radius, radius + radius);
		graphics.fill(ellipse);
	}

	public final void drawLine(float x1, float y1, float x2, float y2)
	{
		path.reset();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		graphics.draw(path);
	}

	public final void drawPlus(float cx, float cy)
	{
		// Half-length of each arm, so the plus spans 4 pixels each way.
		final float a = 2f;
		path.reset();
		path.moveTo(cx - a, cy);
		path.lineTo(cx + a, cy);
		path.moveTo(cx, cy + a);
		path.lineTo(cx, cy - a);
		graphics.draw(path);
	}

	public final void drawCross(float cx, float cy)
	{
		// Diagonal half-extent of the cross, slightly larger than the plus arms.
		final float a = 2.5f;
		path.reset();
		path.moveTo(cx - a, cy - a);
		path.lineTo(cx + a, cy + a);
		path.moveTo(cx - a, cy + a);
		path.lineTo(cx + a, cy - a);
		graphics.draw(path);
	}

	public final void drawStar(float cx, float cy)
	{
		Paint oldPaint = graphics.getPaint();
		Stroke oldStroke = graphics.getStroke();

		// First pass uses the current paint with the 3-pixel stroke, and the second pass draws
		// black 1-pixel ticks on top, giving outlined ticks.
		graphics.setStroke(crossStroke);
		drawTicks(cx, cy);
		graphics.setPaint(Color.BLACK);
		graphics.setStroke(thinStroke);
		drawTicks(cx, cy);

		// Restores the caller's paint and stroke so later drawing is unaffected.
		graphics.setPaint(oldPaint);
		graphics.setStroke(oldStroke);
	}

	public final void drawText(String string, float x, float y)
	{
		graphics.drawString(string, x, y);
	}

	private void drawTicks(float cx, float cy)
	{
		path.reset();
		// Each tick runs from 5 to 8 pixels from the centre, leaving an empty gap of radius 5
		// around the point.
		path.moveTo(cx - 5f, cy);
		path.lineTo(cx - 8f, cy);
		path.moveTo(cx + 5f, cy);
		path.lineTo(cx + 8f, cy);
		path.moveTo(cx, cy - 5f);
		path.lineTo(cx, cy - 8f);
		path.moveTo(cx, cy + 5f);
		path.lineTo(cx, cy + 8f);
		graphics.draw(path);
	}
}
