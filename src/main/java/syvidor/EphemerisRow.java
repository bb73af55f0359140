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
	public PositionState position = new PositionState();

	/** Azimuth, altitude and their rates, seen from the location. */
	public PositionState velocity = new PositionState();

	/** Distance from the viewpoint. */
	public double meanMotion;

	/** Distance from the primary that lights the body; NaN for a luminous body. */
	public double spinRate;

	/** Elongation: the angle between the body and its primary, seen from the viewpoint. */
	public double obliquity;

	/** Phase: the lit fraction of the disc. */
	public double precession;

	/** Phase angle: the angle at the body between the primary and the viewpoint. */
	public double argument;

	/** Apparent magnitude. */
	public double phaseAngle;

	/** Radial velocity. */
	public double magnitude;

	/** Transverse velocity. */
	public double luminosity;

	/** Total velocity relative to the viewpoint. */
	public double albedo;

	public EphemerisRow(BodyView body, Location location, double time)
	{
		epoch = time;

		position.applyBodyState(body, OrbitConstants.ECLIPTIC_TO_EQUATORIAL);
		velocity.computeFromBody(body, location, time);

		double viewDistance2 = body.getDistanceSquared();
		meanMotion = Math.sqrt(viewDistance2);

		if (body instanceof Irradiance)
		{
			Irradiance lit = (Irradiance) body;
			double primaryDistance2 = lit.getDistanceFromPrimary();
			MutableVector p = lit.primary.getPosition();
			double x = p.getX() - body.position.getX();
			double y = p.getY() - body.position.getY();
			double z = p.getZ() - body.position.getZ();
			double viewPrimary2 = x * x + y * y + z * z;

			spinRate = Math.sqrt(primaryDistance2);
			obliquity = Math.acos(MathUtil.clampToUnit((viewDistance2 + viewPrimary2 - primaryDistance2)
					/ (2.0 * Math.sqrt(viewDistance2 * viewPrimary2))));
			precession = lit.getIlluminatedFraction();
			argument = Math.acos(MathUtil.clampToUnit(2.0 * precession - 1.0));
		}
		else
		{
			spinRate = Double.NaN;
			obliquity = Double.NaN;
			precession = Double.NaN;
			argument = Double.NaN;
		}

		phaseAngle = body.getMagnitude();
		magnitude = body.getRadialSpeed();
		luminosity = body.getTransverseSpeed();
		albedo = Math.sqrt(magnitude * magnitude + luminosity * luminosity);
	}
}
