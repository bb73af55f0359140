/*
 * Implements Painter by drawing onto the one Graphics2D given at construction. The colour, font
 * and stroke setters change that context's state, so they affect every later draw call until they
 * are changed again. The shape methods reuse one ellipse, one rectangle and one path, re-framing
 * or resetting them on each call instead of allocating new shapes.
 */
package syvidor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public final class GraphicsPainter
    implements Painter {

    // Constants
    private static final Stroke
        thinStroke = new BasicStroke(1.0F),
        thickStroke = new BasicStroke(2.0F),
        crossStroke = new BasicStroke(3.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);


    // Instance variables
    private Graphics2D graphics;
    private Ellipse2D ellipse = new Ellipse2D.Float();
    private Rectangle2D rectangle = new Rectangle2D.Float();
    private Path2D path = new Path2D.Float();


    // Constructors
    public GraphicsPainter(Graphics2D graphics) {
        this.graphics = graphics;
    }


    // java.lang.Object methods
    protected final void finalize()
        throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return getClass().getName();
    }


    // syvidor.Painter methods
    public final void setColor(Color color) {
        graphics.setPaint(color);
    }

    public final void setFont(Font font) {
        graphics.setFont(font);
    }

    public final void setThickStroke(boolean thick) {
        graphics.setStroke(thick ? thickStroke : thinStroke);
    }

    public final void drawCircle(float x, float y, float r) {
        // The frame is the bounding box of a circle centred on (x, y): x=10, y=10, r=3 gives a 6
        // by 6 box at (7, 7).
        ellipse.setFrame(x - r, y - r, r + r, r + r);
        graphics.draw(ellipse);
    }

    public final void drawPoint(float x, float y) {
        // A 2 by 2 filled disc centred on the point, so the dot's size does not depend on the
        // stroke.
        ellipse.setFrame(x - 1.0F, y - 1.0F, 2.0, 2.0);
        graphics.fill(ellipse);
    }

    public final void fillSquare(float x, float y, float r) {
        rectangle.setRect(x - r, y - r, r + r, r + r);
        graphics.fill(rectangle);
    }

    public final void drawLine(float x1, float y1, float x2, float y2) {
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        graphics.draw(path);
    }

    public final void drawPlus(float x, float y) {
        // Each arm extends 2 units from the centre, so the plus is 4 units across.
        float radius = 2.0F;
        path.reset();
        path.moveTo(x - radius, y);
        path.lineTo(x + radius, y);
        path.moveTo(x, y + radius);
        path.lineTo(x, y - radius);
        graphics.draw(path);
    }

    public final void drawCross(float x, float y) {
        float radius = 2.5F;
        path.reset();
        path.moveTo(x - radius, y - radius);
        path.lineTo(x + radius, y + radius);
        path.moveTo(x - radius, y + radius);
        path.lineTo(x + radius, y - radius);
        graphics.draw(path);
    }

    /**
     * Draws the tick marks twice, first wide with round ends in the current paint, then thin in
     * black over them, which gives black ticks with a coloured outline. The caller's paint and
     * stroke are restored afterwards.
     */
    public final void drawOutlinedCross(float x, float y) {
        Paint oldPaint = graphics.getPaint();
        Stroke oldStroke = graphics.getStroke();
        graphics.setStroke(crossStroke);
        drawTicks(x, y);
        graphics.setPaint(Color.BLACK);
        graphics.setStroke(thinStroke);
        drawTicks(x, y);
        graphics.setPaint(oldPaint);
        graphics.setStroke(oldStroke);
    }

    public final void drawText(float x, float y, String text) {
        // drawString places the text baseline, not its top, at y.
        graphics.drawString(text, x, y);
    }

    private void drawTicks(float x, float y) {
        // Each of the four ticks runs from 5 to 8 units out from the centre, which leaves an empty
        // gap of radius 5 around (x, y).
        float inner = 5.0F;
        float outer = 8.0F;
        path.reset();
        path.moveTo(x - inner, y);
        path.lineTo(x - outer, y);
        path.moveTo(x + inner, y);
        path.lineTo(x + outer, y);
        path.moveTo(x, y - inner);
        path.lineTo(x, y - outer);
        path.moveTo(x, y + inner);
        path.lineTo(x, y + outer);
        graphics.draw(path);
    }

}
