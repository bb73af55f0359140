package syvidor;

/**
 * Keeps the last computed positions, so evaluate redoes only the body whose anomaly changed.
 */
final class CandidateState implements Candidate {

    // shape parameters of orbits
    private double semiMajorAxis1, eccentricity1, semiLatusRectum1;
    private double semiMajorAxis2, eccentricity2, inclination2;
    private double node2, argPeriapsis2, semiLatusRectum2;

    // precalculated trigonometric functions of node, inclination,
    // and periapsis
    private double sinInclination, cosInclination;
    private double sinNode, cosNode;
    private double sinNodeCosInc, cosNodeCosInc;
    private double sinArg, cosArg;

    // offset of the observer location
    private double observerX, observerY, observerZ;

    // current positions of the two bodies
    private double x1, y1, x2, y2, z2;

    // upper limit on true anomaly for each orbit
    private double limit1, limit2;

    // state of the candidate solution
    private double trueAnomaly1, trueAnomaly2, distance;

    /** Cleans up before this object is finalized.
        @exception Throwable Any type of exception can be thrown by
                             this method. */
    protected final void finalize() throws Throwable {

        super.finalize();
    }

    /** Returns a string representation of the object.
        @return A string representation of the object. */
    public final String toString() {

        StringBuilder aBuffer = new StringBuilder();

        aBuffer.append("distance = ").append(Math.sqrt(distance) * 6.684587122268445e-12);
        aBuffer.append(", trueAnom1 = ").append(Math.toDegrees(trueAnomaly1));
        aBuffer.append(", trueAnom2 = ").append(Math.toDegrees(trueAnomaly2));

        return aBuffer.toString();
    }

    /** Finds the distance between the two bodies at the specified
        orbital positions.
        @return the distance between the two bodies */
    public final double getDistance() {

        return Math.sqrt(distance);
    }

    /** Finds the squared distance between the two bodies at the
        specified orbital positions.
        @return the squared distance between the two bodies */
    public final double getDistanceSquared() {

        return distance;
    }

    /** Returns the true anomaly for the first orbit.
        @return the true anomaly for the first orbit */
    public final double getTrueAnomaly1() {

        return trueAnomaly1;
    }

    /** Returns the true anomaly for the second orbit.
        @return the true anomaly for the second orbit */
    public final double getTrueAnomaly2() {

        return trueAnomaly2;
    }

    // initialization

    public final void init(Orbit _orbit1, Orbit _orbit2, Vector3 _observer) {

        // The first orbit must already be in its own frame, with inclination, node and periapsis
        // all exactly 0.0; otherwise this throws IllegalArgumentException.
        if ( ((_orbit1.inclination == 0.0) &&
            (_orbit1.ascendingNode == 0.0) &&
            (_orbit1.longitudeOfPeriapsis == 0.0)) == false )
            throw new IllegalArgumentException();

        semiMajorAxis1 = _orbit1.semiMajorAxis;
        eccentricity1 = _orbit1.eccentricity;
        // p = a(1 - e^2) for an ellipse: a = 2, e = 0.5 gives 1.5. For e >= 1 the sign of a is
        // flipped: a = 1, e = 2 gives p = 3, and r at f = 0 is 3 / (1 + 2) = 1.
        semiLatusRectum1 = ((eccentricity1 < 1.0) ? semiMajorAxis1 : -semiMajorAxis1) * (1.0 - eccentricity1 * eccentricity1);

        semiMajorAxis2 = _orbit2.semiMajorAxis;
        eccentricity2 = _orbit2.eccentricity;
        inclination2 = _orbit2.inclination;
        node2 = _orbit2.ascendingNode;
        argPeriapsis2 = _orbit2.getArgumentOfPeriapsis();
        semiLatusRectum2 = ((eccentricity2 < 1.0) ? semiMajorAxis2 : -semiMajorAxis2) * (1.0 - eccentricity2 * eccentricity2);

        // precalculate these trigonometric functions once
        sinInclination = MathUtil.sin(inclination2);
        cosInclination = MathUtil.cos(inclination2);

        sinNode = MathUtil.sin(node2);
        cosNode = MathUtil.cos(node2);

        // These products are formed once here because evaluate uses them on every call.
        sinNodeCosInc = sinNode * cosInclination;
        cosNodeCosInc = cosNode * cosInclination;

        sinArg = MathUtil.sin(argPeriapsis2);
        cosArg = MathUtil.cos(argPeriapsis2);

        observerX = _observer.getX();
        observerY = _observer.getY();
        observerZ = _observer.getZ();

        // upper limit on true anomaly for each orbit
        limit1 = OrbitIntersectionSolver.angularRange(_orbit1);
        limit2 = OrbitIntersectionSolver.angularRange(_orbit2);

        // initialize state
        trueAnomaly1 = trueAnomaly2 = Double.NaN;
        distance = Double.POSITIVE_INFINITY;
    }

    // evaluation

