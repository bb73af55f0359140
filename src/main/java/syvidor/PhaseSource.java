package syvidor;

public final 
class PhaseSource implements Comparable {

    private StarData source;
    private float magnitude;
    private float offsetX;
    private float offsetY;

    protected void finalize() 
    throws Throwable {
        super.finalize();
    }

    public String toString() {
        return source.getName();
    }

    public 
    StarData getSource() {
        return this.source;
    }

    public 
    double getMagnitude() {
        return this.magnitude;
    }

    public 
    double squaredNorm(SimulationConfig view) {
        final double correction = Math.abs(magnitude) / view.massScale;
        final double scaledX = correction * offsetX;
        final double scaledY = correction * offsetY;
        final double depth = magnitude;
        double radiusSquared = scaledX * scaledX + 
                scaledY * scaledY + 
                depth * depth;
        return radiusSquared;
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
        final double starRadius = source.getRadius();
        final double squaredRadius = starRadius * starRadius;
        final double difference;
        if ((difference = squaredNorm(view) - squaredRadius) > 0.0) {
            return (float) (view.massScale * view.massScale * 
                    squaredRadius / difference);
        } else {
            return Float.POSITIVE_INFINITY;
        }
    }

    public 
    void init(StarData source, 
            double radius, 
            SimulationConfig data, 
            Position v) {
        this.source = source;
        v.transform(source.getTransform());
        v.addScaled(source.getDirection(), radius);
        v.visit(data.gridSettings);
        magnitude = (float) v.getZ();
        radius = data.massScale / Math.abs(magnitude);
        offsetX = (float) (radius * v.getX());
        offsetY = (float) (radius * v.getY());
    }

    public int compareTo(Object o1) {
        final PhaseSource e = (PhaseSource) o1;
        return Double.compare(magnitude, e.magnitude);
    }

}
