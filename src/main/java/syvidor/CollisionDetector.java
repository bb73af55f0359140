/*
 * Stores a per-step distance scale derived from the time step and runs the inherited resolve pass
 * over a body. It also supplies collides, which tests whether two nodes moving in straight lines
 * come within a mass-dependent distance during one step. integrate must run before collides,
 * because collides reads the step and scale that integrate stores.
 */
package syvidor;

public final class CollisionDetector extends CollisionResolver {

    private double timeStep, scale, scaleSq;

    public CollisionDetector() {

        super(false);

    }

    public final String toString() {

        return getClass().getName();

    }

    public final void integrate(Body body, double step) {

        this.timeStep = step;
        this.scale = step * 15.915494309189533;
        this.scaleSq = this.scale * this.scale;
        this.resolve(body);

    }

    // close approach test over one time step
    public final boolean collides(ListNode a, ListNode b) {

        // The radius grows with the summed mass and with the square of the step-scaled factor.
        double radius = (a.mass + b.mass) * this.scaleSq;

        double relX = a.posX - b.posX;
        double velX = a.velX  - b.velX;
        double finalX = relX + velX * this.timeStep;
        // Per-axis early exit: if the separation keeps one sign over the step and its cube exceeds
        // radius at both ends, the pair cannot get close enough. For example, relX 2 going to 3
        // with radius 1 gives cubes of 8 and 27, both above 1, so the result is false.
        if (relX > 0.0 && finalX > 0.0 && relX * relX * relX > radius && finalX * finalX * finalX > radius) return false;
        if (relX < 0.0 && finalX < 0.0 && relX * relX * relX < -radius && finalX * finalX * finalX < -radius) return false;

        double relY = a.posY - b.posY;
        double velY = a.velY  - b.velY;
        double finalY = relY + velY * this.timeStep;
        if (relY > 0.0 && finalY > 0.0 && relY * relY * relY > radius && finalY * finalY * finalY > radius) return false;
        if (relY < 0.0 && finalY < 0.0 && relY * relY * relY < -radius && finalY * finalY * finalY < -radius) return false;

        double relZ = a.posZ - b.posZ;
        double velZ = a.velZ  - b.velZ;
        double finalZ = relZ + velZ * this.timeStep;
        if (relZ > 0.0 && finalZ > 0.0 && relZ * relZ * relZ > radius && finalZ * finalZ * finalZ > radius) return false;
        if (relZ < 0.0 && finalZ < 0.0 && relZ * relZ * relZ < -radius && finalZ * finalZ * finalZ < -radius) return false;

        double rr0 = relX*relX + relY*relY + relZ*relZ;
        double rr1 = finalX*finalX + finalY*finalY + finalZ*finalZ;
        double min = rr0 < rr1 ? rr0 : rr1;
        double dot = relX*finalX + relY*finalY + relZ*finalZ;
        // Squared minimum distance along the straight path. When dot >= min the nearest point is
        // an endpoint; otherwise the point lies inside the segment and the cross-product form
        // applies. For example, rr0 4, rr1 9 and dot 6 give 4.
        double discriminant = dot >= min ? min : (rr0*rr1 - (dot*dot)) / (rr0 + rr1 - dot - dot);

        // Cubing both sides compares the distance with the cube root of radius, the same threshold
        // the axis tests use.
        return (discriminant*discriminant*discriminant <= (radius * radius));

    }

}
