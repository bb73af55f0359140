package syvidor;

/**
 * A point on a reference ellipsoid that runs from pole to pole along the meridian at a fixed
 * longitude, the counterpart of ParallelTrack, which sweeps a fixed latitude. The fixed
 * angle is set through setLongitude.
 */
public final class MeridianTrack implements OrbitModel
{
	/** The orbital frame for the model. */
	private RigidTransform frame;

	private double equatorialRadius;

	private double polarRadius;

	/** The eccentricity squared, (a^2 - b^2) / a^2. */
	private double eccentricitySquared;

	/** The fixed longitude of the meridian, in radians. */
	double longitude;

	private double sinLongitude;

	private double cosLongitude;

	public MeridianTrack(RigidTransform frame)
	{
		this.frame = frame;
		setRadii(1.0, 1.0);
		setLongitude(0.0);
	}

	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder(132);
		builder.append("equatorial radius = ").append(equatorialRadius);
		builder.append(", polar radius = ").append(polarRadius);
		builder.append(", longitude = ").append(Math.toDegrees(longitude)).append(" degrees");
		return builder.toString();
	}

	@Override
	public final boolean isValid()
	{
		return true;
	}

	/**
	 * Computes the position at the given fraction of the meridian: 0 is the south pole, 0.5 the
	 * equator and 1 the north pole.
	 */
	@Override
	public final MutableVector positionAt(double fraction, MutableVector buffer)
	{
		double latitude = latitudeFromFraction(fraction);
		double sinLat = Math.sin(latitude);
		double cosLat = Math.cos(latitude);
		// Prime vertical radius of curvature at this latitude.
		double n = equatorialRadius/Math.sqrt(1.0 - eccentricitySquared*sinLat*sinLat);
		double r = n*cosLat;
		buffer.set(r*cosLongitude, r*sinLongitude, n*(1.0 - eccentricitySquared)*sinLat);
		buffer.transform(frame);
		return buffer;
	}

	/**
	 * Computes the derivative of the position with respect to the latitude.
	 */
	@Override
	public final Vector3 velocityAt(double fraction, Vector3 buffer)
	{
		double latitude = latitudeFromFraction(fraction);
		double sinLat = Math.sin(latitude);
		double cosLat = Math.cos(latitude);
		double w = 1.0 - eccentricitySquared*sinLat*sinLat;
		// Meridian radius of curvature at this latitude.
		double m = equatorialRadius*(1.0 - eccentricitySquared)/(w*Math.sqrt(w));
		buffer.set(-m*sinLat*cosLongitude, -m*sinLat*sinLongitude, m*cosLat);
		buffer.transform(frame);
		return buffer;
	}

	/**
	 * Sets the equatorial and polar radii; the equatorial radius must not be less than the polar.
	 */
	public final void setRadii(double equatorialRadius, double polarRadius)
	{
		if ((equatorialRadius < 0.0) || (polarRadius < 0.0))
			throw new IllegalArgumentException();
		else if (polarRadius > equatorialRadius)
			throw new IllegalArgumentException();
		this.equatorialRadius = equatorialRadius;
		this.polarRadius = polarRadius;
		double f = (equatorialRadius - polarRadius)/equatorialRadius;
		this.eccentricitySquared = f*(2.0 - f);
	}

	/**
	 * Sets the longitude of the meridian in radians.
	 */
	public final void setLongitude(double radians)
	{
		longitude = radians;
		sinLongitude = Math.sin(radians);
		cosLongitude = Math.cos(radians);
	}

	private static double latitudeFromFraction(double fraction)
	{
		if ((fraction < 0.0) || (fraction > 1.0))
			throw new IllegalArgumentException(String.valueOf(fraction));
		return Math.PI*(fraction - 0.5);
	}
}
