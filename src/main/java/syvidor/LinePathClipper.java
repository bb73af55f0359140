package syvidor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * Handles the drawing of a clipped polyline to a bitmap.
 */
public final class LinePathClipper {

    /**
     * The configuration reference.
     */
    private SimulationConfig config;

    /**
     * The 3-D view settings, used instead of config when set.
     */
    private ViewSettings view;

    /**
     * 1 strokes every segment or arrow as soon as it is added; 0 collects them until flush.
     */
    int strokeType = 0;

    /**
     * The graphics context.
     */
    private Graphics2D graphics;

    /**
     * The starting radius.
     */
    private float startRadius = 0.0f;

    /**
     * The ending radius.
     */
    private float endRadius = 0.0f;

    /**
     * The accumulated line path.
     */
    private GeneralPath path = new GeneralPath();

    /**
     * The number of pending segments.
     */
    private int pendingSegments = 0;

    /**
     * The left side of the viewport.
     */
    private double minX;

    /**
     * The right side of the viewport.
     */
    private double maxX;

    /**
     * The top side of the viewport.
     */
    private double minY;

    /**
     * The bottom side of the viewport.
     */
    private double maxY;

    /**
     * @param c   the configuration
     * @param g   the graphics context
     * @param r   the working rectangle
     */
    public LinePathClipper(SimulationConfig c, Graphics2D g, Rectangle r) {
        config = c;
        graphics = g;
        minX = r.x - 0.5 * c.width;
        maxX = minX + r.width;
        minY = r.y - 0.5 * c.height;
        maxY = minY + r.height;
    }

