/*
 * Holds the six elements of a two-body orbit and converts between them and a body's Cartesian
 * position and velocity relative to its primary. setFromState picks the elliptic, hyperbolic or
 * parabolic case from the sign of r·v² − 2μ, clamps rounding errors into each case's range,
 * derives the plane orientation from the angular momentum, and stores the results through the
 * asserting setters. toState rebuilds a state from the elements using the orbit equation. Angles
 * are radians, and transform and clone copy all six primitive fields.
 */
package syvidor;

//
// The six elements that describe a two-body orbit: semi-major axis,
// eccentricity, inclination, ascending node, argument of periapsis and true
// longitude.
//
public class OrbitalElements
        implements Transform, Cloneable {

    double semiMajorAxis, eccentricity;
    private double inclination;
    double ascendingNode;
    /**
     * longitudeOfPeriapsis is what the ArgumentOfPeriapsis accessors read and write; setFromState
     * fills it with true longitude minus true anomaly, and toState subtracts it from trueLongitude
     * to get the true anomaly.
     */
    double longitudeOfPeriapsis, trueLongitude;

    @Override
    protected void finalize()
            throws Throwable {

        super.finalize();
    }

    @Override
    public final boolean equals(Object that) {

        if (!(that instanceof OrbitalElements))
            return false;

        OrbitalElements e = (OrbitalElements) that;

        // Exact comparison: a NaN field makes two objects unequal, and 0.0 equals -0.0.
        return this.semiMajorAxis == e.semiMajorAxis &&
                this.eccentricity == e.eccentricity &&
                this.inclination == e.inclination &&
                this.ascendingNode == e.ascendingNode &&
                this.longitudeOfPeriapsis == e.longitudeOfPeriapsis &&
                this.trueLongitude == e.trueLongitude;
    }

    //-------------------------------------------------------------------------
    // Get a string representation of this object.
    //-------------------------------------------------------------------------
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("orbit: (a=").append(this.semiMajorAxis);
        builder.append(", e=").append(this.eccentricity);
        builder.append("), orbital plane: (i=").append(this.inclination);
        builder.append(", \u03A9=").append(this.ascendingNode);
        builder.append("), position: (w=").append(this.longitudeOfPeriapsis);
        builder.append(", TL=").append(this.trueLongitude);
        builder.append(")");

        return builder.toString();
    }

    //-------------------------------------------------------------------------
    // Return a copy of this model.
    //-------------------------------------------------------------------------
    public Object clone() {

        try {
            // A shallow copy is enough because every field is a primitive double.
            return super.clone();

        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable.
            throw new InternalError();
        }
    }

    public final double getSemiMajorAxis() {

        return this.semiMajorAxis;
    }

    public final double getEccentricity() {

        return this.eccentricity;
    }

    public final double getInclination() {

        return this.inclination;
    }

    public final double getAscendingNode() {

        return this.ascendingNode;
    }

    public final double getArgumentOfPeriapsis() {

        return this.longitudeOfPeriapsis;
    }

    public final double getTrueLongitude() {

        return this.trueLongitude;
    }

    public final void setSemiMajorAxis(double semiMajorAxis) {

        // The setters check ranges only through assertions, which are off unless the JVM enables
        // them.
        assert 0 <= semiMajorAxis && semiMajorAxis < Double.POSITIVE_INFINITY : semiMajorAxis;

        this.semiMajorAxis = semiMajorAxis;
    }

    public final void setEccentricity(double eccentricity) {

        assert 0 <= eccentricity && eccentricity < Double.POSITIVE_INFINITY : eccentricity;

        this.eccentricity = eccentricity;
    }

    public final void setInclination(double inclination) {

        assert 0 <= inclination && inclination <= Math.PI : inclination;

        this.inclination = inclination;
    }

    public final void setAscendingNode(double ascendingNode) {

        assert 0 <= ascendingNode && ascendingNode <= 2 * Math.PI : ascendingNode;

        this.ascendingNode = ascendingNode;
    }

    public final void setArgumentOfPeriapsis(double argumentOfPeriapsis) {

        assert 0 <= argumentOfPeriapsis && argumentOfPeriapsis <= 2 * Math.PI : argumentOfPeriapsis;

        this.longitudeOfPeriapsis = argumentOfPeriapsis;
    }

    public final void setTrueLongitude(double trueLongitude) {

        // Below e = 1 the angle must lie in [0, 2π]; from e = 1 up, the true anomaly, wrapped
        // symmetrically, must pass Kepler.isInsideAsymptote. The check reads eccentricity and
        // longitudeOfPeriapsis, so those must be set first.
        assert eccentricity < 1 && 0 <= trueLongitude && trueLongitude <= 2 * Math.PI ||
                eccentricity >= 1 && Kepler.isInsideAsymptote(
                        MathUtil.wrapSymmetric(trueLongitude - this.longitudeOfPeriapsis),
                        this.eccentricity) : trueLongitude;

        this.trueLongitude = trueLongitude;
    }

    //-------------------------------------------------------------------------
    // Set the elements of an orbit from the position and velocity of a body
    // with respect to its primary, given the gravitational parameter mu.
    //-------------------------------------------------------------------------
    public final void setFromState(double mu, TimedState s) {

        assert 0 <= mu && mu < Double.POSITIVE_INFINITY : mu;

        double x = s.getPosition().getX();
        double y = s.getPosition().getY();
        double z = s.getPosition().getZ();

        double vx = s.getVelocity().getX();
        double vy = s.getVelocity().getY();
        double vz = s.getVelocity().getZ();

        // Position and velocity components must be finite.
        assert Double.NEGATIVE_INFINITY < x && x < Double.POSITIVE_INFINITY : x;
        assert Double.NEGATIVE_INFINITY < y && y < Double.POSITIVE_INFINITY : y;
        assert Double.NEGATIVE_INFINITY < z && z < Double.POSITIVE_INFINITY : z;
        assert Double.NEGATIVE_INFINITY < vx && vx < Double.POSITIVE_INFINITY : vx;
        assert Double.NEGATIVE_INFINITY < vy && vy < Double.POSITIVE_INFINITY : vy;
        assert Double.NEGATIVE_INFINITY < vz && vz < Double.POSITIVE_INFINITY : vz;

        // Angular momentum vector.

        double hx = y * vz - z * vy;
        double hy = z * vx - x * vz;
        double hz = x * vy - y * vx;

        // Angular momentum magnitude, squared.

        double h2 = hx * hx + hy * hy + hz * hz;

        // Magnitude of the angular momentum projected on the X-Y plane.

        double h0 = Math.sqrt(hx * hx + hy * hy);

        // Radius from primary (magnitude of body state vector).

        double r = Math.sqrt(x * x + y * y + z * z);

        // Dot product of position and velocity; negative when moving inward.

        double rv = x * vx + y * vy + z * vz;

        // Radius times speed squared.

        double rv2 = r * (vx * vx + vy * vy + vz * vz);
        // acos only yields 0 to π, so the sign of r·v picks the half of the orbit: inward motion
        // means the body is approaching periapsis, which gives a negative true anomaly.
        boolean rvLess0 = rv < 0;
        double semiMajorAxis, eccentricity, trueAnomaly;

        // A body at the primary defines no orbit; size, shape and anomaly become zero, and the
        // angles below fall back to their h0 == 0 cases.
        if (r == 0) {

            semiMajorAxis = 0;
            eccentricity = 0;
            trueAnomaly = 0;

        } else if (rv2 - (mu + mu) < 0) {

            //
            // Elliptical orbit.  The true anomaly is found from a cosine, and
            // its sign is taken from the sign of rv.
            //

            semiMajorAxis = -mu * r / (rv2 - (mu + mu));
            // a = −μr/(rv² − 2μ). For μ = 1, r = (1,0,0) and v = (0,1,0): rv² = 1 and a = 1. x !=
            // x is true only for NaN, so NaN and overflow both become Double.MAX_VALUE.
            if (semiMajorAxis != semiMajorAxis || semiMajorAxis > Double.MAX_VALUE)
                semiMajorAxis = Double.MAX_VALUE;

            // e² = 1 − h²/(μa); in the example h² = 1, so e = 0, a circular orbit. Rounding can
            // make the argument slightly negative, which safeSqrt maps to zero.
            eccentricity = safeSqrt(1 - h2 / (mu * semiMajorAxis));
            // Capping just below 1 keeps this branch elliptic, so setTrueLongitude checks the
            // elliptic range.
            if (eccentricity != eccentricity || eccentricity > AstroConstants.ONE_MINUS_ULP)
                eccentricity = AstroConstants.ONE_MINUS_ULP;

            //
            // A circular orbit has no periapsis, so its true anomaly is zero.
            //

            trueAnomaly = eccentricity == 0 ? 0 :
                    safeAcos((semiMajorAxis * (1 - eccentricity * eccentricity) - r) /
                            (r * eccentricity));

            if (rvLess0)
                trueAnomaly = -trueAnomaly;

        } else if (rv2 - (mu + mu) > 0) {

            //
            // Hyperbolic orbit.
            //

            semiMajorAxis = mu * r / (rv2 - (mu + mu));
            // The hyperbolic semi-major axis is stored as a positive number.
            if (semiMajorAxis != semiMajorAxis || semiMajorAxis > Double.MAX_VALUE)
                semiMajorAxis = Double.MAX_VALUE;

            // Kept just above 1 so the stored elements stay hyperbolic.
            eccentricity = safeSqrt(1 + h2 / (mu * semiMajorAxis));
            if (eccentricity != eccentricity || eccentricity < AstroConstants.ONE_PLUS_ULP)
                eccentricity = AstroConstants.ONE_PLUS_ULP;

            // From r = a(e² − 1)/(1 + e cos ν), solved for cos ν.
            trueAnomaly = safeAcos((semiMajorAxis * (eccentricity * eccentricity - 1) - r) /
                    (r * eccentricity));

            if (rvLess0)
                trueAnomaly = -trueAnomaly;

        } else {

            //
            // Parabolic orbit.
            //

            semiMajorAxis = h2 / (mu + mu);
            // At exactly zero energy the field holds h²/(2μ), half the semi-latus rectum.
            if (semiMajorAxis != semiMajorAxis || semiMajorAxis > Double.MAX_VALUE)
                semiMajorAxis = Double.MAX_VALUE;

            eccentricity = 1;
            // Here cos ν = 2a/r − 1; at r = a this gives ν = 0.
            trueAnomaly = safeAcos(semiMajorAxis * 2 / r - 1);

            if (rvLess0)
                trueAnomaly = -trueAnomaly;
        }

        // Inclination.

        double inclination = hz == 0 ? Math.PI / 2 : Math.atan(h0 / hz);

        // atan yields (−π/2, π/2); adding π when hz < 0 maps retrograde orbits to (π/2, π), which
        // keeps the inclination in [0, π]. The case hz == 0 is set to π/2 above.
        if (inclination < 0)
            inclination += Math.PI;

        // Longitude of ascending node.

        double ascendingNode = h0 == 0 ? 0 : Math.atan2(hx, -hy);

        // atan2(hx, −hy) is the direction of the node vector (−hy, hx, 0), and negative results
        // are moved into [0, 2π). With h0 == 0 the orbit lies in the X-Y plane and the node is set
        // to 0.
        if (ascendingNode < 0)
            ascendingNode += 2 * Math.PI;

        // Argument of latitude.

        double argumentOfLatitude;

        // In the X-Y plane the angle is measured from the X axis, and it is reversed for clockwise
        // (hz < 0) motion.
        if (h0 == 0) {

            argumentOfLatitude = Math.atan2(y, x);

            if (hz < 0)
                argumentOfLatitude = -argumentOfLatitude;

        } else {

            // (hx·y − hy·x)/h0 is the position's projection on the unit node vector, so this is
            // the angle from the node; below the plane (z < 0) the angle lies past π and is
            // negated.
            argumentOfLatitude = safeAcos((hx * y - hy * x) / (h0 * r));

            if (z < 0)
                argumentOfLatitude = -argumentOfLatitude;
        }

        // True longitude.

        double trueLongitude = ascendingNode + argumentOfLatitude;

        // Argument of periapsis.

        double periapsisArgument = trueLongitude - trueAnomaly;

        // Eccentricity and the periapsis field are set before the true longitude because its
        // assertion reads them; the two combined angles are wrapped by MathUtil.wrapPositive to
        // meet their setters' ranges.
        this.setSemiMajorAxis(semiMajorAxis);
        this.setEccentricity(eccentricity);
        this.setInclination(inclination);
        this.setAscendingNode(ascendingNode);
        this.setArgumentOfPeriapsis(MathUtil.wrapPositive(periapsisArgument));
        this.setTrueLongitude(MathUtil.wrapPositive(trueLongitude));
    }

    //-------------------------------------------------------------------------
    // Set the position and velocity of a body with respect to its primary from
    // these elements, given the gravitational parameter mu: the inverse of
    // setFromState.
    //-------------------------------------------------------------------------
    public final void toState(double mu, TimedState s) {

        double e = this.eccentricity;
        // p = a(1 − e²) below e = 1 and a(e² − 1) otherwise, kept non-negative.
        double p = Math.abs(this.semiMajorAxis * (e < 1 ? 1 - e * e : e * e - 1));
        double h = Math.sqrt(mu * p);
        double nu = this.trueLongitude - this.longitudeOfPeriapsis;
        // Orbit equation. For a = 1, e = 0 and μ = 1: p = 1, h = 1, r = 1, radial speed 0 and
        // transverse speed 1.
        double r = p / (1 + e * Math.cos(nu));

        // Radial and transverse speeds.

        double radial = p > 0 ? h * e * Math.sin(nu) / p : 0;
        // These guards keep a zero p or r from causing a division by zero.
        double transverse = r != 0 ? h / r : 0;

        // Unit vectors along the radius and across it, in the orbital plane.

        double u = this.trueLongitude - this.ascendingNode;
        double cosO = Math.cos(this.ascendingNode), sinO = Math.sin(this.ascendingNode);
        double cosI = Math.cos(this.inclination), sinI = Math.sin(this.inclination);
        double cosU = Math.cos(u), sinU = Math.sin(u);
        // m is the in-plane unit vector 90° ahead of the node direction (cos Ω, sin Ω, 0); the
        // radial and transverse directions are that pair rotated by the argument of latitude u.
        double mx = -sinO * cosI, my = cosO * cosI, mz = sinI;
        double rx = cosU * cosO + sinU * mx, ry = cosU * sinO + sinU * my, rz = sinU * mz;
        double tx = -sinU * cosO + cosU * mx, ty = -sinU * sinO + cosU * my, tz = cosU * mz;

        // The results are written into the caller's vectors in place.
        s.getPosition().set(r * rx, r * ry, r * rz);
        s.getVelocity().set(radial * rx + transverse * tx, radial * ry + transverse * ty,
                radial * rz + transverse * tz);
    }

    //-------------------------------------------------------------------------
    // Get the square root of a value, treating values up to zero as zero.
    //-------------------------------------------------------------------------
    private static double safeSqrt(double x) {

        // NaN fails the test and passes through unchanged, which the callers' NaN checks catch.
        return x <= 0 ? 0 : Math.sqrt(x);
    }

    //-------------------------------------------------------------------------
    // Get the arc cosine of a value, clamped to the range from -1 to 1.
    //-------------------------------------------------------------------------
    private static double safeAcos(double x) {

        // Rounding can push a cosine just past ±1, where Math.acos returns NaN; clamping avoids
        // that.
        return Math.acos(x >= 1 ? 1 : x <= -1 ? -1 : x);
    }

    public final Object transform(Object objectB) {

        // A non-OrbitalElements argument throws ClassCastException; returning this allows
        // chaining.
        OrbitalElements b = (OrbitalElements) objectB;

        this.semiMajorAxis = b.semiMajorAxis;
        this.eccentricity = b.eccentricity;
        this.inclination = b.inclination;
        this.ascendingNode = b.ascendingNode;
        this.longitudeOfPeriapsis = b.longitudeOfPeriapsis;
        this.trueLongitude = b.trueLongitude;
        return this;
    }
}
