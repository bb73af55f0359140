package syvidor;

import java.util.ArrayList;

/** A class that finds the points of closest approach between two orbits.
    The second orbit and the observer are rotated into the reference
    system of the first orbit, in which the first orbit has inclination,
    longitude of the ascending node and longitude of periapsis all zero.
    The provided solution includes the distance between the two bodies
    and both true anomalies. */
public class OrbitIntersectionSolver {

    // current orbits and observer location
    private Orbit firstOrbit = new Orbit(), secondOrbit = new Orbit();
    private Vector3 observer = new DoubleVector3();

    // candidate solution states (a 4x4 array)
    private Candidate[] candidates = new Candidate[16];

    // list of distinct candidates
    private ArrayList distinct;

    /** Cleans up before this object is finalized.
        @exception Throwable Any type of exception can be thrown by
                             this method. */
    protected void finalize() throws Throwable {

        super.finalize();
    }

    /** Returns a string representation of the object.
        @return A string representation of the object. */
    public String toString() {

        return getClass().getName();
    }

    /** Constructs a solver. */
    public OrbitIntersectionSolver() {

        // The sixteen candidates and the distinct list are reused by every call to solve, so one
        // solver must not run two solves at once.
        int anArraySize = candidates.length;
        while (--anArraySize >= 0) candidates[anArraySize] = new CandidateState();

        distinct = new ArrayList();
    }

    /** Finds the points of closest approach between the two orbits.
        @param _firstOrbit the orbit whose reference system is used
               for the calculation
        @param _secondOrbit the orbit described in a different system
               with three Euler angles
        @param _observer a location in the first system to calculate
               distances from, or null for the origin
        @return the specific candidate solution which has the smallest
                distance */
    public Solution solve(Orbit _firstOrbit, Orbit _secondOrbit, Vector3 _observer) {

        // copy out given orbits and observer into current ones
        firstOrbit.copyFrom(_firstOrbit);
        // Clamping and rotation below change these copies, not the caller's orbits.
        secondOrbit.copyFrom(_secondOrbit);
        if (_observer == null) { observer.setZero(); }
        else { observer.transform(_observer); }

        // the following do the actual solving
        clampEccentricity(firstOrbit); clampEccentricity(secondOrbit);

        // calculate rotation matrix from Euler angles
        Matrix3x3 aBody6 = new Matrix3x3(new DoubleTriple( firstOrbit.ascendingNode,
                firstOrbit.inclination,
                firstOrbit.longitudeOfPeriapsis - firstOrbit.ascendingNode ));

        // second orbit and observer are rotated into the first orbit's reference frame
        firstOrbit.setInclination(0.0); firstOrbit.setAscendingNode(0.0);
        // The first orbit's angles are zeroed only after the rotation has been built from them.
        // CandidateState.init throws IllegalArgumentException unless all three are exactly 0.0.
        firstOrbit.setLongitudeOfPeriapsis(0.0);
        // The observer is rotated too, so distances are measured from the same point in the new
        // frame.
        secondOrbit.applyTransform(aBody6); observer.transform(aBody6);

        // initialize candidates structures (a 4x4 array)
        int anArraySize = candidates.length;
        // Must run after the rotation, since init captures the rotated elements.
        while (--anArraySize >= 0)
            candidates[anArraySize].init(firstOrbit, secondOrbit, observer);

        // find angular ranges such that the coordinate systems
        // cover no more than one period
        double someRange1 = OrbitIntersectionSolver.angularRange(_firstOrbit);
        // Uses the caller's orbits, so ranges and strides see the eccentricity before clamping.
        double someRange2 = OrbitIntersectionSolver.angularRange(_secondOrbit);

        // endpoints of each coordinate system sections
        // (array sections endpoints indexed by 'i' and 'j' indices)
        double stride1 = someRange1 * ((_firstOrbit.eccentricity < 1.0) ? 0.5 : (0.6666666666666666));
        double stride2 = someRange2 * ((_secondOrbit.eccentricity < 1.0) ? 0.5 : (0.6666666666666666));
        // For two ellipses this is 0.22 * PI/2, about 0.346 rad.
        double anInitStep = Math.min(stride1, stride2) * 0.22;

        anArraySize = 4;
        for (int i = 0; i < anArraySize; i++) {

            double startPoint1 = stride1 * i - someRange1;
            for (int j = 0; j < anArraySize; j++) {

                double startPoint2 = stride2 * j - someRange2;

                // Row-major index 4*i + j, from 0 to 15.
                Candidate aCandidate = candidates[anArraySize * i + j];
                aCandidate.evaluate(startPoint1, startPoint2);

                // Coarse pass only; the fine pass below continues from where this one stops.
                refine(aCandidate, anInitStep, 1.0E-3);
                aCandidate.normalizeAnomalies();
            }
        }

        // find all unique candidates (up to 16)
        distinct.clear();

        // init
        anArraySize = 16;
        // Keeps the first candidate of each group lying within 1/110 rad on both anomalies.
        // candidates[0] is always kept, so distinct.get(0) below never fails.
        for (int i = 0; i < anArraySize; i++) {

            Candidate aCandidate = candidates[i];

            // see if candidate is similar to one in list
            boolean aDupeExists = false;
            for (int j = 0; j < distinct.size(); j++) {

                if (((Candidate)distinct.get(j)).sameAs(aCandidate) == true) {

                    aDupeExists = true; break;
                }
            }

            // add candidate to list if distinct
            if (aDupeExists == false) { distinct.add(aCandidate); }
        }

        // select from list
        Candidate aSolution = (Candidate)distinct.get(0);

        // loop through list of distinct solutions and try to refine
        // each one more finely (or possibly find a new best solution)
        for (int i = 0; i < distinct.size(); i++) {

            Candidate aCandidate = (Candidate)distinct.get(i);
            // Fine pass from a step of 2.2e-4 down to 1e-14 rad. The strict > keeps the earlier
            // candidate on ties.
            refine(aCandidate, 2.2E-4, 1.0E-14);
            aCandidate.normalizeAnomalies();

            // test to see if this one is better than best currently
            if (aSolution.getDistanceSquared() > aCandidate.getDistanceSquared()) {

                // this one better
                aSolution = aCandidate;
            }
        }

        return aSolution;
    }

