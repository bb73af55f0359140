import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import syvidor.Body;
import syvidor.SingleBody;
import syvidor.BodyType;
import syvidor.Model;
import syvidor.Orbit;
import syvidor.RelativeMotion;
import syvidor.SimulationManager;

/**
 * Build tool (run by hand, not by Maven): makes the sample simulation that AppSettings.getRecentFiles
 * offers on a first start, "Sample Simulations/English/Solar System/Planets, Moon.ast", with the
 * program's own classes: a new document as File > New makes it (SimulationManager(), one star and a
 * table window), the star made the Sun, the eight planets and the Moon planted as Add Object plants a
 * body (Body, SingleBody fields, Model.add), their states from J2000 mean elements through the program's
 * Orbit and RelativeMotion.setFromOrbitalElements, written as SimulationManager.writeFile writes a
 * document (SimulationDocument.writeTo, then SimulationManager.writeTo).
 * Usage (needs a display for the table window, and the jar, whose path the program checks):
 *   java -cp target/SyviDor.jar build/MakeSample.java src/main/samples
 * which writes src/main/samples/Sample Simulations/English/Solar System/Planets, Moon.ast; the build
 * copies src/main/samples beside target/SyviDor.jar, where AppUtils.getAppDirectory looks.
 *
 * Elements: the planets (Earth: the Earth-Moon barycentre) from Standish's "Keplerian elements for
 * approximate positions of the major planets" (J2000 ecliptic and equinox, epoch J2000); the Moon's
 * mean elements at J2000 (ecliptic of date ~ J2000). Masses and equatorial radii: IAU / NASA fact
 * sheet values. All states are then moved to the barycentre, so the system does not drift.
 */
public class MakeSample
{
	private static final double AU = 1.495978707e11; // m
	private static final double G = 6.6725985e-11; // as Body.getGravParameter
	private static final double J2000 = 2451545.0 * 86400; // s on the Julian day scale

	/** name, type id, red, green, blue, mass (kg), radius (m), a (AU), e, i, L, long. peri., node (deg). */
	private static final Object[][] PLANETS = {
		{"Mercury", 25, 40, 37, 32, 3.3011e23, 2.4397e6, 0.38709927, 0.20563593, 7.00497902, 252.25032350, 77.45779628, 48.33076593},
		{"Venus", 25, 190, 178, 159, 4.8675e24, 6.0518e6, 0.72333566, 0.00677672, 3.39467605, 181.97909950, 131.60246718, 76.67984255},
		{"Earth", 25, 100, 112, 120, 5.9722e24, 6.3781e6, 1.00000261, 0.01671123, -0.00001531, 100.46457166, 102.93768193, 0.0},
		{"Mars", 25, 62, 40, 28, 6.4171e23, 3.3962e6, 1.52371034, 0.09339410, 1.84969142, -4.55343205, -23.94362959, 49.55953891},
		{"Jupiter", 21, 150, 140, 122, 1.89819e27, 7.1492e7, 5.20288700, 0.04838624, 1.30439695, 34.39644051, 14.72847983, 100.47390909},
		{"Saturn", 21, 140, 130, 112, 5.6834e26, 6.0268e7, 9.53667594, 0.05386179, 2.48599187, 49.95424423, 92.59887831, 113.66242448},
		{"Uranus", 22, 112, 128, 133, 8.6813e25, 2.5559e7, 19.18916464, 0.04725744, 0.77263783, 313.23810451, 170.95427630, 74.01692503},
		{"Neptune", 22, 90, 112, 136, 1.02413e26, 2.4764e7, 30.06992276, 0.00859048, 1.77004347, -55.12002969, 44.96476227, 131.78422574},
	};

	/** The Moon about the Earth: a (m), e, i, L, long. perigee, node (deg). */
	private static final Object[] MOON = {"Moon", 30, 32, 31, 29, 7.342e22, 1.7374e6, 3.84399e8, 0.0549, 5.145, 218.316, 83.353, 125.045};

	private static final double SUN_MASS = 1.98892e30, SUN_RADIUS = 6.96e8, SUN_LUMINOSITY = 3.846e26;

	/** JPL's body numbers, by which the program knows a Solar System (Model.findRootFamily: the Sun is 10). */
	private static final java.util.Map<Object, Integer> NUMBERS = java.util.Map.of("Mercury", 199, "Venus", 299,
		"Earth", 399, "Mars", 499, "Jupiter", 599, "Saturn", 699, "Uranus", 799, "Neptune", 899, "Moon", 301);