    /** Evaluates a particular position in the configuration space.
            The first body lies in the plane of the first orbit, so its
        z coordinate is zero. The second body's position in its own
        orbital plane is rotated by the argument of periapsis, the
        inclination and the ascending node, then offset by the observer.
        The squared distance is (x1-x2)^2 + (y1-y2)^2 + z2^2.
        @param _trueAnom1 the true anomaly of the first orbit
        @param _trueAnom2 the true anomaly of the second orbit */
    public final void evaluate(double _trueAnom1, double _trueAnom2) {

        // set when a true anomaly lies outside a hyperbolic orbit's range
        boolean aViolationTest = ((eccentricity1 >= 1.0) && (Math.abs(_trueAnom1) > limit1)) ||
            ((eccentricity2 >= 1.0) && (Math.abs(_trueAnom2) > limit2));

        // recalculate the first body's position only when its anomaly changed
        if (trueAnomaly1 != _trueAnom1) {

            // store test value
            trueAnomaly1 = _trueAnom1;

            // Only orbits with e >= 1 have a limit; an anomaly beyond it scores the pair as
            // infinitely far.
            if ((eccentricity1 >= 1.0) && (Math.abs(trueAnomaly1) > limit1))
                aViolationTest = true;
            else {

                double sinTrueAnom1 = MathUtil.sin(trueAnomaly1), cosTrueAnom1 = MathUtil.cos(trueAnomaly1);

                // r1 = p1 / (1 + e1 * cos(f1)), x1 = r1 * cos(f1), y1 = r1 * sin(f1)
                double r1 = semiLatusRectum1 / (1.0 + ((semiMajorAxis1 >= 0.0) ? eccentricity1 : -eccentricity1) * cosTrueAnom1);

                x1 = r1 * cosTrueAnom1;
                y1 = r1 * sinTrueAnom1;
            }
        }

        if (trueAnomaly2 != _trueAnom2) {

            // store test value
            trueAnomaly2 = _trueAnom2;

            if ((eccentricity2 >= 1.0) && (Math.abs(trueAnomaly2) > limit2))
                aViolationTest = true;
            else {

                double sinTrueAnom2 = MathUtil.sin(trueAnomaly2), cosTrueAnom2 = MathUtil.cos(trueAnomaly2);

                // calculate radius
                double aR2 = semiLatusRectum2 / (1.0 + ((semiMajorAxis2 >= 0.0) ? eccentricity2 : -eccentricity2) * cosTrueAnom2);

                // position in the orbital plane, measured from the ascending node
                double aNodeX = aR2 * (cosArg * cosTrueAnom2 - sinArg * sinTrueAnom2);
                double aNodeY = aR2 * (sinArg * cosTrueAnom2 + cosArg * sinTrueAnom2);

                // Rotation by node and inclination; the observer shift applies to the second body
                // only.
                x2 = aNodeX * cosNode - aNodeY * sinNodeCosInc + observerX;
                y2 = aNodeX * sinNode + aNodeY * cosNodeCosInc + observerY;
                z2 = aNodeY * sinInclination + observerZ;
            }
        }

        if (aViolationTest) {

            // we have a violation
            distance = Double.POSITIVE_INFINITY;
        }
        else {

            // evaluate
            distance = ((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)) + z2 * z2;
        }
    }

    /** Fits the true anomalies.
        Same angle expressed in different coordinate systems can be
        outside of (-PI, +PI) by multiples of 2*PI; thus, we transform
        them into this range. */
    public final void normalizeAnomalies() {

        // Wraps only once: values in (-3PI, 3PI] land in (-PI, PI]. -PI itself becomes PI, and 3.5
        // becomes about -2.783.
        trueAnomaly1 = (trueAnomaly1 <= -Math.PI) ? trueAnomaly1 + 2.0 * Math.PI :

            ((trueAnomaly1 > Math.PI) ? trueAnomaly1 - 2.0 * Math.PI :

                trueAnomaly1);

        trueAnomaly2 = (trueAnomaly2 <= -Math.PI) ? trueAnomaly2 + 2.0 * Math.PI :

            ((trueAnomaly2 > Math.PI) ? trueAnomaly2 - 2.0 * Math.PI :

                trueAnomaly2);
    }

    // checks for similarity

    /** Checks for similarity.
            States are considered equivalent if their true anomalies
        differ by no more than 1/110.
        @param _candidate a second candidate to compare with
        @return true if near enough in relation to true anomalies */
    public final boolean sameAs(Candidate _candidate) {

        // The constant is 1/110, and both ends are inclusive. Angles are compared without
        // wrap-around, so 3.14 and -3.14 do not count as the same.
        return ((trueAnomaly1 - 0.00909090909090909) <= _candidate.getTrueAnomaly1()) &&
            (_candidate.getTrueAnomaly1() <= (trueAnomaly1 + 0.00909090909090909)) &&
            ((trueAnomaly2 - 0.00909090909090909) <= _candidate.getTrueAnomaly2()) &&
            (_candidate.getTrueAnomaly2() <= (trueAnomaly2 + 0.00909090909090909));
    }

}
