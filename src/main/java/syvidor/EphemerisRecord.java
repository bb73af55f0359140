package syvidor;

/**
 * Quantities derived from a body's position and velocity at one instant.
 * Values that do not apply to the body are NaN.
 */
public final class EphemerisRecord {
    public double time;
    public double epochLongitude;
    public double epochLatitude;
    public double longitude;
    public double latitude;
    public double radius;
    public double ascendingRadius;
    public double inclination;
    public double argumentOfPeriapsis;
    public double meanMotionAngle;
    public double normalizedAngle;
    public double eclipticLongitude;
    public double speedMagnitude;
    public double angularRate;
    public double angle;
    public double velocityX;
    public double velocityY;
    public double coordX;
    public double coordY;

    public EphemerisRecord(double jd, BodyView someOrbitalBody, RotationMatrix node) {
        CelestialBody parentState = (CelestialBody) someOrbitalBody.body;

        time = jd;

        Vector3d position = new Vector3d();
        Vector32 velocity = new DoubleVector3();
        SphericalCoords spherical = new SphericalPoint();
        if (node == null) {
            epochLongitude = Double.NaN;
            epochLatitude = Double.NaN;
        } else {
            someOrbitalBody.getRelativePosition(position);
            position.visit(node);
            spherical.setFromCartesian(position);
            epochLongitude = spherical.getLongitude();
            epochLatitude = -spherical.getLatitude();
        }

        someOrbitalBody.getRelativePosition(position);
        position.visit(AstroConstants.AXIS_NEGATED);

        spherical.setFromCartesian(position);

        longitude = spherical.getLongitude();
        latitude = spherical.getLatitude();

        radius = Math.sqrt(someOrbitalBody.getDistanceSquared());

        if (someOrbitalBody instanceof CelestialIrradiance) {
            CelestialIrradiance someOrbitalDetBody = (CelestialIrradiance) someOrbitalBody;
            ascendingRadius = Math.sqrt(someOrbitalDetBody.getGravParam());

            CelestialIrradiance something = someOrbitalDetBody;
            double a = someOrbitalDetBody.getDistanceSquared();
            double b = something.getGravParam();
            double c = something.star.getLocation().distanceSquaredTo((Vector3d) something.position);

            inclination = Math.acos(MathUtil.clampToUnit((a + c - b) / (2 * Math.sqrt(a * c))));

            argumentOfPeriapsis = someOrbitalDetBody.getEccentricityFraction();

            meanMotionAngle = Math.acos(someOrbitalDetBody.getEccentricity());
        } else {
            ascendingRadius = Double.NaN;
            inclination = Double.NaN;
            argumentOfPeriapsis = Double.NaN;
            meanMotionAngle = Double.NaN;
        }

        double density = someOrbitalBody.getFlux();
        if (someOrbitalBody instanceof CelestialIrradiance && parentState.getType() == 5) {
            density += Photometry
                    .irradiance(parentState.getRadius(), ((CelestialIrradiance) someOrbitalBody).star.getMass() / (4 * Math.PI * ascendingRadius * ascendingRadius)) / (4 * Math.PI * radius * radius);
        }

        normalizedAngle = Photometry.absoluteMagnitude(density);

        velocity.transform(someOrbitalBody.body.getVelocity());
        velocity.subtract(someOrbitalBody.velocity);
        velocity.visit(AstroConstants.AXIS_NEGATED);
        velocity.visit(spherical.transformInto(new RotationMatrix()));

        eclipticLongitude = velocity.getX();
        speedMagnitude = Math.sqrt(velocity.getY() * velocity.getY() + velocity.getZ() * velocity.getZ());
        angularRate = speedMagnitude / Math.sqrt(someOrbitalBody.getDistanceSquared());
        angle = Math.atan2(velocity.getY(), velocity.getZ());
        if (angle < 0) {
            angle += 2 * Math.PI;
        }

        velocityX = velocity.getY() / (Math.sqrt(someOrbitalBody.getDistanceSquared()) * Math.cos(latitude));
        velocityY = velocity.getZ() / Math.sqrt(someOrbitalBody.getDistanceSquared());
        coordX = velocity.getY() / Math.sqrt(someOrbitalBody.getDistanceSquared());
        coordY = velocity.getZ() / Math.sqrt(someOrbitalBody.getDistanceSquared());
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return this.getClass().getName();
    }
}
