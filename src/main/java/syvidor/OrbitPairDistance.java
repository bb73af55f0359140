package syvidor;

/** Collect results of computing the distance between points on 2 orbits.
 * The positions are given as <dfn>true anomalies</dfn> on each orbit.
 */
interface OrbitPairDistance extends Solution
{
   /**
    * This is the squared distance between the two current points. It is infinite after
    * setOrbits until an anomaly is set.
    */
   double getDistanceSquared();
   /** Initialize from two orbits.
    * The first orbit must lie on the x-y plane at the origin, where x is in
    * the direction of its periapsis.
    * Both anomalies become undefined and the distance infinite.
    * @param orbitA,orbitB values defining two orbits
    */
   void setOrbits(Orbit orbitA, Orbit orbitB);
   /** Set the true anomaly on the second orbit and pick the point on the
    * first orbit in the same direction from the focus or the opposite one,
    * whichever is nearer.
    * @param trueAnom2  true anomaly on second orbit
    */
   void setSecondAnomaly(double trueAnom2);
   /** Set both true anomalies and recompute the distance.
    */
   void setAnomalies(double trueAnom1, double trueAnom2);
}
