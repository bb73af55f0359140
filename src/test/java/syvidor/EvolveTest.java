package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

/**
 * Evolution: every solver SolverType offers and every pair kernel on a two-body orbit, collisions
 * as the settings say, light-time corrected positions and the meridian track of the sky grid.
 */
class EvolveTest
{
	/** Gravitational parameter of the sun, m^3/s^2, and the astronomical unit, m. */
	static final double GM_SUN = 1.32712440018e20, AU = 1.495978707e11;

	/** A body of the given GM at distance r on the x axis moving along y at speed v. */
	static Particle body(Cluster c, double gm, double r, double v, int states)
	{
		Particle p = new Particle(states, CompensatedDouble.class);
		p.mass = gm;
		p.x = r;
		p.vy = v;
		c.append(p);
		return p;
	}

	static double energy(PointMass a, PointMass b)
	{
		double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
		double dvx = b.vx - a.vx, dvy = b.vy - a.vy, dvz = b.vz - a.vz;
		double r = Math.sqrt(dx*dx + dy*dy + dz*dz);
		return 0.5*(dvx*dvx + dvy*dvy + dvz*dvz) - (a.mass + b.mass)/r;
	}

	@Test
	void everySolverStepsATwoBodyOrbitAndKeepsItsEnergy()
	{
		for (SolverType type : SolverType.values())
		{
			Simulator sim = new Simulator(type);
			SimSettings settings = new SimSettings();
			settings.timeStep = 86400;
			settings.collisionType = 0;
			sim.applyConfig(settings);
			Cluster system = new Cluster(sim.getSize(), sim.getBodyClass());
			Particle sun = body(system, GM_SUN, 0, 0, sim.getSize());
			// Perihelion at 1 AU of an orbit with eccentricity 0.3.
			double v = Math.sqrt(GM_SUN*1.3/AU);
			Particle planet = body(system, 3.986e14, AU, v, sim.getSize());
			double e0 = energy(sun, planet);
			for (int day = 0; day < 100; day++)
				sim.setState(system);
			sim.cleanup();
			assertEquals(type.code, sim.getTypeId(), type.name());
			assertTrue(planet.y > 0.5*AU, type.name() + " did not move the planet along its orbit");
			assertEquals(1.0, energy(sun, planet)/e0, 1e-6, type.name());
		}
	}

	@Test
	void pairKernelsFollowAnEccentricOrbit()
	{
		// mu = 1, semi-major axis 1, eccentricity 0.9: one period is 2 pi, perihelion 0.1.
		CollisionModel[] kernels = {new LinearDrift(), new DefaultSystem(), new ForestRuthIntegrator(),
			new KeplerDrift()};
		double[] tolerance = {2e-2, 2e-3, 1e-4, 1e-12};
		for (int k = 0; k < kernels.length; k++)
		{
			Cluster c = new Cluster();
			Particle a = body(c, 1, 0, 0, 1), b = body(c, 0, 0.1, Math.sqrt(19), 1);
			double e0 = energy(a, b);
			for (int i = 0; i < 1000; i++)
				kernels[k].integrate(a, b, 2*Math.PI/1000);
			String name = kernels[k].getClass().getSimpleName();
			assertEquals(1.0, energy(a, b)/e0, tolerance[k], name);
		}
		// The exact kernel crosses two and a half periods in one step and stands at aphelion.
		Cluster c = new Cluster();
		Particle a = body(c, 1, 0, 0, 1), b = body(c, 0, 0.1, Math.sqrt(19), 1);
		new KeplerDrift().integrate(a, b, 5*Math.PI);
		assertEquals(-1.9, b.x, 1e-9);
		assertEquals(0.0, b.y, 1e-9);
		assertEquals(-Math.sqrt(19)/19, b.vy, 1e-9);
	}

	@Test
	void collidingBodiesMergeOnlyWhenTheSettingsSaySo()
	{
		for (int collisionType : new int[] {0, 1})
		{
			Simulator sim = new Simulator(SolverType.SIMPLE);
			SimSettings settings = new SimSettings();
			settings.timeStep = 1;
			settings.collisionType = collisionType;
			sim.applyConfig(settings);
			Cluster system = new Cluster(sim.getSize(), sim.getBodyClass());
			Particle a = body(system, 1e3, 0, 0, sim.getSize());
			Particle b = body(system, 3e3, 10, 0, sim.getSize());
			// Head on at 20 m/s from 10 m: they touch within the one-second step.
			b.vx = -20;
			a.radius = b.radius = 1;
			sim.setState(system);
			sim.cleanup();
			assertEquals(collisionType == 1 ? 1 : 2, system.size, "collisionType " + collisionType);
			if (collisionType == 1)
			{
				// The heavier body takes the mass and the momentum of both.
				assertEquals(4e3, b.mass);
				assertEquals(-15, b.vx, 1e-9);
			}
		}
	}