    /**
     * Draws over the whole 3-D view.
     * @param v   the view settings
     * @param g   the graphics context, with its origin at the view centre
     */
    public LinePathClipper(ViewSettings v, Graphics2D g) {
        view = v;
        graphics = g;
        minX = -0.5 * v.width;
        maxX = -minX;
        minY = -0.5 * v.height;
        maxY = -minY;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * @return            a string representation of this object
     */
    @Override
    public final String toString() {
        return getClass().getName();
    }

    /**
     * Adds a line segment shortened at each end by the given radius.
     * @param p1   the starting point
     * @param r1   the starting radius
     * @param p2   the ending point
     * @param r2   the ending radius
     */
    public final void addSegmentWithRadii(Position p1, float r1, Position p2, float r2) {
        startRadius = r1;
        endRadius = r2;
        addSegment(p1, p2);
        startRadius = 0.0f;
        endRadius = 0.0f;
    }

    /**
     * Adds a line segment to the path.
     * @param p1   the starting point
     * @param p2   the ending point
     */
    public final void addSegment(Position p1, Position p2) {
        addSegment(p1.getX(), p1.getY(), p1.getZ(), p2.getX(), p2.getY(), p2.getZ());
        if (strokeType == 1) {
            flush();
        }
    }

    /**
     * Adds a line segment shortened at each end by the given radius.
     */
    public final void addSegmentWithRadii(MutableVector p1, float r1, MutableVector p2, float r2) {
        startRadius = r1;
        endRadius = r2;
        addSegment(p1, p2);
        startRadius = 0.0f;
        endRadius = 0.0f;
    }

    /**
     * Adds a line segment to the path.
     */
    public final void addSegment(MutableVector p1, MutableVector p2) {
        addSegment(p1.getX(), p1.getY(), p1.getZ(), p2.getX(), p2.getY(), p2.getZ());
        if (strokeType == 1) {
            flush();
        }
    }

    /**
     * Adds a line from one view point to another with an arrow head at the second. The head has
     * two barbs of 8 pixels at 25 degrees to the line; it is left out when either end is behind the
     * eye.
     */
    public final void drawArrow(MutableVector from, MutableVector to) {
        addSegment(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ());
        double s = scale();
        if (from.getZ() > 0.0 && to.getZ() > 0.0) {
            double x1 = s*from.getX()/from.getZ();
            double y1 = s*from.getY()/from.getZ();
            double x2 = s*to.getX()/to.getZ();
            double y2 = s*to.getY()/to.getZ();
            double dx = x1 - x2, dy = y1 - y2;
            double d = java.lang.Math.sqrt(dx*dx + dy*dy);
            if (d > 0.0 && x2 >= minX && x2 <= maxX && y2 >= minY && y2 <= maxY) {
                double k = java.lang.Math.min(8.0, 0.5*d) / d;
                double c = java.lang.Math.cos(java.lang.Math.toRadians(25.0));
                double n = java.lang.Math.sin(java.lang.Math.toRadians(25.0));
                dx *= k; dy *= k;
                this.path.moveTo((float) (x2 + c*dx - n*dy), (float) (y2 + n*dx + c*dy));
                this.path.lineTo((float) x2, (float) y2);
                this.path.lineTo((float) (x2 + c*dx + n*dy), (float) (y2 - n*dx + c*dy));
            }
        }
        if (strokeType == 1) {
            flush();
        }
    }

    /** The perspective factor: screen offset = scale × x / z. */
    private double scale() {
        return view != null ? view.scale : config.projectionScale;
    }

    private void addSegment(double p1x, double p1y, double p1z, double p2x, double p2y, double p2z) {
        // Apply perspective projection.
        double s = scale();
        double width = view != null ? view.width : config.width;
        double height = view != null ? view.height : config.height;
        double f1 = s/p1z;
        double x1 = f1*p1x;
        double y1 = f1*p1y;
        double f2 = s/p2z;
        double x2 = f2*p2x;
        double y2 = f2*p2y;
        if (!(f1 > 0.0) || !(f2 > 0.0)) {
            // Segment is partially behind the eye.
            if (!(f1 > 0.0) && !(f2 > 0.0)) return;
            // Special case: segment parallel to the viewing direction.
            double dx = p2x*p1z - p1x*p2z;
            double dy = p2y*p1z - p1y*p2z;
            if (dx == 0.0 && dy == 0.0) return;
            // Extend clipped segment to the size of the viewport.
            if (f1 > 0.0) {
                double k = java.lang.Math.max(
                    dx != 0.0 ? (java.lang.Math.abs(x1)+width) / java.lang.Math.abs(dx) : 0.0,
                    dy != 0.0 ? (java.lang.Math.abs(y1)+height) / java.lang.Math.abs(dy) : 0.0);
                x2 = x1 + dx*k;
                y2 = y1 + dy*k;
            }
            else {
                double k = java.lang.Math.max(
                    dx != 0.0 ? (java.lang.Math.abs(x2)+width) / java.lang.Math.abs(dx) : 0.0,
                    dy != 0.0 ? (java.lang.Math.abs(y2)+height) / java.lang.Math.abs(dy) : 0.0);
                x1 = x2 - dx*k;
                y1 = y2 - dy*k;
            }
        }
        // Shorten the segment by the radius at each end.
        if (this.startRadius > 0 || this.endRadius > 0) {
            double dx = x1 - x2, dy = y1 - y2, d2 = dx*dx + dy*dy;
            if (d2 <= (this.startRadius + this.endRadius) * (this.startRadius + this.endRadius)) return;
            double d = 1.0 / java.lang.Math.sqrt(d2);
            dx *= d; dy *= d;
            x1 -= this.startRadius * dx; y1 -= this.startRadius * dy;
            x2 += this.endRadius * dx; y2 += this.endRadius * dy;
        }
        // Skip segments lying entirely outside the viewport.
        if ((x1 > maxX && x2 > maxX) || (x1 < minX && x2 < minX)
            || (y1 > maxY && y2 > maxY) || (y1 < minY && y2 < minY)) return;
        // Draw the segment.
        this.path.moveTo((float) x1, (float) y1);
        this.path.lineTo((float) x2, (float) y2);
        if (++this.pendingSegments >= 1000) {
            flush();
        }
    }

    /**
     * Draws the pending path to the bitmap, then resets the path.
     */
    public final void flush() {
        graphics.draw(this.path);
        this.path.reset();
        this.pendingSegments = 0;
    }

}
