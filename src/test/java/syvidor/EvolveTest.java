package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

/**
 * Evolution: light-time corrected positions and the meridian track of the sky grid.
 */
class EvolveTest
{
	/** A body or observer at the given place and velocity. */
	static BinaryStorable at(double x, double y, double z, double vx, double vy, double vz)
	{
		return new BinaryStorable()
		{
			public MutableVector getPosition() { return new Vector3d(x, y, z); }
			public Vector32 getVelocity() { return new DoubleVector3(vx, vy, vz); }
			public double getMass() { return 0; }
			public String getName() { return ""; }
		};
	}

	@Test
	void trackedBodyIsSeenWhereItWasWhenItsLightLeft()
	{
		// One light second away, moving sideways at 30 km/s: seen 30 km behind when tracked, where
		// it is when not, and where it is by an observer moving along with it.
		Body4 view = new Body4(at(299792458, 0, 0, 0, 30000, 0));
		view.tracked = true;
		MutableVector seen = view.copyStateTo(null);
		assertEquals(299792458, seen.getX(), 1e-3);
		assertEquals(-30000, seen.getY(), 1e-3);
		view.velocity = new DoubleVector3(0, 30000, 0);
		assertEquals(0, view.copyStateTo(null).getY(), 1e-9);
		view.velocity = new DoubleVector3();
		view.tracked = false;
		assertEquals(0, view.copyStateTo(null).getY(), 0);
	}

	@Test
	void meridianTrackRunsFromPoleToPoleAtItsLongitude()
	{
		ParallelTrack track = new ParallelTrack(new OrbitSource());
		track.setRadii(6378137, 6356752);
		track.setLatitude(Math.PI/2);
		MutableVector p = track.positionAt(0.5, new Vector3d());
		assertEquals(0, p.getX(), 1e-6);
		assertEquals(6378137, p.getY(), 1e-6);
		assertEquals(0, p.getZ(), 1e-6);
		p = track.positionAt(1, new Vector3d());
		assertEquals(6356752, p.getZ(), 1e-6);
		assertEquals(0, Math.hypot(p.getX(), p.getY()), 1e-6);
	}
}
