package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

/** Rules of the bodies: how a body is seen from a viewpoint. */
class BodyTest
{
	/** A body that shines with the given luminosity (BodyView reads it through getLuminosity). */
	private static ViewTarget source(double luminosity, Vector3d position, DoubleVector3 velocity)
	{
		return new ViewTarget()
		{
			public MutableVector getPosition() { return position; }
			public Vector3 getVelocity() { return velocity; }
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
		BodyView view = new BodyView(source(1000.0, new Vector3d(10.0, 0.0, 0.0), new DoubleVector3(3.0, 4.0, 0.0)));
		view.position = new Vector3d();
		view.velocity = new DoubleVector3();

		assertEquals(100.0, view.getDistanceSquared(), 1e-12);
		assertEquals(3.0, view.getRadialSpeed(), 1e-12);
		assertEquals(4.0, view.getTransverseSpeed(), 1e-12);
		assertEquals(5.0, view.getRelativeSpeed(), 1e-12);
		assertEquals(1000.0 / (4.0 * Math.PI * 100.0), view.getFlux(), 1e-12);
	}

	/** The Sun (3.846e26 W) seen from 10 parsecs shows its absolute magnitude, 4.83. */
	@Test
	void sunAtTenParsecsHasAbsoluteMagnitude()
	{
		BodyView view = new BodyView(source(3.846e26, new Vector3d(3.0856775814913673e17, 0.0, 0.0), new DoubleVector3()));
		view.position = new Vector3d();
		view.velocity = new DoubleVector3();

		assertEquals(4.83, view.getMagnitude(), 1e-3);
	}


	/**
	 * A family seen as one body: mass 3 at rest at the origin and mass 1 at x = 4 moving at 2 along
	 * y. The centre of mass sits at x = 1 and moves at 0.5; the kinetic energy (2 in all) splits
	 * into 0.5 for the centre's motion and 1.5 inside; the angular momentum about the centre is 6
	 * along z; the satellite, 3 from the centre with radius 1, reaches out to 4. Moving the family
	 * moves its members with it.
	 */
	@Test
	void familyMovesAndWeighsAsOneBody()
	{
		Body root = new Body();
		root.state.mass = 3.0;
		Body satellite = new Body();
		satellite.state.mass = 1.0;
		satellite.state.radius = 1.0;
		satellite.state.getPosition().set(4.0, 0.0, 0.0);
		satellite.state.getVelocity().set(0.0, 2.0, 0.0);
		root.addChild(satellite);

		assertEquals(4.0, root.getMass(), 1e-12);
		assertEquals(1.0, root.getPosition().getX(), 1e-12);
		assertEquals(0.5, root.getVelocity().getY(), 1e-12);
		DoubleVector3 rest = new DoubleVector3();
		assertEquals(0.5, root.getKineticEnergy(rest), 1e-12);
		assertEquals(1.5, root.getInternalEnergy(), 1e-12);
		assertEquals(6.0, root.getAngularMomentum(new DoubleVector3()).getZ(), 1e-12);
		assertEquals(4.0, root.getFurthestExtent(), 1e-12);

		root.getPosition().set(11.0, 0.0, 0.0);
		assertEquals(10.0, root.state.getPosition().getX(), 1e-12);
		assertEquals(14.0, satellite.state.getPosition().getX(), 1e-12);
	}

	/**
	 * Record Statistics: the system's kinetic energy counts every body's motion, not only that of
	 * the centre of mass (the family above: 0.5 + 1.5), and the energy adds the potential to it.
	 */
	@Test
	void statisticsCountTheBodiesMotions()
	{
		SingleBody root = new SingleBody();
		root.mass = 3.0;
		SingleBody satellite = new SingleBody();
		satellite.mass = 1.0;
		satellite.getPosition().set(4.0, 0.0, 0.0);
		satellite.getVelocity().set(0.0, 2.0, 0.0);
		FamilyList stats = new FamilyList();
		stats.add(root);
		stats.add(satellite);

		DoubleVector3 rest = new DoubleVector3();
		assertEquals(2.0, stats.kineticEnergy(rest), 1e-12);
		assertEquals(2.0 + stats.potentialEnergy(), stats.totalEnergy(rest), 1e-12);
	}

	/**
	 * Two bodies merging as in a collision: masses add, the centre of mass and the momentum stay,
	 * and the volumes add (two unit spheres give radius cbrt 2).
	 */
	@Test
	void mergeConservesMassMomentumAndVolume()
	{
		SingleBody a = new SingleBody();
		a.mass = 2.0;
		a.radius = 1.0;
		a.getVelocity().set(1.0, 0.0, 0.0);
		SingleBody b = new SingleBody();
		b.mass = 1.0;
		b.radius = 1.0;
		b.getPosition().set(3.0, 0.0, 0.0);
		b.getVelocity().set(-2.0, 0.0, 0.0);

		a.merge(b);

		assertEquals(3.0, a.mass, 1e-12);
		assertEquals(1.0, a.getPosition().getX(), 1e-12);
		assertEquals(0.0, a.getVelocity().getX(), 1e-12);
		assertEquals(Math.cbrt(2.0), a.radius, 1e-12);
		assertEquals(0.0, b.mass);
	}

	/**
	 * Orbital elements turned into a relative position and velocity give the same elements back,
	 * for a bound, an open and a repelled orbit; a unit circular orbit about G(M + m) = 1 takes
	 * 2 pi.
	 */
	@Test
	void orbitElementsAndStateVectorsRoundTrip()
	{
		double[][] cases = { { 5.0, 2.0, 0.3, 3.0 }, { 5.0, 3.0, 1.5, 2.5 }, { -5.0, -3.0, 1.5, 2.3 } };
		for (double[] c : cases)
		{
			Orbit orbit = new Orbit();
			orbit.setSemiMajorAxis(c[1]);
			orbit.setEccentricity(c[2]);
			orbit.setInclination(0.4);
			orbit.setAscendingNode(1.0);
			orbit.setLongitudeOfPeriapsis(2.0);
			orbit.setTrueLongitude(c[3]);
			RelativeMotion motion = new RelativeMotion();
			motion.setFromOrbitalElements(c[0], orbit);
			Orbit back = new Orbit();
			back.setFromStateVector(c[0], motion);

			assertEquals(c[1], back.semiMajorAxis, 1e-9);
			assertEquals(c[2], back.eccentricity, 1e-9);
			assertEquals(0.4, back.inclination, 1e-9);
			assertEquals(1.0, back.ascendingNode, 1e-9);
			assertEquals(2.0, back.longitudeOfPeriapsis, 1e-9);
			assertEquals(c[3], back.trueLongitude, 1e-9);
		}

		Body sun = new Body();
		sun.state.mass = 1.0 / 6.6725985e-11;
		Body planet = new Body();
		sun.addChild(planet);
		planet.orbit.setSemiMajorAxis(1.0);
		planet.updateOrbitState();
		assertEquals(1.0, planet.state.getPosition().getX() - sun.state.getPosition().getX(), 1e-9);
		assertEquals(2.0 * Math.PI, planet.getPeriod(), 1e-9);
	}
}