    /** Converges on a candidate solution.
        @param _candidate the initial solution to converge on
        @param _initStep an initial step size
        @param _stepLimit a minimum termination size for the step */
    static private void refine(Candidate _candidate, double _initStep, double _stepLimit) {

        // Pattern search on a 3x3 grid around the current anomaly pair. It moves to the closest
        // improving neighbour. When none improves, the step shrinks by 0.22, until it falls below
        // _stepLimit. The candidate is left evaluated at the best pair found.
        double aStepSize = _initStep;

        boolean minusSkip1 = true, plusSkip1 = true, minusSkip2 = true, plusSkip2 = true;
        double trueAnomaly1 = _candidate.getTrueAnomaly1();
        double trueAnomaly2 = _candidate.getTrueAnomaly2();
        double aDistance = _candidate.getDistanceSquared();

        // continue until step size is sufficiently small
        while (aStepSize >= _stepLimit) {

            // calculate skip factors
            int aSkipFactor = 0;
            if (minusSkip1 == true) aSkipFactor++;
            if (plusSkip1 == true) aSkipFactor++;
            if (minusSkip2 == true) aSkipFactor++;
            if (plusSkip2 == true) aSkipFactor++;

            // up coordinates are offset by +delta while down coordinates offset by -delta
            int aFirstOffset = -1, aFirstEnd = 1, aSecondOffset = -1, aSecondEnd = 1;

            // if skip factor exactly one, then deactivate coordinate direction
            if (aSkipFactor == 1) {

                // After a move along one axis, only the three points one step further along that
                // axis are tried; the rest were checked in the previous round.
                if (minusSkip1 == true) aSecondEnd = -1;
                if (plusSkip1 == true) aSecondOffset = 1;
                if (minusSkip2 == true) aFirstEnd = -1;
                if (plusSkip2 == true) aFirstOffset = 1;
            }

            // if skip factor exactly two, then double deactive the two off-quadrant vertices
            boolean minusminus = false, minusplus = false, plusminus = false, plusplus = false;
            // After a diagonal move, only the five neighbours on the side of the move are tried.
            // For example, a move to (+1,+1) tries (1,-1), (1,0), (1,1), (0,1) and (-1,1).
            if (aSkipFactor == 2) {

                if (minusSkip1 == true && plusSkip2 == true) minusminus = true;
                if (minusSkip1 == true && minusSkip2 == true) minusplus = true;
                if (plusSkip1 == true && plusSkip2 == true) plusminus = true;
                if (plusSkip1 == true && minusSkip2 == true) plusplus = true;
            }

            // evaluate three up, three down, and two side coordinates
            int i = 0, j = 0;
            // Every neighbour in this round is offset from the round's starting pair, even after a
            // better one is found partway through.
            double candTrueAnomaly1 = trueAnomaly1, candTrueAnomaly2 = trueAnomaly2;
            for (int k = aFirstOffset; k <= aFirstEnd; k++) {

                for (int l = aSecondOffset; l <= aSecondEnd; l++) {

                    // filter shortcuts
                    if ((aSkipFactor == 2) && !((l == -1) || (((k == 1) || (minusminus == false)) && ((k == -1) || (minusplus == false)))))
                        continue;
                    if ((aSkipFactor == 2) && !((l == 1) || (((k == 1) || (plusminus == false)) && ((k == -1) || (plusplus == false)))))
                        continue;

                    // skip the current centre point
                    if ((k == 0) && (l == 0)) continue;

                    // evaluate candidates
                    _candidate.evaluate(candTrueAnomaly1 + k * aStepSize, candTrueAnomaly2 + l * aStepSize);

                    // Only a strictly closer point is taken, so an infinite distance from an
                    // out-of-range hyperbolic anomaly is never chosen.
                    if (aDistance > _candidate.getDistanceSquared()) {

                        aDistance = _candidate.getDistanceSquared();

                        // found a new closest candidate, record new values
                        trueAnomaly1 = _candidate.getTrueAnomaly1();
                        trueAnomaly2 = _candidate.getTrueAnomaly2();
                        i = k;
                        j = l;
                    }
                }
            }

            // if no neighbour was closer then shrink the exploration area
            if (i == 0 && j == 0) {

                // With all four flags set the skip factor is 4, so the next round tries all eight
                // neighbours.
                minusSkip1 = plusSkip1 = minusSkip2 = plusSkip2 = true;

                // exploration step continues to shrink to our desired limit
                aStepSize *= 0.22;
            }
            else {

                // don't look in the direction of new candidate
                minusSkip1 = (j == -1);
                // These flags record the direction just moved, and their count sets the skip
                // factor for the next round.
                plusSkip1 = (j == 1);
                minusSkip2 = (i == -1);
                plusSkip2 = (i == 1);
            }
        }

        // so that we return a consistent state
        _candidate.evaluate(trueAnomaly1, trueAnomaly2);
    }

