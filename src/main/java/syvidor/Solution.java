package syvidor;

/**
 * The read-only closest-approach result returned by OrbitIntersectionSolver.solve.
 */
public interface Solution {

    /** Returns the distance between the two objects. */
    double getDistance();

    /** Returns the true anomaly of the first object. */
    double getTrueAnomaly1();

    /** Returns the true anomaly of the second object. */
    double getTrueAnomaly2();

}
