package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

/**
 * The Earth frame of the ephemeris (PrecessingEarthFrame through EarthFrame): tilt, pole and the horizon axes
 * of a place, at J2000 where the precession is nil.
 */
class EarthFrameTest
{
	/** J2000.0 in the program's time, seconds from Julian day 0. */
	private static final double J2000 = 2451545.0 * 86400.0;

	private static final double OBLIQUITY = Math.toRadians(23.439279444444445);

	private static final EarthFrame FRAME = OrbitConstants.referenceFrame;

	/** A time near J2000 where the sidereal angle of EarthFrame.rotationAt is a whole turn. */
	private static double zeroSiderealAngle()
	{
		double k = 1.1605762838473523e-05;
		return (Math.ceil(J2000 * k + 0.6713490740740742) - 0.6713490740740742) / k;
	}

	@Test
	void axisTiltAndPoleAreThoseOfTheEcliptic()
	{
		assertEquals(OBLIQUITY, FRAME.angleAt(J2000), 1e-9);

		// The north pole lies at ecliptic longitude 90 degrees and latitude 90 minus the tilt.
		Location pole = new Location("pole", Math.PI / 2, 0.0, 0.0);
		MutableVector p = FRAME.positionOf(pole, J2000, new Vector3d());
		double b = EarthFrame.ELLIPSOID.polarRadius;
		assertEquals(0.0, p.getX(), 1e-3);
		assertEquals(b * Math.sin(OBLIQUITY), p.getY(), 1e-3);
		assertEquals(b * Math.cos(OBLIQUITY), p.getZ(), 1e-3);
	}

	@Test
	void horizonAxesOfAPlacePointNorthWestAndUp()
	{
		double t = zeroSiderealAngle();
		Matrix3x3 s = FRAME.stateOf(new Location("east", 0.0, Math.PI / 2, 0.0), t, new Matrix3x3());
		// Columns are the place's axes in ecliptic coordinates: x north (the pole's direction),
		// y west (the equinox direction here) and z up (90 degrees east of the equinox).
		assertArrayEquals(new double[] { 0.0, Math.sin(OBLIQUITY), Math.cos(OBLIQUITY) },
			new double[] { s.m00, s.m10, s.m20 }, 1e-6);
		assertArrayEquals(new double[] { 1.0, 0.0, 0.0 },
			new double[] { s.m01, s.m11, s.m21 }, 1e-6);
		assertArrayEquals(new double[] { 0.0, Math.cos(OBLIQUITY), -Math.sin(OBLIQUITY) },
			new double[] { s.m02, s.m12, s.m22 }, 1e-6);
	}
}
