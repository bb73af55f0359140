package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.*;

/**
 * Edit > Import Objects: one line of each catalogue layout, taken from the stand-in files in
 * stubs/, parsed into its elements (meters, radians, Julian-day seconds).
 */
class ImportTest
{
	private static final double AU = 1.49597870691E11, DEG = Math.PI / 180, DAY = 86400;

	/** The lines of a stand-in file. */
	private static List<String> lines(String path) throws IOException
	{
		return Files.readAllLines(Paths.get("stubs", path), StandardCharsets.ISO_8859_1);
	}

	@Test
	void asteroidLayoutsOfJplAndMpc() throws IOException
	{
		// JPL numbered (line 2; lines 0 and 1 are the column headings, which parse to nothing)
		List<String> numbered = lines("dat/ELEMENTS.NUMBR");
		assertNull(new JplNumberedAsteroidParser().parse(numbered.get(0)));
		assertNull(new JplNumberedAsteroidParser().parse(numbered.get(1)));
		AsteroidOrbit ceres = (AsteroidOrbit) new JplNumberedAsteroidParser().parse(numbered.get(2));
		assertEquals(1, ceres.getCatalogNumber());
		assertEquals("Ceres", ceres.getDesignation().toString());
		assertEquals((2400000.5 + 60600) * DAY, ceres.getEpoch(), 1e-3);
		assertEquals(2.7660431 * AU, ceres.getSemiMajorAxis(), 1);
		assertEquals(0.078501, ceres.getEccentricity(), 1e-12);
		assertEquals(10.58769 * DEG, ceres.getInclination(), 1e-12);
		assertEquals(73.29976 * DEG, ceres.getArgumentOfPeriapsis(), 1e-12);
		assertEquals(80.24963 * DEG, ceres.getAscendingNode(), 1e-12);
		assertEquals(60.0787728 * DEG, ceres.getMeanAnomaly(), 1e-12);
		assertEquals(3.34, ceres.getAbsoluteMagnitude(), 1e-12);
		assertEquals(0.12, ceres.getMagnitudeSlope(), 1e-12);
		assertEquals("JPL 48", ceres.getReference());

		// JPL unnumbered: a provisional designation, no number; M beyond 180 degrees wraps
		AsteroidOrbit ap7 = (AsteroidOrbit) new JplUnnumberedAsteroidParser().parse(lines("dat/ELEMENTS.UNNUM").get(4));
		assertEquals(0, ap7.getCatalogNumber());
		assertEquals(1, ap7.getDesignation().type);
		assertEquals("2022 AP7", ap7.getDesignation().toString());
		assertEquals((2400000.5 + 60800) * DAY, ap7.getEpoch(), 1e-3);
		assertEquals(2.9252 * AU, ap7.getSemiMajorAxis(), 1);
		assertEquals(238.13 * DEG, ap7.getArgumentOfPeriapsis(), 1e-12);
		assertEquals(23.82 * DEG, ap7.getAscendingNode(), 1e-12);
		assertEquals((281.4 - 360) * DEG, ap7.getMeanAnomaly(), 1e-12);
		assertEquals(17.35, ap7.getAbsoluteMagnitude(), 1e-12);

		// MPC minor planets: H first, node before w, epoch as a Julian date, G always 0.15
		AsteroidOrbit toutatis = (AsteroidOrbit) new MpcMinorPlanetParser()
			.parse(lines("iau/Ephemerides/CritList/Soft07CritList.txt").get(2));
		assertEquals(4179, toutatis.getCatalogNumber());
		assertEquals("Toutatis", toutatis.getDesignation().toString());
		assertEquals(15.13, toutatis.getAbsoluteMagnitude(), 1e-12);
		assertEquals(2.5432 * AU, toutatis.getSemiMajorAxis(), 1);
		assertEquals(0.6247, toutatis.getEccentricity(), 1e-12);
		assertEquals(0.448 * DEG, toutatis.getInclination(), 1e-12);
		assertEquals(125.37 * DEG, toutatis.getAscendingNode(), 1e-12);
		assertEquals(278.71 * DEG, toutatis.getArgumentOfPeriapsis(), 1e-12);
		assertEquals(100.0 * DEG, toutatis.getMeanAnomaly(), 1e-12);
		assertEquals(2460600.5 * DAY, toutatis.getEpoch(), 1e-3);
		assertEquals(0.15, toutatis.getMagnitudeSlope(), 1e-12);
	}

