/*
 * Holds a set of Keplerian elements, with angles in radians, and converts them to other anomaly
 * forms and to and from a Cartesian state vector. The getters derive the true, eccentric and mean
 * anomaly and the argument of periapsis from the stored longitudes. Each anomaly setter chains
 * down to setTrueLongitude, so its range asserts guard every path. The conic branch depends on the
 * eccentricity and the sign of the semi-major axis, and EllipticKepler, Kepler or HyperbolicMath
 * does the math for that branch. setFromStateVector rebuilds all six elements from a position and
 * velocity, and applyTransform rotates an orbit by a round trip through a private scratch
 * RelativeMotion.
 */
package syvidor;

public final class Orbit implements Assignable, Cloneable {

    /**
     * The fields are public, so direct writes skip the setter asserts and the nudge of e == 1 in
     * setEccentricity; copyFrom skips them the same way.
     */
    public double semiMajorAxis;
    public double eccentricity;
    public double inclination;
    public double ascendingNode;
    public double longitudeOfPeriapsis;
    public double trueLongitude;
    /**
     * Scratch state vector, reused by {@link #applyTransform}. Not part of the
     * orbit's defining value.
     */
    private RelativeMotion state = new RelativeMotion();

    public Orbit() {
    }

    /**
     * Arguments are in radians, within the ranges the setters assert. The semi-major axis,
     * eccentricity and longitude of periapsis are set before the true longitude because the
     * asserts in setTrueLongitude read all three.
     */
    public Orbit(double i, double aL, double wL, double l) {
        setSemiMajorAxis(149597884103.12994d);
        setEccentricity(0.01670422657768080d);
        setInclination(i);
        setAscendingNode(aL);
        setLongitudeOfPeriapsis(wL);
        setTrueLongitude(l);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Orbit)) {
            return false;
        }
        Orbit o = (Orbit) obj;
        // Doubles are compared with ==, so an orbit that holds a NaN element equals only itself,
        // through the identity check above.
        if (semiMajorAxis == o.semiMajorAxis
                && eccentricity == o.eccentricity
                && inclination == o.inclination
                && ascendingNode == o.ascendingNode
                && longitudeOfPeriapsis == o.longitudeOfPeriapsis
                && trueLongitude == o.trueLongitude) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each double is folded to an int by XORing the high and low halves of its bit pattern.
        // The result is mixed into a running hash with multiplier 31, over the same six fields
        // that equals compares.
        long v = Double.doubleToLongBits(semiMajorAxis);
        int hash = 527 + (int) (v ^ v >>> 32);
        long v1 = Double.doubleToLongBits(eccentricity);
        hash = 31 * hash + (int) (v1 ^ v1 >>> 32);
        long v2 = Double.doubleToLongBits(inclination);
        hash = 31 * hash + (int) (v2 ^ v2 >>> 32);
        long v3 = Double.doubleToLongBits(ascendingNode);
        hash = 31 * hash + (int) (v3 ^ v3 >>> 32);
        long v4 = Double.doubleToLongBits(longitudeOfPeriapsis);
        hash = 31 * hash + (int) (v4 ^ v4 >>> 32);
        long v5 = Double.doubleToLongBits(trueLongitude);
        hash = 31 * hash + (int) (v5 ^ v5 >>> 32);
        return hash;
    }

    @Override
    public final String toString() {
        // Angles are printed in degrees, while a and e are printed as stored.
        return new StringBuilder()
                .append("orbit: (a=").append(semiMajorAxis)
                .append(", e=").append(eccentricity)
                .append("), orbital plane: (i=").append(Math.toDegrees(inclination))
                .append(", aL=").append(Math.toDegrees(ascendingNode)).append(")")
                .append(", position: (wL=").append(Math.toDegrees(longitudeOfPeriapsis))
                .append(", TL=").append(Math.toDegrees(trueLongitude)).append(")")
                .toString();
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }

    /**
     * Copies the six elements straight into the fields and returns this for chaining; the scratch
     * state is not copied.
     */
    public final Orbit copyFrom(Orbit rhs) {
        semiMajorAxis = rhs.semiMajorAxis;
        eccentricity = rhs.eccentricity;
        inclination = rhs.inclination;
        ascendingNode = rhs.ascendingNode;
        longitudeOfPeriapsis = rhs.longitudeOfPeriapsis;
        trueLongitude = rhs.trueLongitude;
        return this;
    }

    public final void applyTransform(Matrix3x3 tf) {
        // The sign of mu follows the sign of the semi-major axis. setFromStateVector uses that sign to pick
        // the Kepler or HyperbolicMath bound, the same split getEccentricAnomaly makes
        // from the sign of a.
        double mu = (semiMajorAxis < 0.0d) ? -1 : 1;
        // Rebuilds position and velocity from the elements with unit |mu|. A rotation keeps r, |v|
        // and r·v, so converting back returns a, e and the true anomaly up to rounding, and only
        // the orientation elements change.
        state.setFromOrbitalElements(mu, this);
        state.applyTransform(tf);
        setFromStateVector(mu, state);
    }

    public final void applyTranslation(Translation v) {
    }

    public final void applyFrame(RigidTransform source) {
        // A translation leaves the elements unchanged; only the rotation moves the orbit.
        applyTransform(source.rotation);
    }

    public final void applyTimeShift(TimeShift v) {
    }

    public final void applyVelocityShift(VelocityShift v) {
    }

    public final double getTrueAnomaly() {
        // This is the wrapped difference that setTrueLongitude checks against the asymptote
        // bounds.
        return MathUtil.wrapSymmetric(trueLongitude - longitudeOfPeriapsis);
    }

    public final double getEccentricAnomaly() {
        // Branch rule shared by every anomaly method: e < 1 is elliptic, otherwise a >= 0 uses
        // Kepler (attracting) and a < 0 uses HyperbolicMath (repelling).
        if (eccentricity < 1.0d) {
            return EllipticKepler.trueToEccentricAnomaly(getTrueAnomaly(), eccentricity);
        } else if (semiMajorAxis >= 0.0d) {
            return Kepler.trueToHyperbolic(getTrueAnomaly(), eccentricity);
        } else {
            return HyperbolicMath.trueToHyperbolicAnomaly(getTrueAnomaly(), eccentricity);
        }
    }

    public final double getMeanAnomaly() {
        if (eccentricity < 1.0d) {
            // Works through the eccentric anomaly, so the true-to-eccentric step and the
            // eccentric-to-mean step both take the same branch.
            return EllipticKepler.meanFromEccentric(getEccentricAnomaly(), eccentricity);
        } else if (semiMajorAxis >= 0.0d) {
            return Kepler.hyperbolicSeries(getEccentricAnomaly(), eccentricity);
        } else {
            return HyperbolicMath.meanAnomaly(getEccentricAnomaly(), eccentricity);
        }
    }

    public final double getArgumentOfPeriapsis() {
        // Subtracting the node from the longitude of periapsis and wrapping undoes
        // setArgumentOfPeriapsis, which stores wrapPositive(aL + v).
        return MathUtil.wrapPositive(longitudeOfPeriapsis - ascendingNode);
    }

    public final void setSemiMajorAxis(double v) {
        // Asserts run only when assertions are enabled; without them any value is stored,
        // including NaN. For hyperbolic orbits the sign matters: a >= 0 selects the attracting
        // Kepler branch and a < 0 selects the repelling HyperbolicMath branch.
        assert Double.NEGATIVE_INFINITY < v && v < Double.POSITIVE_INFINITY : v;
        semiMajorAxis = v;
    }

    public final void setEccentricity(double v) {
        assert 0.0d <= v && v < Double.POSITIVE_INFINITY : v;
        // An eccentricity of exactly 1 is nudged to SMALLEST_ABOVE_ONE, so every e < 1 test then
        // treats it as hyperbolic.
        if (v == 1.0d) {
            v = OrbitConstants.SMALLEST_ABOVE_ONE;
        }

        eccentricity = v;
    }

    public final void setInclination(double v) {
        assert 0.0d <= v && v <= Math.PI : v;
        inclination = v;
    }

    public final void setAscendingNode(double v) {
        assert 0.0d <= v && v <= 2.0d * Math.PI : v;
        ascendingNode = v;
    }

    public final void setLongitudeOfPeriapsis(double v) {
        assert 0.0d <= v && v <= 2.0d * Math.PI : v;
        longitudeOfPeriapsis = v;
    }

    public final void setTrueLongitude(double v) {
        // The three asserts split by branch. Elliptic orbits need v in [0, 2π]. For e >= 1 the
        // angle from periapsis must stay inside the Kepler asymptote when a >= 0, and inside the
        // HyperbolicMath limit when a <= 0, so a == 0 is checked against both.
        assert eccentricity >= 1.0d
                || 0.0d <= v && v <= 2.0d * Math.PI : v + " is not in the interval [0, " + 2.0d * Math.PI + "]";
        assert eccentricity < 1.0d
                || semiMajorAxis < 0.0d
                || Kepler.isInsideAsymptote(MathUtil.wrapSymmetric(v - longitudeOfPeriapsis), eccentricity) : v + " - " + longitudeOfPeriapsis + " = " + MathUtil.wrapSymmetric(v - longitudeOfPeriapsis) + " is not in the interval (" + -Kepler.asymptoteAngle(eccentricity) + ", " + Kepler.asymptoteAngle(eccentricity) + ")";
        assert eccentricity < 1.0d
                || semiMajorAxis > 0.0d
                || HyperbolicMath.isInHyperbolicRange(MathUtil.wrapSymmetric(v - longitudeOfPeriapsis), eccentricity) : v + " - " + longitudeOfPeriapsis + " = " + MathUtil.wrapSymmetric(v - longitudeOfPeriapsis) + " is not in the interval (" + -HyperbolicMath.maxTrueAnomaly(eccentricity) + ", " + HyperbolicMath.maxTrueAnomaly(eccentricity) + ")";
        trueLongitude = v;
    }

    public final void setTrueAnomaly(double v) {
        assert eccentricity >= 1.0d
                || -Math.PI <= v && v <= Math.PI : v;
        // For e >= 1 the attracting bound is acos(-1/e) and the repelling bound is acos(1/e). For
        // example, e = 2 gives acos(-0.5) = 2π/3 and acos(0.5) = π/3.
        assert eccentricity < 1.0d
                || semiMajorAxis < 0.0d
                || -MathUtil.acos(-1.0d / eccentricity) <= v
                && v <= MathUtil.acos(-1.0d / eccentricity) : v;
        assert eccentricity < 1.0d
                || semiMajorAxis >= 0.0d
                || -MathUtil.acos(1.0d / eccentricity) <= v
                && v <= MathUtil.acos(1.0d / eccentricity) : v;
        // The longitude is built from the current longitude of periapsis, so that must be set
        // first; setTrueLongitude then checks the result again.
        setTrueLongitude(MathUtil.wrapPositive(longitudeOfPeriapsis + v));
    }

    public final void setEccentricAnomaly(double v) {
        assert eccentricity >= 1.0d
                || -Math.PI <= v && v <= Math.PI : v;
        // A hyperbolic anomaly is unbounded, so for e >= 1 only finiteness is asserted.
        assert eccentricity < 1.0d
                || Double.NEGATIVE_INFINITY < v && v < Double.POSITIVE_INFINITY : v;

        if (eccentricity < 1.0d) {
            setTrueAnomaly(EllipticKepler.eccentricToTrueAnomaly(v, eccentricity));
        } else if (semiMajorAxis >= 0.0d) {
            setTrueAnomaly(Kepler.hyperbolicToTrue(v, eccentricity));
        } else {
            setTrueAnomaly(HyperbolicMath.hyperbolicToTrueAnomaly(v, eccentricity));
        }
    }

    public final void setMeanAnomaly(double v) {
        assert eccentricity >= 1.0d
                || -Math.PI <= v && v <= Math.PI : v;
        assert eccentricity < 1.0d
                || Double.NEGATIVE_INFINITY < v && v < Double.POSITIVE_INFINITY : v;

        if (eccentricity < 1.0d) {
            // The mean anomaly is solved to the eccentric anomaly, then to the true anomaly and
            // finally to the true longitude, with each step on the same branch.
            setEccentricAnomaly(EllipticKepler.solveKepler(v, eccentricity));
        } else if (semiMajorAxis >= 0.0d) {
            setEccentricAnomaly(Kepler.solveHyperbolic(v, eccentricity));
        } else {
            setEccentricAnomaly(HyperbolicMath.hyperbolicEccentricAnomaly(v, eccentricity));
        }
    }

    public final void setArgumentOfPeriapsis(double v) {
        assert 0.0d <= v && v <= 2.0d * Math.PI : v;
        setLongitudeOfPeriapsis(MathUtil.wrapPositive(ascendingNode + v));
    }

    /**
     * mu is the gravitational parameter, in the same units as r·v², since the energy term below
     * combines them. A negative mu models a repelling centre and yields a < 0.
     */
    public final void setFromStateVector(double mu, RelativeMotion state) {
        double rx = state.position.getX();
        double ry = state.position.getY();
        double rz = state.position.getZ();
        double vx = state.velocity.getX();
        double vy = state.velocity.getY();
        double vz = state.velocity.getZ();

        // mu may be negative infinity but not positive infinity, and every vector component must
        // be finite.
        assert Double.NEGATIVE_INFINITY <= mu && mu < Double.POSITIVE_INFINITY : mu;
        assert Double.NEGATIVE_INFINITY < rx && rx < Double.POSITIVE_INFINITY : rx;
        assert Double.NEGATIVE_INFINITY < ry && ry < Double.POSITIVE_INFINITY : ry;
        assert Double.NEGATIVE_INFINITY < rz && rz < Double.POSITIVE_INFINITY : rz;
        assert Double.NEGATIVE_INFINITY < vx && vx < Double.POSITIVE_INFINITY : vx;
        assert Double.NEGATIVE_INFINITY < vy && vy < Double.POSITIVE_INFINITY : vy;
        assert Double.NEGATIVE_INFINITY < vz && vz < Double.POSITIVE_INFINITY : vz;

        // specific angular momentum h = r x v
        double hx = MathUtil.sumOfProducts(ry, vz, -rz, vy);
        double hy = MathUtil.sumOfProducts(rz, vx, -rx, vz);
        double hz = MathUtil.sumOfProducts(rx, vy, -ry, vx);
        double hxySquared = hx * hx + hy * hy;
        double hxy = Math.sqrt(hxySquared);
        double hSquared = hxySquared + hz * hz;
        double h = Math.sqrt(hSquared);
        double r = Math.sqrt(rx * rx + ry * ry + rz * rz);
        double v2 = vx * vx + vy * vy + vz * vz;
        double rdotv = rx * vx + ry * vy + rz * vz;
        // epsilon is r·v² − 2mu, which is r times twice the specific energy, and the vis-viva
        // relation then gives a = −mu·r/epsilon. For example, mu = 1, r = 1 and v² = 1 give
        // epsilon = −1 and a = 1, a circular orbit.
        double epsilon = r * v2 - 2.0d * mu;
        double a;
        double e;
        double i;
        double aL;
        double wL;
        double TL;
        double TA;

        // A body at the centre has no defined conic, so a, e and the true anomaly all default to
        // zero.
        if (r == 0.0d) {
            a = 0.0d;
            e = 0.0d;
            TA = 0.0d;
        } else if (epsilon < 0.0d) {
            a = -mu * r / epsilon;
            // The test a != a catches NaN, and a > MAX_VALUE catches +infinity from a tiny
            // epsilon.
            if (a != a || a > Double.MAX_VALUE) {
                a = Double.MAX_VALUE;
            }
            // safeSqrt absorbs rounding that can push 1 − h²/(mu·a) just below zero for a
            // near-circular orbit. The cap keeps e strictly below one, so the elliptic branch
            // still applies.
            e = safeSqrt(1.0d - hSquared / (mu * a));
            if (e != e || e > OrbitConstants.LARGEST_BELOW_ONE) {
                e = OrbitConstants.LARGEST_BELOW_ONE;
            }
            // A circular orbit has no periapsis, so the true anomaly is zero and wL ends up equal
            // to TL. Otherwise the two atan2 arguments are mu·r times e·sin ν and e·cos ν.
            TA = e == 0.0d
                    ? 0.0d
                    : MathUtil.atan2(h * rdotv, hSquared - mu * r);
        } else {
            // A zero or tiny positive epsilon is a parabola. Raising it to SMALLEST_ABOVE_ONE − 1
            // keeps a finite and keeps the result on the hyperbolic side. A repelling mu always
            // lands in this branch, with epsilon of at least 2|mu|.
            if (epsilon < OrbitConstants.SMALLEST_ABOVE_ONE - 1.0d) {
                epsilon = OrbitConstants.SMALLEST_ABOVE_ONE - 1.0d;
            }
            // a carries the sign of mu: positive for an attracting hyperbola and negative for a
            // repelling one, matching the branch rule in getEccentricAnomaly.
            a = mu * r / epsilon;
            if (a != a || a > Double.MAX_VALUE) {
                a = Double.MAX_VALUE;
            }
            e = safeSqrt(1.0d + hSquared / (mu * a));
            // mu·a is positive for either sign of mu, so the square root is of a value of at least
            // one. NaN, or a result that rounds to one, is forced up to SMALLEST_ABOVE_ONE.
            if (e != e || e < OrbitConstants.SMALLEST_ABOVE_ONE) {
                e = OrbitConstants.SMALLEST_ABOVE_ONE;
            }
            TA = MathUtil.atan2(h * rdotv, hSquared - mu * r);
            // keep the true anomaly strictly inside the asymptotes
            double bound = mu >= 0.0d
                    ? Kepler.asymptoteAngle(e)
                    : HyperbolicMath.maxTrueAnomaly(e);
            // Backing off five ulps keeps TA strictly inside the open interval that
            // setTrueLongitude asserts after the final wrap.
            bound -= 5.0d * Math.ulp(bound);
            if (TA >= 0.0d) {
                TA = Math.min(TA, bound);
            } else {
                TA = Math.max(TA, -bound);
            }
        }

        // The inclination comes from the tilt of h. atan(hxy/hz) lies in (−π/2, π/2), and a
        // negative result means hz < 0, a retrograde orbit, so π is added to land in (π/2, π). hz
        // == 0 gives π/2 directly.
        i = hz == 0.0d
                ? Math.PI / 2.0d
                : MathUtil.atan(hxy / hz);
        // Testing the sign bit, rather than i < 0, also treats −0.0 as negative, so that result
        // becomes π.
        if (Double.doubleToRawLongBits(i) < 0) {
            i += Math.PI;
        }

        // The node line is z × h = (−hy, hx, 0), so its longitude is atan2(hx, −hy). An orbit with
        // hxy == 0 has no node and uses 0. A negative result is shifted up by 2π to meet the
        // assert in setAscendingNode.
        aL = hxy == 0.0d
                ? 0.0d
                : MathUtil.atan2(hx, -hy);
        if (aL < 0.0d) {
            aL += 2 * Math.PI;
        }

        double u;
        // u is the body's angle from the node line within the orbital plane. With no node it is
        // the plain xy angle, negated for a retrograde orbit, where the angle runs the other way.
        if (hxy == 0.0d) {
            u = MathUtil.atan2(ry, rx);
            if (hz < 0.0d) {
                u = -u;
            }
        } else {
            // hx·ry − hy·rx is r dotted with the node vector (−hy, hx, 0), and h·rz supplies the
            // matching sine term.
            u = MathUtil.atan2(h * rz, hx * ry - hy * rx);
        }
        TL = MathUtil.wrapPositive(aL + u);

        // Periapsis lies TA behind the body along the orbit, so wL = TL − TA.
        wL = MathUtil.wrapPositive(TL - TA);

        // Setter order matters: a, e and wL must be stored before TL, because the asserts in
        // setTrueLongitude read all three. Both branches clamp e away from exactly one.
        setSemiMajorAxis(a);
        setEccentricity(e);
        setInclination(i);
        setAscendingNode(aL);
        setLongitudeOfPeriapsis(wL);
        setTrueLongitude(TL);
    }

    private static double safeSqrt(double value) {
        // Non-positive input, including −0.0, returns 0. NaN fails the test and goes on to
        // Math.sqrt, which returns NaN, and the callers' e != e checks catch it.
        if (value <= 0.0d) {
            return 0.0d;
        }
        return Math.sqrt(value);
    }

    @Override
    public final Object assign(Object o) {
        // Throws ClassCastException for anything but an Orbit; otherwise copies the elements and
        // returns this.
        return copyFrom((Orbit) o);
    }
}
