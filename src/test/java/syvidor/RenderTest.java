package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

/**
 * The view's geometry: the frame transforms the sky view turns and moves with, and the
 * trajectory curve that trajectories and histories are drawn along.
 */
class RenderTest
{
	private static void assertPoint(double x, double y, double z, MutableVector v)
	{
		assertEquals(x, v.getX(), 1e-9);
		assertEquals(y, v.getY(), 1e-9);
		assertEquals(z, v.getZ(), 1e-9);
	}

	@Test
	void composedViewTransformAppliesInOrderAndInverts()
	{
		// A: a quarter turn about z, then a shift; B: a quarter turn about x, then another shift
		RigidTransform a = new RigidTransform(new Matrix3x3(Math.PI / 2, 2), new Translation(1, 2, 3));
		RigidTransform b = new RigidTransform(new Matrix3x3(Math.PI / 2, 0), new Translation(-4, 0, 5));

		Vector3d expected = new Vector3d(0.3, -1.7, 2.5);
		expected.transform(a);
		expected.transform(b);

		RigidTransform ab = ((RigidTransform) a.clone()).compose(b);
		Vector3d v = new Vector3d(0.3, -1.7, 2.5);
		v.transform(ab);
		assertPoint(expected.getX(), expected.getY(), expected.getZ(), v);

		v.transform(ab.inverse());
		assertPoint(0.3, -1.7, 2.5, v);
	}

	@Test
	void trajectoryPassesThroughItsWaypointsInTimeOrder()
	{
		HermiteTrajectory curve = new HermiteTrajectory(new RigidTransform());
		// Plotted out of time order; the curve sorts them
		curve.addWaypoint(20.0, new Vector3d(4, 0, 9));
		curve.addWaypoint(0.0, new Vector3d(1, 2, 3));
		curve.addWaypoint(10.0, new Vector3d(-2, 5, 7));

		assertEquals(0.0, curve.getStartTime());
		assertEquals(20.0, curve.getEndTime());
		assertPoint(1, 2, 3, curve.positionAt(0.0, new Vector3d()));
		assertPoint(-2, 5, 7, curve.positionAt(0.5, new Vector3d()));
		assertPoint(4, 0, 9, curve.positionAt(1.0, new Vector3d()));
		assertThrows(IllegalArgumentException.class, () -> curve.positionAt(1.5, new Vector3d()));
	}

	@Test
	void trajectoryHeadsAlongItsPathAtBothEnds()
	{
		// Histories: a time label stands across the path at its waypoint, so the direction
		// there must follow the path, also at the first and last waypoints of a planet's arc.
		HermiteTrajectory curve = new HermiteTrajectory(new RigidTransform());
		for (int k = 0; k < 4; k++)
			curve.addWaypoint(k, new Vector3d(1e11 * Math.cos(0.01 * k), 1e11 * Math.sin(0.01 * k), 0));
		for (double t : new double[] {0.0, 1.0})
		{
			Vector3 v = curve.velocityAt(t, new DoubleVector3());
			MutableVector p = curve.positionAt(t, new Vector3d());
			// Anticlockwise along the circle: perpendicular to the radius, turning positive
			assertTrue(p.getX() * v.getY() - p.getY() * v.getX() > 0.999 * p.getNorm() * v.length(), "t = " + t);
		}
	}

	@Test
	void orbitLinePassesThroughItsPlanetNearTheEcliptic() throws Exception
	{
		// Show All Orbits: the line drawn for Neptune meets Neptune at its true anomaly and
		// stays within its small inclination of the ecliptic.
		SimulationManager manager = new SimulationManager(new java.io.File("target/Sample Simulations/English/Solar System/Planets, Moon.ast"));
		Body neptune = manager.document.familyTree.findByName("Neptune");
		ConicOrbitModel orbit = new ConicOrbitModel(new RigidTransform());
		orbit.setBody(neptune);
		MutableVector at = neptune.state.getPosition();
		MutableVector p = orbit.positionAt(orbit.parameterAt(neptune.orbit.getTrueAnomaly()), new Vector3d());
		assertEquals(0, Math.hypot(Math.hypot(p.getX() - at.getX(), p.getY() - at.getY()), p.getZ() - at.getZ()) / at.getNorm(), 1e-6);
		for (double f = 0; f <= 1; f += 0.125)
		{
			orbit.positionAt(f, p);
			assertTrue(Math.abs(p.getZ()) < 0.05 * p.getNorm());
		}
	}

	/** The first colour other than black within 3 pixels of (x, y), or 0. */
	private static int colorNear(java.awt.image.BufferedImage image, int x, int y)
	{
		for (int dx = -3; dx <= 3; dx++)
			for (int dy = -3; dy <= 3; dy++)
				if ((image.getRGB(x + dx, y + dy) & 0xFFFFFF) != 0) return image.getRGB(x + dx, y + dy) & 0xFFFFFF;
		return 0;
	}

	@Test
	void coordinateAxesDrawExceptOneAlongTheLineOfSight()
	{
		// Coordinate Axes: the origin lies 10 ahead, seen 0.25 degree off the z axis
		ViewSettings view = new ViewSettings();
		view.orientation = new RigidTransform(new Matrix3x3(), new Translation(0.03, 0.03, 10));
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(view.width, view.height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.translate(view.width / 2, view.height / 2);
		g.setColor(new java.awt.Color(200, 100, 50));
		new AxesRenderer(view, g).drawAxes();

		int cx = view.width / 2, cy = view.height / 2;
		assertEquals(0xC86432, colorNear(image, cx + 100, cy), "bright positive x half");
		assertEquals(0x643219, colorNear(image, cx - 100, cy), "dim negative x half");
		assertEquals(0xC86432, colorNear(image, cx, cy + 100), "bright positive y half");
		// Drawn, the z axis would run out along the diagonal toward the viewer
		assertEquals(0, colorNear(image, cx + 100, cy + 100) | colorNear(image, cx - 100, cy - 100));
	}
}