	@Test
	void cometLayoutsOfJplAndMpc() throws IOException
	{
		// JPL: "C/1995 O1 (Hale-Bopp)" splits into designation and name; Tp is a calendar date
		CometEntry haleBopp = (CometEntry) new MpcElementsParser()
			.parse(lines("dat/ELEMENTS.COMET").get(5));
		assertEquals("C/1995 O1", haleBopp.getDesignation().toString());
		assertEquals("Hale-Bopp", haleBopp.getName());
		assertEquals((2400000.5 + 50460) * DAY, haleBopp.getEpoch(), 1e-3);
		assertEquals(0.9142421 * AU, haleBopp.getPerihelionDistance(), 1);
		assertEquals(0.9951416, haleBopp.getEccentricity(), 1e-12);
		assertEquals(89.42926 * DEG, haleBopp.getInclination(), 1e-12);
		assertEquals(130.58832 * DEG, haleBopp.getArgPerihelion(), 1e-12);
		assertEquals(282.4707 * DEG, haleBopp.getAscendingNode(), 1e-12);
		// 1997 April 1.13453 is JD 2450539.63453
		assertEquals(2450539.63453 * DAY, haleBopp.getPerihelionTime(), 1e-3);
		assertEquals("JPL J973/35", haleBopp.getReference());

		// JPL numbered comet: "1P/Halley" splits at the slash
		CometEntry halley = (CometEntry) new MpcElementsParser().parse(lines("dat/ELEMENTS.COMET").get(2));
		assertEquals("1P", halley.getDesignation().toString());
		assertEquals("Halley", halley.getName());

		// MPC: name, H, e, q, node, w, i, Tp and epoch as Julian dates, designation at the end
		CometEntry atlas = (CometEntry) new LineParser()
			.parse(lines("iau/Ephemerides/Comets/Soft07Cmt.txt").get(3));
		assertEquals("C/2023 A3", atlas.getDesignation().toString());
		assertEquals("Tsuchinshan-ATLAS", atlas.getName());
		assertEquals(5.5, atlas.getAbsMagnitude(), 1e-12);
		assertEquals(1.000125, atlas.getEccentricity(), 1e-12);
		assertEquals(0.391432 * AU, atlas.getPerihelionDistance(), 1);
		assertEquals(21.5597 * DEG, atlas.getAscendingNode(), 1e-12);
		assertEquals(308.4886 * DEG, atlas.getArgPerihelion(), 1e-12);
		assertEquals(139.1113 * DEG, atlas.getInclination(), 1e-12);
		assertEquals(2460581.243 * DAY, atlas.getPerihelionTime(), 1e-3);
		assertEquals(2460600.5 * DAY, atlas.getEpoch(), 1e-3);
	}

	/**
	 * An imported object lies where its elements put it: each record, made a body and set in orbit
	 * about the Sun as the import does (toEntry, insertChild, updateOrbitState), sits at the
	 * distance its anomaly gives and moves at the vis-viva speed. Ceres from its mean anomaly,
	 * Halley from its time of perihelion, each anomaly solved here by Kepler's equation.
	 */
	@Test
	void importedObjectLiesWhereItsElementsPutIt() throws IOException
	{
		AsteroidOrbit ceres = (AsteroidOrbit) new JplNumberedAsteroidParser().parse(lines("dat/ELEMENTS.NUMBR").get(2));
		CometEntry halley = (CometEntry) new MpcElementsParser().parse(lines("dat/ELEMENTS.COMET").get(2));
		double[][] cases = {
			// a, e, mean anomaly at the epoch
			{2.7660431 * AU, 0.078501, 60.0787728 * DEG},
			{halley.getPerihelionDistance() / (1 - halley.getEccentricity()), halley.getEccentricity(), 0},
		};
		double sunMass = 1.98892e30, gm = 6.6725985e-11 * sunMass;
		double halleyA = cases[1][0];
		cases[1][2] = Math.sqrt(gm / (halleyA * halleyA * halleyA)) * (halley.getEpoch() - halley.getPerihelionTime());
		ImportedObject[] records = {ceres, halley};
		for (int k = 0; k < 2; k++)
		{
			Body sun = new Body();
			sun.state.mass = sunMass;
			Body body = ImportObjectsAction.toEntry(records[k]);
			sun.insertChild(1, body);
			body.updateOrbitState();

			double a = cases[k][0], e = cases[k][1], m = cases[k][2], anomaly = m;
			for (int n = 0; n < 50; n++)
				anomaly -= (anomaly - e * Math.sin(anomaly) - m) / (1 - e * Math.cos(anomaly));
			double r = a * (1 - e * Math.cos(anomaly));
			double v = Math.sqrt(gm * (2 / r - 1 / a));
			assertEquals(1, body.motion.position.getLength() / r, 1e-6, records[k].getName());
			assertEquals(1, body.motion.velocity.length() / v, 1e-6, records[k].getName());
		}
	}
}
