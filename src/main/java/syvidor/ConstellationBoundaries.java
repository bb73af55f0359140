package syvidor;

/**
 * The frame of the constellation boundaries, the equator and equinox of B1875.0, in which every
 * boundary edge runs along a line of constant right ascension or declination: the rotations
 * between it and the J2000 equatorial frame, and the constellation that contains a direction.
 */
public final class ConstellationBoundaries
{
	/** Julian date of the epoch B1875.0. */
	private static final double B1875 = 2405889.258550475;

	/** Rotates J2000 equatorial coordinates into B1875 ones (IAU 1976 precession). */
	public static final RotationMatrix boundaryRotation = precession((B1875 - 2451545.0) / 36525.0);

	/** Rotates B1875 equatorial coordinates into J2000 ones: the inverse of boundaryRotation. */
	public static final RotationMatrix inverseBoundaryRotation = ((RotationMatrix) boundaryRotation.clone()).transpose();

	private ConstellationBoundaries()
	{
	}

	/**
	 * The precession matrix R3(-z) R2(theta) R3(-zeta) from J2000 to an epoch t Julian centuries
	 * later, with the angles of Lieske (1977).
	 */
	private static RotationMatrix precession(double t)
	{
		double arcsec = Math.PI / (180.0 * 3600.0);
		double zeta = (2306.2181 * t + 0.30188 * t * t + 0.017998 * t * t * t) * arcsec;
		double z = (2306.2181 * t + 1.09468 * t * t + 0.018203 * t * t * t) * arcsec;
		double theta = (2004.3109 * t - 0.42665 * t * t - 0.041833 * t * t * t) * arcsec;
		RotationMatrix m = new RotationMatrix(-zeta, 2);
		m.multiply(new RotationMatrix(theta, 1));
		m.multiply(new RotationMatrix(-z, 2));
		return m;
	}

	/**
	 * Returns the constellation whose boundary contains the direction of B1875 right ascension
	 * (longitude) and declination (latitude), in radians, or null when none does (no boundaries
	 * loaded). A ray is cast from the point towards the north pole and the boundary edges it
	 * crosses are counted; a boundary around the north pole reverses the count.
	 */
	public static Constellation lookup(double longitude, double latitude)
	{
		ConstellationCatalog catalog = ConstellationCatalog.instance;
		for (int i = 0; i < catalog.size(); i++)
		{
			Constellation c = catalog.get(i);
			if (contains(c.boundary, longitude, latitude))
				return c;
		}
		return null;
	}

	private static boolean contains(SphericalCoords[] boundary, double longitude, double latitude)
	{
		int n = boundary.length;
		if (n < 3)
			return false;
		boolean inside = false;
		double winding = 0.0;
		double meanLatitude = 0.0;
		for (int i = 0; i < n; i++)
		{
			SphericalCoords a = boundary[i];
			SphericalCoords b = boundary[(i + 1) % n];
			double dab = wrap(b.getLongitude() - a.getLongitude());
			double dap = wrap(longitude - a.getLongitude());
			winding += dab;
			meanLatitude += a.getLatitude();
			boolean spans = dab > 0.0 ? 0.0 <= dap && dap < dab : dab < 0.0 && dab <= dap && dap < 0.0;
			if (spans)
			{
				double edgeLatitude = a.getLatitude() + (b.getLatitude() - a.getLatitude()) * (dap / dab);
				if (edgeLatitude > latitude)
					inside = !inside;
			}
		}
		// The edges of a boundary around a pole turn once round the axis.
		if (Math.abs(winding) > Math.PI && meanLatitude > 0.0)
			inside = !inside;
		return inside;
	}

	/** An angle difference brought into [-π, π). */
	private static double wrap(double angle)
	{
		angle = angle % (2.0 * Math.PI);
		if (angle >= Math.PI)
			angle -= 2.0 * Math.PI;
		else if (angle < -Math.PI)
			angle += 2.0 * Math.PI;
		return angle;
	}
}