	public static void main(String[] args) throws Exception
	{
		File file = new File(args[0], "Sample Simulations/English/Solar System/Planets, Moon.ast");
		Files.createDirectories(file.getParentFile().toPath());

		// File > New: an untitled document with one star and a table window.
		SimulationManager manager = new SimulationManager();
		Model tree = manager.document.familyTree;
		SingleBody sun = tree.getFamily(0).state;
		sun.name = "Sun";
		sun.number = 10;
		sun.mass = SUN_MASS;
		sun.radius = SUN_RADIUS;
		sun.luminosity = SUN_LUMINOSITY;

		Body earth = null;
		for (Object[] p : PLANETS)
		{
			Body body = plant(tree, p, SUN_MASS, num(p[7]) * AU);
			if (p[0].equals("Earth"))
				earth = body;
		}
		// The Earth row holds the Earth-Moon barycentre; the Earth and the Moon share it by mass.
		Body moon = plant(tree, MOON, num(earth.state.mass), num(MOON[7]));
		double share = moon.state.mass / (moon.state.mass + earth.state.mass);
		double[] rel = {moon.state.getPosition().getX(), moon.state.getPosition().getY(), moon.state.getPosition().getZ(),
			moon.state.getVelocity().getX(), moon.state.getVelocity().getY(), moon.state.getVelocity().getZ()};
		double[] bary = state(earth.state);
		setState(earth.state, bary, rel, -share);
		setState(moon.state, bary, rel, 1 - share);

		// To the barycentre.
		double[] sum = new double[6];
		double total = 0;
		for (int i = 0; i < tree.families.size(); i++)
		{
			SingleBody s = tree.getFamily(i).state;
			double[] v = state(s);
			for (int k = 0; k < 6; k++)
				sum[k] += s.mass * v[k];
			total += s.mass;
		}
		for (int i = 0; i < tree.families.size(); i++)
		{
			SingleBody s = tree.getFamily(i).state;
			double[] v = state(s);
			for (int k = 0; k < 6; k++)
				v[k] -= sum[k] / total;
			setState(s, v, new double[6], 0);
		}
		tree.setTime(J2000);

		manager.document.file = file;
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file))))
		{
			manager.document.writeTo(out);
			manager.writeTo(out);
		}
		System.out.println(tree.families.size() + " bodies written to " + file);
		System.exit(0);
	}

	/** Adds a body as Add Object does, on its orbit about a centre at rest at the origin. */
	private static Body plant(Model tree, Object[] p, double centreMass, double a)
	{
		Body body = new Body();
		SingleBody properties = body.state;
		properties.number = NUMBERS.get(p[0]);
		properties.name = (String) p[0];
		properties.setType(BodyType.fromId((byte) ((Integer) p[1]).intValue()));
		properties.setRed((Integer) p[2]);
		properties.setGreen((Integer) p[3]);
		properties.setBlue((Integer) p[4]);
		properties.mass = num(p[5]);
		properties.radius = num(p[6]);
		properties.luminosity = 0;

		double e = num(p[8]);
		double periapsis = wrap(num(p[11]));
		Orbit orbit = new Orbit();
		orbit.setSemiMajorAxis(a);
		orbit.setEccentricity(e);
		orbit.setInclination(Math.toRadians(Math.abs(num(p[9]))));
		orbit.setAscendingNode(wrap(num(p[12]) + (num(p[9]) < 0 ? 180 : 0)));
		orbit.setLongitudeOfPeriapsis(periapsis);
		double meanAnomaly = Math.IEEEremainder(Math.toRadians(num(p[10])) - periapsis, 2 * Math.PI);
		orbit.setMeanAnomaly(meanAnomaly);
		RelativeMotion motion = new RelativeMotion();
		motion.setFromOrbitalElements(G * (centreMass + properties.mass), orbit);

		// Kepler's equation solved here too: the distance must agree.
		double E = meanAnomaly;
		for (int k = 0; k < 50; k++)
			E -= (E - e * Math.sin(E) - meanAnomaly) / (1 - e * Math.cos(E));
		double r = a * (1 - e * Math.cos(E));
		if (Math.abs(motion.position.getLength() / r - 1) > 1e-9)
			throw new IllegalStateException(p[0] + ": r " + motion.position.getLength() + " instead of " + r);

		properties.getPosition().set(motion.position.getX(), motion.position.getY(), motion.position.getZ());
		properties.getVelocity().set(motion.velocity.getX(), motion.velocity.getY(), motion.velocity.getZ());
		tree.add(body);
		return body;
	}

	private static double[] state(SingleBody s)
	{
		return new double[] {s.getPosition().getX(), s.getPosition().getY(), s.getPosition().getZ(),
			s.getVelocity().getX(), s.getVelocity().getY(), s.getVelocity().getZ()};
	}

	private static void setState(SingleBody s, double[] base, double[] offset, double factor)
	{
		s.getPosition().set(base[0] + factor * offset[0], base[1] + factor * offset[1], base[2] + factor * offset[2]);
		s.getVelocity().set(base[3] + factor * offset[3], base[4] + factor * offset[4], base[5] + factor * offset[5]);
	}

	private static double wrap(double degrees)
	{
		double r = Math.toRadians(degrees) % (2 * Math.PI);
		return r < 0 ? r + 2 * Math.PI : r;
	}

	private static double num(Object o)
	{
		return ((Number) o).doubleValue();
	}
}
