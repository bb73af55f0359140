/*
 * Builds one body's observed quantities at time jd from a BodyView, computing them all in the
 * constructor and storing them in public fields. Horizon angles come from the relative position
 * rotated by horizonRotation, and equatorial angles come from the same position after an axis
 * negation. Illumination values need a CelestialIrradiance view and stay NaN otherwise. The
 * relative velocity is then rotated using the spherical point's rotation, splitting it into radial
 * and transverse parts that feed the motion rates.
 */
package syvidor;

/**
 * Quantities derived from a body's position and velocity at one instant.
 * Values that do not apply to the body are NaN.
 */
public final class EphemerisRecord {
    public double time;
    public double azimuth;
    public double altitude;
    public double rightAscension;
    public double declination;
    public double distance;
    public double separation;
    public double elongation;
    public double phase;
    public double phaseAngle;
    public double magnitude;
    public double radialVelocity;
    public double transverseVelocity;
    public double angularRate;
    public double positionAngle;
    public double raCoordinateMotion;
    public double decCoordinateMotion;
    public double raSkyMotion;
    public double decSkyMotion;

    public EphemerisRecord(double jd, BodyView someOrbitalBody, RotationMatrix horizonRotation) {
        CelestialBody body = (CelestialBody) someOrbitalBody.body;

        time = jd;

        Vector3d position = new Vector3d();
        Vector3 velocity = new DoubleVector3();
        SphericalCoords spherical = new SphericalPoint();
        // A null rotation means there is no horizon frame, so azimuth and altitude are NaN.
        if (horizonRotation == null) {
            azimuth = Double.NaN;
            altitude = Double.NaN;
        } else {
            someOrbitalBody.getRelativePosition(position);
            position.visit(horizonRotation);
            spherical.setFromCartesian(position);
            azimuth = spherical.getLongitude();
            // Altitude takes the negated latitude of the rotated position.
            altitude = -spherical.getLatitude();
        }

        // The position is fetched again so the equatorial angles start from the unrotated
        // position, whichever branch ran above.
        someOrbitalBody.getRelativePosition(position);
        position.visit(AstroConstants.AXIS_NEGATED);

        spherical.setFromCartesian(position);

        rightAscension = spherical.getLongitude();
        declination = spherical.getLatitude();

        distance = Math.sqrt(someOrbitalBody.getDistanceSquared());

        if (someOrbitalBody instanceof CelestialIrradiance) {
            CelestialIrradiance someOrbitalDetBody = (CelestialIrradiance) someOrbitalBody;
            separation = Math.sqrt(someOrbitalDetBody.getDistanceFromPrimary());

            // a and c are squared distances, and b is combined with them as one too, which is why
            // separation takes its square root.
            double a = someOrbitalDetBody.getDistanceSquared();
            double b = someOrbitalDetBody.getDistanceFromPrimary();
            double c = someOrbitalDetBody.star.getLocation().distanceSquaredTo((Vector3d) someOrbitalDetBody.position);

            // By the law of cosines, this is the angle between the sides of squared lengths a and
            // c, opposite the side of squared length b. The clamp keeps acos defined when rounding
            // pushes the ratio just past ±1.
            elongation = Math.acos(MathUtil.clampToUnit((a + c - b) / (2 * Math.sqrt(a * c))));

            phase = someOrbitalDetBody.getIlluminatedFraction();

            phaseAngle = Math.acos(someOrbitalDetBody.getPhaseAngleCosine());
        } else {
            separation = Double.NaN;
            elongation = Double.NaN;
            phase = Double.NaN;
            phaseAngle = Double.NaN;
        }

        double flux = someOrbitalBody.getFlux();
        if (someOrbitalBody instanceof CelestialIrradiance && body.getType() == 5) {
            flux += Photometry
                    .irradiance(body.getRadius(), ((CelestialIrradiance) someOrbitalBody).star.getMass() / (4 * Math.PI * separation * separation)) / (4 * Math.PI * distance * distance);
        }

        magnitude = Photometry.absoluteMagnitude(flux);

        // The body's velocity minus the view's velocity is negated like the position, then rotated
        // so that x gives the radial velocity and y and z the transverse part.
        velocity.transform(someOrbitalBody.body.getVelocity());
        velocity.subtract(someOrbitalBody.velocity);
        velocity.visit(AstroConstants.AXIS_NEGATED);
        velocity.visit(spherical.toRotation(new RotationMatrix()));

        radialVelocity = velocity.getX();
        transverseVelocity = Math.sqrt(velocity.getY() * velocity.getY() + velocity.getZ() * velocity.getZ());
        angularRate = transverseVelocity / Math.sqrt(someOrbitalBody.getDistanceSquared());
        positionAngle = Math.atan2(velocity.getY(), velocity.getZ());
        // atan2 returns values in (-π, π], so adding one turn maps the angle into [0, 2π).
        if (positionAngle < 0) {
            positionAngle += 2 * Math.PI;
        }

        // Dividing by cos(declination) turns the transverse rate into a rate of right ascension,
        // which grows without bound as declination nears ±π/2.
        raCoordinateMotion = velocity.getY() / (Math.sqrt(someOrbitalBody.getDistanceSquared()) * Math.cos(declination));
        decCoordinateMotion = velocity.getZ() / Math.sqrt(someOrbitalBody.getDistanceSquared());
        raSkyMotion = velocity.getY() / Math.sqrt(someOrbitalBody.getDistanceSquared());
        decSkyMotion = velocity.getZ() / Math.sqrt(someOrbitalBody.getDistanceSquared());
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return this.getClass().getName();
    }
}