	/** The integrators' walk over a system steps past an empty subsystem to the bodies after it. */
	@Test
	void walkGoesOnPastAnEmptySubsystem()
	{
		Cluster system = new Cluster();
		Particle sun = body(system, GM_SUN, 0, 0, 1);
		system.append(new Cluster());
		Particle planet = body(system, 3.986e14, AU, 29780, 1);
		EdgeWalker walk = new EdgeWalker();
		assertSame(sun, walk.first(system));
		assertSame(planet, walk.next(), "the body after the empty subsystem");
		assertNull(walk.next());
	}

	/** A body or observer at the given place and velocity. */
	static ViewTarget at(double x, double y, double z, double vx, double vy, double vz)
	{
		return new ViewTarget()
		{
			public MutableVector getPosition() { return new Vector3d(x, y, z); }
			public Vector3 getVelocity() { return new DoubleVector3(vx, vy, vz); }
			public double getMass() { return 0; }
			public String getName() { return ""; }
		};
	}

	@Test
	void lightTimeCorrectedBodyIsSeenWhereItWasWhenItsLightLeft()
	{
		// One light second away, moving sideways at 30 km/s: seen 30 km behind with light-time correction, where
		// it is when not, and where it is by an observer moving along with it.
		BodyView view = new BodyView(at(299792458, 0, 0, 0, 30000, 0));
		view.lightTimeCorrected = true;
		MutableVector seen = view.getRelativePosition(null);
		assertEquals(299792458, seen.getX(), 1e-3);
		assertEquals(-30000, seen.getY(), 1e-3);
		view.velocity = new DoubleVector3(0, 30000, 0);
		assertEquals(0, view.getRelativePosition(null).getY(), 1e-9);
		view.velocity = new DoubleVector3();
		view.lightTimeCorrected = false;
		assertEquals(0, view.getRelativePosition(null).getY(), 0);
	}

	@Test
	void meridianTrackRunsFromPoleToPoleAtItsLongitude()
	{
		MeridianTrack track = new MeridianTrack(new RigidTransform());
		track.setRadii(6378137, 6356752);
		track.setLongitude(Math.PI/2);
		MutableVector p = track.positionAt(0.5, new Vector3d());
		assertEquals(0, p.getX(), 1e-6);
		assertEquals(6378137, p.getY(), 1e-6);
		assertEquals(0, p.getZ(), 1e-6);
		p = track.positionAt(1, new Vector3d());
		assertEquals(6356752, p.getZ(), 1e-6);
		assertEquals(0, Math.hypot(p.getX(), p.getY()), 1e-6);
	}

	@Test
	void openRunsGoOnUntilStoppedThenUnfreezeTheDocument() throws Exception
	{
		// Run Forward and Run Backward evolve towards +/- infinity on the evolve thread; Stop ends
		// the run where it stands.
		SimulationDocument document = new SimulationDocument();
		Model tree = document.familyTree;
		Body sun = new Body(), planet = new Body();
		sun.state.number = tree.nextId();
		sun.state.mass = 1.989e30;
		planet.state.number = tree.nextId();
		planet.state.mass = 6e24;
		planet.state.getPosition().set(AU, 0, 0);
		planet.state.getVelocity().set(0, 29780, 0);
		tree.add(sun);
		tree.add(planet);
		document.simSettings.setTimeStep(3600.0);
		for (double direction : new double[] {1, -1})
		{
			double start = tree.time;
			document.evolve(new TimeEvent(direction * Double.POSITIVE_INFINITY), true, false);
			Thread.sleep(300);
			assertTrue(document.isEvolving(), "an open run is still going");
			document.stop();
			assertFalse(document.isEvolving());
			assertFalse(tree.frozen);
			assertTrue(direction * (tree.time - start) > 0, "time moved along the run");
			assertTrue(Double.isFinite(tree.time));
		}
	}
}
