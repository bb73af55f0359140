package syvidor;

//
// Treats two bodies as colliding when they come within a cutoff that scales
// with their radii and the time step.
//
public final class PairCutoff
        extends CollisionResolver {

    private double cutoffScale;
    private double cutoffSquared;

    public PairCutoff(boolean accuracyOverSpeed, double cutoffScale) {

        super(accuracyOverSpeed);

        this.cutoffScale = cutoffScale;
    }

    @Override
    public final String toString() {

        return this.getClass().getName();
    }

    @Override
    public final void integrate(Body h, double t) {

        this.cutoffSquared = this.cutoffScale * t;
        this.cutoffSquared *= this.cutoffSquared;
        this.resolve(h);
    }

    //-------------------------------------------------------------------------
    // Check if two bodies are too close: the cube of their separation is
    // compared with the sum of their radii times the squared cutoff.
    //
    // The separation along each axis is checked first as a quick test, and
    // only pairs that pass it get the full distance test.
    //-------------------------------------------------------------------------
    @Override
    public final boolean collides(PointMass bi, PointMass bj) {

        double relativeRadius = bi.radius + bj.radius;
        double cutoffCondition = relativeRadius * this.cutoffSquared;

        double dx = Math.abs(bi.x - bj.x);

        if (dx * dx * dx > cutoffCondition)
            return false;

        double dy = Math.abs(bi.y - bj.y);

        if (dy * dy * dy > cutoffCondition)
            return false;

        double dz = Math.abs(bi.z - bj.z);

        if (dz * dz * dz > cutoffCondition)
            return false;

        double r2 = dx * dx + dy * dy + dz * dz;

        return r2 * r2 * r2 <= cutoffCondition * cutoffCondition;
    }
}
