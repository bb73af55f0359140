/*
 * Projects a star into view space and keeps its depth and its pixel offset from the view centre,
 * so projections can be sorted by depth and sized on screen. The SimulationConfig form of init
 * records source and pairs with squaredNorm and computeRadius(SimulationConfig). The ViewSettings
 * form records star and pairs with computeRadius(ViewSettings).
 */
package syvidor;

public final 
class StarProjection implements Comparable {

    private Star source;
    private float depth;
    private float offsetX;
    private float offsetY;
    /** The catalog star projected by the ViewSettings form of init. */
    private Star star;

    protected void finalize() 
    throws Throwable {
        super.finalize();
    }

    /**
     * Uses source when set, otherwise star.
     */
    public String toString() {
        return (source != null ? source : star).getName();
    }

    public 
    Star getSource() {
        return this.source;
    }

    /** The catalog star projected by init(Star, ...). */
    public 
    Star getStar() {
        return this.star;
    }

    public 
    double getDepth() {
        return this.depth;
    }

    public 
    double squaredNorm(SimulationConfig view) {
        // Undoes the projection to recover view coordinates: with projectionScale 500 and depth
        // 10, a view x of 2 was stored as offsetX 100, and 10 / 500 * 100 gives 2 again. The
        // result is the squared distance from the viewpoint.
        final double correction = Math.abs(depth) / view.projectionScale;
        final double scaledX = correction * offsetX;
        final double scaledY = correction * offsetY;
        return scaledX * scaledX + 
                scaledY * scaledY + 
                depth * depth;
    }

    public 
    float getOffsetX() {
        return this.offsetX;
    }

    public 
    float getOffsetY() {
        return this.offsetY;
    }

    public 
    float computeRadius(SimulationConfig view) {
        // Squared pixel radius, scale² r² / (d² − r²): scale 500, r 1 and d² 101 give 250000 / 100
        // = 2500, a 50-pixel radius. It is infinite when the viewpoint lies inside the star.
        final double starRadius = source.getRadius();
        final double squaredRadius = starRadius * starRadius;
        final double difference;
        if ((difference = squaredNorm(view) - squaredRadius) > 0.0) {
            return (float) (view.projectionScale * view.projectionScale * 
                    squaredRadius / difference);
        } else {
            return Float.POSITIVE_INFINITY;
        }
    }

    public 
    void init(Star source, 
            double radius, 
            SimulationConfig data, 
            Position v) {
        // radius first scales the velocity added to the position, then is reused to hold the
        // factor projectionScale / |depth|. A depth of 0 makes that factor infinite.
        this.source = source;
        v.transform(source.getPosition());
        v.addScaled(source.getVelocity(), radius);
        v.visit(data.viewMatrix);
        depth = (float) v.getZ();
        radius = data.projectionScale / Math.abs(depth);
        offsetX = (float) (radius * v.getX());
        offsetY = (float) (radius * v.getY());
    }

    /**
     * Projects a catalog star, moved along its velocity for the given time, into the view: v
     * receives its view coordinates, getDepth() its depth and getOffsetX/Y its screen offset
     * from the centre in pixels.
     */
    public 
    void init(Star star, 
            double time, 
            ViewSettings view, 
            MutableVector v) {
        this.star = star;
        MutableVector p = star.getPosition();
        // Copying the components into v keeps addScaled from changing the star's own position
        // vector.
        v.set(p.getX(), p.getY(), p.getZ());
        v.addScaled(star.getVelocity(), time);
        view.toView(v);
        depth = (float) v.getZ();
        double f = view.scale / Math.abs(depth);
        offsetX = (float) (f * v.getX());
        offsetY = (float) (f * v.getY());
    }

    /**
     * The squared pixel radius of the star projected by init(Star, ...), or infinity when the
     * viewpoint is inside it.
     */
    public 
    float computeRadius(ViewSettings view) {
        final double correction = Math.abs(depth) / view.scale;
        final double x = correction * offsetX;
        final double y = correction * offsetY;
        final double squaredRadius = star.getRadius() * star.getRadius();
        // Recomputes the squaredNorm distance inline from the offsets, using view.scale.
        final double difference = x * x + y * y + (double) depth * depth - squaredRadius;
        if (difference > 0.0) {
            return (float) (view.scale * view.scale * squaredRadius / difference);
        } else {
            return Float.POSITIVE_INFINITY;
        }
    }

    public int compareTo(Object o1) {
        final StarProjection e = (StarProjection) o1;
        // Sorts by ascending depth. The floats widen to double, so a NaN depth sorts after every
        // number.
        return Double.compare(depth, e.depth);
    }

}
