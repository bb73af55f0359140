package syvidor;

/**
 * A 3-dimensional ellipsoid model.
 */
public final class OblateEllipsoidModel implements PositionModel {

    /**
     * The orientation frame reference.
     */
    private AffineTransform2 rotation;

    /**
     * The equatorial (major) radius.
     */
    private double equatorialRadius;

    /**
     * The polar (minor) radius.
     */
    private double polarRadius;

    /**
     * The longitude angle.
     */
    double longitude = Double.NaN;

    /**
     * The squared eccentricity.
     */
    private double eccentricitySquared;

    /**
     * The cached sine of the longitude angle.
     */
    private double sinLongitude;

    /**
     * The cached cosine of the longitude angle.
     */
    private double cosLongitude;

    /**
     * The latitude angle.
     */
    private double latitude = Double.NaN;

    /**
     * The sine of the latitude angle.
     */
    private double sinLatitude;

    /**
     * The cosine of the latitude angle.
     */
    private double cosLatitude;

    /**
     * The radial scale factor.
     */
    private double radiusFactor;

    /**
     * The scale factor of the squared radius.
     */
    private double radiusFactorSquared;

    /**
     * The vertical axis in object coordinates.
     */
    private double zScale;

    /**
     * The radial vector scale in object coordinates.
     */
    private double rhoScale;

    /**
     * @param r           the orientation frame
     */
    public OblateEllipsoidModel(AffineTransform2 r) {
        rotation = r;
        setRadii(1.0,1.0);
        setLongitude(0.0);
        setLatitude(0.0);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * @return            a string representation of this object
     */
    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder(132);
        s.append("equatorial radius = ").append(equatorialRadius);
        s.append(", polar radius = ").append(polarRadius);
        s.append(", longitude = ").append(java.lang.Math.toDegrees(longitude)).append(" degrees");
        return s.toString();
    }

    /**
     * @return                 <FALSE>
     */
    public final boolean isTimeDependent() {
        return false;
    }

    public final Position getPosition(double timeFraction, Position p) {
        // Compute the position in the body frame.
        setLatitude(fractionToLatitude(timeFraction));
        double x = this.rhoScale * cosLongitude;
        double y = this.rhoScale * sinLongitude;
        double z = this.zScale;
        if (this.eccentricitySquared != 0) {
            z *= 1.0 - this.eccentricitySquared;
        }
        p.set(x, y, z);
        p.visit(rotation); // body to global coordinates
        return p;
    }

    /**
     * {@inheritDoc}
     */
    public final Vector3 getVelocity(double timeFraction, Vector3 v) {
        // Compute the velocity in the body frame.
        setLatitude(fractionToLatitude(timeFraction));
        double x = -this.zScale * cosLongitude;
        double y = -this.zScale * sinLongitude;
        double z = this.rhoScale;
        if (this.eccentricitySquared != 0) {
            double k = (1.0 - this.eccentricitySquared) * this.radiusFactorSquared;
            x *= k;
            y *= k;
            z *= k;
        }
        v.set(x, y, z);
        v.visit(rotation); // body to global coordinates
        return v;
    }

    /**
     * @param a           the equatorial radius
     * @param c           the polar radius
     */
    public final void setRadii(double a, double c) {
        if (a < 0 || c < 0) {
            throw new IllegalArgumentException();
        }
        if (c > a) {
            throw new IllegalArgumentException();
        }
        this.equatorialRadius = a;
        this.polarRadius = c;
        double f = (a-c)/a;
        this.eccentricitySquared = f * (2-f);
        updateCurvature();
    }

    /**
     * @param newLongitude   the new longitude
     */
    public final void setLongitude(double newLongitude) {
        if (this.longitude == newLongitude) return;
        this.longitude = newLongitude;
        // Compute the sine and cosine.
        if (java.lang.Math.abs(newLongitude) <= 0.7853981633974483) {
            sinLongitude = java.lang.Math.sin(newLongitude);
            cosLongitude = java.lang.Math.sqrt(1.0 - sinLongitude * sinLongitude);
        }
        else if (java.lang.Math.abs(newLongitude) <= 2.356194490192345) {
            cosLongitude = java.lang.Math.cos(newLongitude);
            sinLongitude = java.lang.Math.sqrt(1.0 - cosLongitude * cosLongitude);
            if (newLongitude < 0) {
                sinLongitude = -sinLongitude;
            }
        }
        else {
            sinLongitude = java.lang.Math.sin(newLongitude);
            cosLongitude = -java.lang.Math.sqrt(1.0 - sinLongitude * sinLongitude);
        }
    }

    /**
     * @param newLatitude   the new latitude
     */
    private void setLatitude(double newLatitude) {
        if (this.latitude == newLatitude) return;
        this.latitude = newLatitude;
        // Compute the sine and cosine.
        if (java.lang.Math.abs(newLatitude) <= 0.7853981633974483) {
            sinLatitude = java.lang.Math.sin(newLatitude);
            cosLatitude = java.lang.Math.sqrt(1.0 - sinLatitude * sinLatitude);
        }
        else {
            cosLatitude = java.lang.Math.cos(newLatitude);
            sinLatitude = java.lang.Math.sqrt(1.0 - cosLatitude * cosLatitude);
            if (newLatitude < 0) {
                sinLatitude = -sinLatitude;
            }
        }
        updateCurvature();
    }

    /**
     * Computes the curvature of the ellipse.
     */
    private void updateCurvature() {
        if (this.eccentricitySquared == 0.0) {
            this.radiusFactor = 1.0;
            this.radiusFactorSquared = 1.0;
        }
        else {
            this.radiusFactor = 1.0 / java.lang.Math.sqrt(1.0 - this.eccentricitySquared * sinLatitude * sinLatitude);
            this.radiusFactorSquared = this.radiusFactor * this.radiusFactor;
            double k = this.radiusFactorSquared;
            double k2 = this.radiusFactorSquared;
        }
        this.zScale = this.radiusFactor * equatorialRadius * sinLatitude;
        this.rhoScale = this.radiusFactor * equatorialRadius * cosLatitude;
    }

    /**
     * @param timeFraction   the time parameter
     * @return               the corresponding latitude angle
     */
    private static double fractionToLatitude(double timeFraction) {
        if (timeFraction < 0.0 || timeFraction > 1.0) {
            throw new IllegalArgumentException(String.valueOf(timeFraction));
        }
        return 3.141592653589793 * (timeFraction - 0.5);
    }

}
