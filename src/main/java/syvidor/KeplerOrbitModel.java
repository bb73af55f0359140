package syvidor;

/**
 * A position model based on Kepler orbital elements.
 */
public final class KeplerOrbitModel implements PositionModel {

    /**
     * The orientation frame reference.
     */
    AffineTransform2 frame;

    /**
     * The current state vector reference.
     */
    FamilyNode elements;

    /**
     * The current velocity.
     */
    Vector3 velocityVector;

    /**
     * The position offset added to computed positions.
     */
    Position positionVector;

    /**
     * The orbital plane reference frame.
     */
    OrbitPairDistance coordinateFrame;

    /**
     * The lookup matrix.
     */
    OrbitalElements rotationMatrix;

    /**
     * The mean motion.
     */
    double meanMotion;

    /**
     * The orbital eccentricity.
     */
    double eccentricity;

    /**
     * The argument of periapsis.
     */
    double periapsisArgument;

    /**
     * The time scale.
     */
    double timeScale;

    /**
     * The anomaly offset.
     */
    double anomalyOffset;

    /**
     * Rotation matrix coefficient.
     */
    double rotationTermF;

    /**
     * Rotation matrix coefficient.
     */
    double rotationTermG;

    /**
     * Rotation matrix coefficient.
     */
    double rotationTermH;

    /**
     * Rotation matrix coefficient.
     */
    double rotationTermI;

    /**
     * Rotation matrix coefficient.
     */
    double rotationTermJ;

    /**
     * Rotation matrix coefficient.
     */
    double rotationTermK;

    /**
     * The abscissa coefficient.
     */
    double orbitalXScale;

    /**
     * The ordinate coefficient.
     */
    double orbitalYScale;

    /**
     * The conic latus rectum.
     */
    double semiLatusRectum;

    /**
     * The velocity scale factor.
     */
    double velocityFactor;

    /**
     * The cached time parameter.
     */
    double cachedAnomaly;

    /**
     * The sine of the current anomaly.
     */
    double sinTrueAnomaly;

    /**
     * The cosine of the current anomaly.
     */
    double cosTrueAnomaly;

    /**
     * @param r           the orientation frame
     */
    public KeplerOrbitModel(AffineTransform2 r) {
        velocityVector = new DoubleVector3();
        positionVector = new Vector3d();
        coordinateFrame = new EllipticOrbitPairDistance();
        rotationMatrix = new OrbitalElements();
        frame = r;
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
        return getClass().getName();
    }

    /**
     * @return                 <TRUE>
     */
    public final boolean isTimeDependent() {
        return true;
    }

        public final Position getPosition(double timeFraction, Position p) {
            // Compute the position in the orbital plane.
            updateAnomaly(timeFraction);
            double px = orbitalXScale * cosTrueAnomaly + orbitalYScale * sinTrueAnomaly;
            double py = orbitalYScale * cosTrueAnomaly - orbitalXScale * sinTrueAnomaly;
            double t = semiLatusRectum / (1.0 + eccentricity*cosTrueAnomaly);
            px *= t;
            py *= t;
            // Compute the position in the global coordinate system.
            double x = positionVector.getX() + py * rotationTermG - px * rotationTermJ;
            double y = positionVector.getY() + py * rotationTermF + px * rotationTermK;
            double z = positionVector.getZ() + px * rotationTermH;
            p.set(x, y, z);
            return p;
        }

        public final Vector3 getVelocity(double timeFraction, Vector3 v) {
            // Compute the velocity in the orbital plane.
            updateAnomaly(timeFraction);
            double vx = orbitalXScale * cosTrueAnomaly + orbitalYScale * sinTrueAnomaly;
            double vy = orbitalYScale * cosTrueAnomaly - orbitalXScale * sinTrueAnomaly;
            double t = velocityFactor;
            vx = -t * (vx + eccentricity*orbitalXScale);
            vy = t * (vy + eccentricity*orbitalYScale);
            // Compute the velocity in the global coordinate system.
            double x = vx * rotationTermG - vy * rotationTermJ;
            double y = vx * rotationTermF + vy * rotationTermK;
            double z = vy * rotationTermH;
            v.set(x, y, z);
            return v;
        }

    /**
     * Maps an anomaly angle to the time parameter.
     * @param meanAnomaly  the anomaly angle
     * @return             the time parameter, or NaN if the angle is not reached
     */
    final double parameterAt(double meanAnomaly) {
        if (eccentricity >= 1 && !Kepler.isInsideAsymptote(meanAnomaly, eccentricity)) return Double.NaN;
        double eccentricAnomaly = eccentricity < 1
            ? EllipticKepler.trueToEccentricAnomaly(meanAnomaly, eccentricity)
            : Kepler.trueToHyperbolic(meanAnomaly, eccentricity);
        // Map EA from [-PI...PI] or [-10...10] to [0...1].
        double timeFraction = eccentricAnomaly * (eccentricity < 1 ? 0.15915494309189535 : 0.05)
            + 0.5;
        return timeFraction;
   }

    /**
     * @param timeFraction   the time parameter
     */
    private void updateAnomaly(double timeFraction) {
        if (this.cachedAnomaly == timeFraction) return;
        if (timeFraction < 0.0 || timeFraction > 1.0) {
            throw new IllegalArgumentException(String.valueOf(timeFraction));
        }
        this.cachedAnomaly = timeFraction;
        // Map [0...1] to [-PI...PI] or [-10...10].
        double eccentricAnomaly = (eccentricity < 1 ? 6.283185307179586 : 20.0) * (timeFraction - 0.5);
        double c = eccentricity < 1
            ? java.lang.Math.cos(eccentricAnomaly)
            : java.lang.Math.cosh(eccentricAnomaly);
        // Compute the anomaly coefficients.
        this.cosTrueAnomaly = (c-eccentricity) / (1.0-eccentricity*c);
        this.sinTrueAnomaly = java.lang.Math.sqrt(1.0 - cosTrueAnomaly*cosTrueAnomaly);
        if (eccentricAnomaly < 0) {
            sinTrueAnomaly = -sinTrueAnomaly;
        }
    }

}