    /** Changes an orbit to ensure all its elements are valid.
        @param _orbit the orbit to change */
    static private void clampEccentricity(Orbit _orbit) {

        // Eccentricity below 1e-06, including negative values, is raised to 1e-06. Values strictly
        // between 1 and smallestAboveOne are raised to smallestAboveOne. Exactly 1.0 is left
        // unchanged.
        if (_orbit.eccentricity < 1e-06)
            _orbit.setEccentricity(1e-06);

        if ((1.0 < _orbit.eccentricity) && (_orbit.eccentricity < OrbitConstants.SMALLEST_ABOVE_ONE))
            _orbit.setEccentricity(OrbitConstants.SMALLEST_ABOVE_ONE);
    }

    /** Computes an upper bound on true anomaly.
        For an orbit with eccentricity &lt; 1, the true anomaly can
        be any value from -PI to +PI.  For an orbit with eccentricity
        &gt; 1, it can be any value for which r &lt; infinity.
        @param _orbit the orbit to find the limit for
        @return a limit on the true anomaly */
    static double angularRange(Orbit _orbit) {

        // for an ellipse, range is (-PI, +PI)
        if (_orbit.eccentricity < 1.0) return Math.PI;

        // The branch follows the sign of semiMajorAxis. Backing off by 10 ulps keeps grid start
        // points, placed at exactly plus or minus the range, strictly inside the limit that
        // evaluate checks.
        double aRangeLimit;

        // otherwise it is (-k, +k)
        if (_orbit.semiMajorAxis >= 0.0)
            aRangeLimit = Kepler.asymptoteAngle(_orbit.eccentricity);
        else aRangeLimit = HyperbolicMath.maxTrueAnomaly(_orbit.eccentricity);

        // avoid exception cases
        return aRangeLimit - 10.0 * Math.ulp(aRangeLimit);
    }

}
