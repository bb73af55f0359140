/*
 * Builds a small document in code, a star with a planet on a circular 1 AU orbit and a one-hour
 * step, and checks that it survives a write and read through data streams, runs forward and back
 * to its start, and nests an added moon under its planet after a rebuild. One more test builds the
 * application's new document on the event thread.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import org.junit.jupiter.api.*;

/**
 * The simulation document (SimulationDocument): its .ast record and its evolution.
 */
class DocumentTest
{
	private static final double SUN_MASS = 1.989e30;
	private static final double AU = 1.496e11;

	/** A star with a planet on a circular orbit of 1 AU. */
	private static SimulationDocument twoBodies()
	{
		SimulationDocument document = new SimulationDocument();
		Model tree = document.familyTree;
		tree.add(body(tree, "Star", BodyType.STAR, SUN_MASS, 7e8, 0, 0));
		// Circular speed sqrt(GM/r) with the program's G, about 29.8 km/s here.
		double speed = Math.sqrt(6.6725985e-11 * SUN_MASS / AU);
		tree.add(body(tree, "Planet", BodyType.PLANET, 6e24, 6.4e6, AU, speed));
		document.simSettings.setTimeStep(3600.0);
		document.simSettings.setMassThreshold(1.0E20);
		return document;
	}

	private static Body body(Model tree, String name, BodyType type, double mass, double radius, double x, double vy)
	{
		Body body = new Body();
		SingleBody record = body.state;
		record.number = tree.nextId();
		record.name = name;
		record.setType(type);
		record.mass = mass;
		record.radius = radius;
		record.getPosition().set(x, 0, 0);
		record.getVelocity().set(0, vy, 0);
		return body;
	}

	@Test
	void documentReadBackHoldsTheSameBodiesAndSettings() throws Exception
	{
		SimulationDocument document = twoBodies();
		// Values that differ from the helper's 3600, so the read-back shows these settings were
		// written.
		document.simSettings.setTimeStep(864.0);
		document.metricUnits = false;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		document.writeTo(new DataOutputStream(bytes));
		SimulationDocument copy = new SimulationDocument(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

		assertEquals(2, copy.familyTree.families.size());
		for (int k = 0; k < 2; ++k)
		{
			// Families are matched by index, so the read must keep their order.
			SingleBody a = document.familyTree.getFamily(k).state, b = copy.familyTree.getFamily(k).state;
			assertEquals(a.number, b.number);
			assertEquals(a.name, b.name);
			assertEquals(a.mass, b.mass);
			assertEquals(a.getPosition().getX(), b.getPosition().getX());
			assertEquals(a.getVelocity().getY(), b.getVelocity().getY());
		}
		assertEquals(864.0, copy.simSettings.timeStep);
		assertEquals(1.0E20, copy.simSettings.massThreshold);
		assertFalse(copy.metricUnits);
	}

	@Test
	void twoBodiesEvolvedForwardThenBackReturnToTheirStart() throws Exception
	{
		SimulationDocument document = twoBodies();
		Model tree = document.familyTree;
		double[] start = planetState(tree);

		// Thirty days is about 29.6 degrees of the year-long orbit, a chord near 0.52 AU, above
		// the 0.3 AU check.
		evolveTo(document, 30 * 86400.0);
		assertEquals(30 * 86400.0, tree.time, 1e-6);
		double[] moved = planetState(tree);
		assertTrue(Math.hypot(moved[0] - start[0], moved[1] - start[1]) > 0.3 * AU, "the planet moved");

		// Running back to time 0 must retrace the path, within 1e-5 AU (about 1500 km) in position
		// and a relative 1e-5 in y velocity.
		evolveTo(document, 0.0);
		double[] back = planetState(tree);
		assertEquals(0.0, tree.time, 1e-6);
		assertEquals(start[0], back[0], 1e-5 * AU);
		assertEquals(start[1], back[1], 1e-5 * AU);
		assertEquals(start[3], back[3], 1e-5 * start[3]);
	}

	@Test
	void sunPlanetAndMoonHangAsSunPlanetMoonAfterReset()
	{
		SimulationDocument document = twoBodies();
		Model tree = document.familyTree;
		// 384,400 km from the planet: inside its sphere of influence, 1 AU (6e24 / 2e30)^(2/5).
		double speed = Math.sqrt(6.6725985e-11 * SUN_MASS / AU) + Math.sqrt(6.6725985e-11 * 6e24 / 3.844e8);
		// Adds the moon's circular speed about the planet, about 1.02 km/s, to the planet's own.
		tree.add(body(tree, "Moon", BodyType.MOON, 7.35e22, 1.7e6, AU + 3.844e8, speed));
		// Regroups the flat list into the hierarchy the asserts below read.
		tree.rebuild();

		Body sun = tree.findByName("Star"), planet = tree.findByName("Planet"), moon = tree.findByName("Moon");
		assertNull(sun.getParent());
		assertSame(sun, planet.getParent());
		assertSame(planet, moon.getParent());
		assertSame(sun, tree.getSelectedFamily());
		assertEquals("1/1", moon.stats.toString());
		assertEquals(AU, planet.orbit.semiMajorAxis, 0.01 * AU);
		// One AU about a solar mass takes about a year; the tolerance is one percent.
		assertEquals(365.25 * 86400.0, planet.getPeriod(), 0.01 * 365.25 * 86400.0);
		assertTrue(tree.isConsistent());
	}

	/** File > New: the new star has a star's mass and luminosity; a planet's type is heavy and dark. */
	@Test
	void newDocumentsStarHasAStarsMassAndLuminosity() throws Exception
	{
		// The manager builds Swing windows, so it is made on the event thread, and its frames are
		// disposed before the asserts.
		EventQueue.invokeAndWait(() -> {
			SimulationManager manager = new SimulationManager();
			SingleBody star = manager.document.familyTree.getFamily(0).state;
			// Loops over a copy of the window list, so disposing frames cannot disturb the loop.
			for (Object frame : new ArrayList(manager.frames.windows))
				((AppFrame)frame).dispose();
			assertEquals(0.9 * 1.98891691172468e30, star.mass, 1e21);
			assertEquals(0.982 * 3.846e26, star.luminosity, 1e17);
			assertEquals(4.6e25, BodyType.PLANET.mass);
			assertEquals(0.0, BodyType.PLANET.luminosity);
		});
	}

	private static void evolveTo(SimulationDocument document, double time) throws InterruptedException
	{
		// evolve returns before the run ends; polls every 10 ms until evolution stops and the tree
		// is unfrozen, failing after 60 s.
		document.evolve(new TimeEvent(time), false, false);
		long end = System.currentTimeMillis() + 60_000;
		while (document.isEvolving() || document.familyTree.frozen)
		{
			assertTrue(System.currentTimeMillis() < end, "evolution ends");
			Thread.sleep(10);
		}
	}

	/** x, y of the planet's position and x, y of its velocity. */
	private static double[] planetState(Model tree)
	{
		SingleBody planet = tree.findByName("Planet").state;
		return new double[] { planet.getPosition().getX(), planet.getPosition().getY(),
				planet.getVelocity().getX(), planet.getVelocity().getY() };
	}
}
