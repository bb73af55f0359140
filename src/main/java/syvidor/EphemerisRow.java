package syvidor;

/**
 * One row of the ephemeris table: where a body is seen from a location at one time, in
 * equatorial and horizontal coordinates, with its distances, phase, magnitude and speeds.
 */
public final class EphemerisRow
{
	/** The time of the row. */
	public double epoch;

	/** Right ascension, declination and their rates. */
	public PositionState equatorial = new PositionState();

	/** Azimuth, altitude and their rates, seen from the location. */
	public PositionState horizontal = new PositionState();

	/** Distance from the viewpoint. */
	public double distance;

	/** Distance from the primary that lights the body; NaN for a luminous body. */
	public double primaryDistance;

	/** Elongation: the angle between the body and its primary, seen from the viewpoint. */
	public double elongation;

	/** Phase: the lit fraction of the disc. */
	public double phase;

	/** Phase angle: the angle at the body between the primary and the viewpoint. */
	public double phaseAngle;

	/** Apparent magnitude. */
	public double magnitude;

	/** Radial velocity. */
	public double radialVelocity;

	/** Transverse velocity. */
	public double transverseVelocity;

	/** Total velocity relative to the viewpoint. */
	public double totalVelocity;

	public EphemerisRow(BodyView body, Location location, double time)
	{
		epoch = time;

		equatorial.applyBodyState(body, OrbitConstants.ECLIPTIC_TO_EQUATORIAL);
		horizontal.computeFromBody(body, location, time);

		double viewDistance2 = body.getDistanceSquared();
		distance = Math.sqrt(viewDistance2);

		if (body instanceof Irradiance)
		{
			Irradiance lit = (Irradiance) body;
			double primaryDistance2 = lit.getSquaredDistanceFromPrimary();
			MutableVector p = lit.primary.getPosition();
			double x = p.getX() - body.position.getX();
			double y = p.getY() - body.position.getY();
			double z = p.getZ() - body.position.getZ();
			double viewPrimary2 = x * x + y * y + z * z;

			primaryDistance = Math.sqrt(primaryDistance2);
			elongation = Math.acos(MathUtil.clampToUnit((viewDistance2 + viewPrimary2 - primaryDistance2)
					/ (2.0 * Math.sqrt(viewDistance2 * viewPrimary2))));
			phase = lit.getIlluminatedFraction();
			phaseAngle = Math.acos(MathUtil.clampToUnit(2.0 * phase - 1.0));
		}
		else
		{
			primaryDistance = Double.NaN;
			elongation = Double.NaN;
			phase = Double.NaN;
			phaseAngle = Double.NaN;
		}

		magnitude = body.getMagnitude();
		radialVelocity = body.getRadialSpeed();
		transverseVelocity = body.getTransverseSpeed();
		totalVelocity = Math.sqrt(radialVelocity * radialVelocity + transverseVelocity * transverseVelocity);
	}
}
