package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

/** Rules of the bodies: how a body is seen from a viewpoint. */
class BodyTest
{
	/** A body that shines with the given luminosity (Body4 reads it through getMass). */
	private static BinaryStorable source(double luminosity, Vector3d position, DoubleVector3 velocity)
	{
		return new BinaryStorable()
		{
			public MutableVector getPosition() { return position; }
			public Vector32 getVelocity() { return velocity; }
			public double getMass() { return luminosity; }
			public String getName() { return "source"; }
		};
	}

	/**
	 * From a viewpoint at rest, a body 10 away moving (3, 4, 0) across the line of sight has
	 * squared distance 100, radial speed 3, transverse speed 4 and total speed 5; its light
	 * arrives as L / (4 pi d^2).
	 */
	@Test
	void viewpointSeesDistanceSpeedsAndFlux()
	{
		Body4 view = new Body4(source(1000.0, new Vector3d(10.0, 0.0, 0.0), new DoubleVector3(3.0, 4.0, 0.0)));
		view.position = new Vector3d();
		view.velocity = new DoubleVector3();

		assertEquals(100.0, view.getSpeedAlong(), 1e-12);
		assertEquals(3.0, view.getRadialSpeed(), 1e-12);
		assertEquals(4.0, view.getAngularMomentum(), 1e-12);
		assertEquals(5.0, view.getDistanceToBody(), 1e-12);
		assertEquals(1000.0 / (4.0 * Math.PI * 100.0), view.getPeriod(), 1e-12);
	}

	/** The Sun (3.846e26 W) seen from 10 parsecs shows its absolute magnitude, 4.83. */
	@Test
	void sunAtTenParsecsHasAbsoluteMagnitude()
	{
		Body4 view = new Body4(source(3.846e26, new Vector3d(3.0856775814913673e17, 0.0, 0.0), new DoubleVector3()));
		view.position = new Vector3d();
		view.velocity = new DoubleVector3();

		assertEquals(4.83, view.getMagnitude(), 1e-3);
	}
}
