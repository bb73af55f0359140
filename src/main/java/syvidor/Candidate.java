package syvidor;

/**
 * Mutable search state for one anomaly pair. init must run before evaluate. The getters report the
 * last pair passed to evaluate, possibly shifted by 2*PI after normalizeAnomalies.
 */
interface Candidate extends Solution {

    /** Finds the squared distance between the two bodies at the
        specified orbital positions. */
    double getDistanceSquared();

    /** Initializes with start states of both orbits and an observer.
        @param _orbit1 the first orbit
        @param _orbit2 a second orbit to seek intersection points with
        @param _observer a location relative to the first */
    void init(Orbit _orbit1, Orbit _orbit2, Vector3 _observer);

    /** Tests a pair of true anomalies.
        @param _trueAnom1 the true anomaly of the first orbit
        @param _trueAnom2 the true anomaly of the second orbit */
    void evaluate(double _trueAnom1, double _trueAnom2);

    /** Fits the true anomalies.
        Same angle expressed in different coordinate systems can be
        outside of (-PI, +PI) by multiples of 2*PI; thus, we transform
        them into this range. */
    void normalizeAnomalies();

    /** Checks for similarity.
            States are considered equivalent if their true anomalies
        differ by no more than 1/110.
        @param _candidate a second candidate to compare with
        @return true if near enough in relation to true anomalies */
    boolean sameAs(Candidate _candidate);

}
