import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import syvidor.AstroConstants;
import syvidor.BodyType;
import syvidor.Constellation;
import syvidor.ConstellationCatalog;
import syvidor.FloatStar;
import syvidor.ConstellationBoundaries;
import syvidor.SphericalCoords;
import syvidor.SphericalPoint;
import syvidor.StarIdentityImpl;
import syvidor.Vector3d;

/**
 * Build tool (run by hand, not by Maven): writes the star catalogue files Stars06.dat to
 * Stars12.dat and Constellations.dat that StarCatalog.loadCatalog and ConstellationCatalog read,
 * through the program's own writers FloatStar.writeTo and Constellation.write.
 * Usage: java -cp target/classes build/MakeStarData.java src/main/resources/Resources/Stars
 *
 * The stars are real ones: J2000 position, visual magnitude V, colour index B-V, distance, spectral
 * class, radius and mass (Hipparcos / Yale Bright Star values, rounded). Stars06 holds those to
 * magnitude 6, Stars07 those from 6 to 7 and so on (none fainter than 8 yet). In the files, as the sky
 * view and the star window read them, a star has: position in metres in the J2000 ecliptic frame
 * (the equatorial direction turned by AstroConstants.AXIS, as the view turns the boundaries), zero
 * velocity, luminosity in watts chosen so that L / (4 pi d^2) gives back V (Photometry's scale),
 * radius in metres, mass in kg, colour bytes encoding B-V as Star.getTemperature decodes it, and
 * Bayer abbreviation (proper name field), Flamsteed, HR, HD and HIP numbers as StarInfoPanel
 * shows them.
 *
 * The constellations hold their real stick figures (skeleton: indices into the loaded star list,
 * a negative index starting a new line) and a simplified boundary: a polygon along lines of B1875
 * right ascension and declination near the IAU one, drawn so that each shipped star falls inside
 * its own constellation (checked below through ConstellationBoundaries.lookup, as the star window looks it up).
 */
public class MakeStarData
{
	private static final double PARSEC = 3.0856775814913673e16; // m
	private static final double SOLAR_LUMINOSITY = 3.846e26; // W, as Unit.SOLAR_LUMINOSITY
	private static final double SOLAR_RADIUS = 6.96e8; // m, as Unit.SOLAR_RADIUS
	private static final double SOLAR_MASS = 1.98892e30; // kg, as Unit.SOLAR_MASS

	/**
	 * name, Bayer abbreviation, Flamsteed no., constellation, HR, HD, HIP, RA (h m s), Dec (sign d m
	 * s), V, B-V, distance (pc), luminosity class (type id: 10 Ia-Ib, 11 II, 12 III, 13 IV, 14 V,
	 * 15 VI), radius (solar), mass (solar).
	 */
	private static final Object[][] STARS = {
		{"Sirius", "Alp", 9, "CMa", 2491, 48915, 32349, 6, 45, 8.92, -1, 16, 42, 58.0, -1.46, 0.00, 2.64, 14, 1.71, 2.06},
		{"Canopus", "Alp", 0, "Car", 2326, 45348, 30438, 6, 23, 57.11, -1, 52, 41, 44.4, -0.74, 0.15, 95.0, 11, 71.0, 8.0},
		{"Rigil Kentaurus", "Alp1", 0, "Cen", 5459, 128620, 71683, 14, 39, 36.49, -1, 60, 50, 2.4, -0.27, 0.71, 1.34, 14, 1.22, 1.10},
		{"Arcturus", "Alp", 16, "Boo", 5340, 124897, 69673, 14, 15, 39.67, 1, 19, 10, 56.7, -0.05, 1.23, 11.26, 12, 25.4, 1.08},
		{"Vega", "Alp", 3, "Lyr", 7001, 172167, 91262, 18, 36, 56.34, 1, 38, 47, 1.3, 0.03, 0.00, 7.68, 14, 2.36, 2.14},
		{"Capella", "Alp", 13, "Aur", 1708, 34029, 24608, 5, 16, 41.36, 1, 45, 59, 52.8, 0.08, 0.80, 13.1, 12, 11.98, 2.57},
		{"Rigel", "Bet", 19, "Ori", 1713, 34085, 24436, 5, 14, 32.27, -1, 8, 12, 5.9, 0.13, -0.03, 264.0, 10, 78.9, 21.0},
		{"Procyon", "Alp", 10, "CMi", 2943, 61421, 37279, 7, 39, 18.12, 1, 5, 13, 30.0, 0.34, 0.42, 3.51, 14, 2.05, 1.50},
		{"Achernar", "Alp", 0, "Eri", 472, 10144, 7588, 1, 37, 42.85, -1, 57, 14, 12.3, 0.46, -0.16, 42.7, 14, 7.3, 6.7},
		{"Betelgeuse", "Alp", 58, "Ori", 2061, 39801, 27989, 5, 55, 10.31, 1, 7, 24, 25.4, 0.50, 1.85, 168.0, 10, 764.0, 16.5},
		{"Hadar", "Bet", 0, "Cen", 5267, 122451, 68702, 14, 3, 49.41, -1, 60, 22, 22.9, 0.61, -0.23, 120.0, 12, 8.6, 12.0},
		{"Altair", "Alp", 53, "Aql", 7557, 187642, 97649, 19, 50, 47.00, 1, 8, 52, 6.0, 0.76, 0.22, 5.13, 14, 1.8, 1.8},
		{"Acrux", "Alp1", 0, "Cru", 4730, 108248, 60718, 12, 26, 35.90, -1, 63, 5, 56.7, 0.76, -0.24, 99.0, 13, 7.8, 17.8},
		{"Aldebaran", "Alp", 87, "Tau", 1457, 29139, 21421, 4, 35, 55.24, 1, 16, 30, 33.5, 0.86, 1.54, 20.0, 12, 44.2, 1.16},
		{"Spica", "Alp", 67, "Vir", 5056, 116658, 65474, 13, 25, 11.58, -1, 11, 9, 40.8, 0.97, -0.23, 77.0, 13, 7.47, 11.4},
		{"Antares", "Alp", 21, "Sco", 6134, 148478, 80763, 16, 29, 24.46, -1, 26, 25, 55.2, 1.09, 1.83, 170.0, 10, 680.0, 12.0},
		{"Pollux", "Bet", 78, "Gem", 2990, 62509, 37826, 7, 45, 18.95, 1, 28, 1, 34.3, 1.14, 1.00, 10.36, 12, 8.8, 1.91},
		{"Fomalhaut", "Alp", 24, "PsA", 8728, 216956, 113368, 22, 57, 39.05, -1, 29, 37, 20.1, 1.16, 0.09, 7.70, 14, 1.84, 1.92},
		{"Deneb", "Alp", 50, "Cyg", 7924, 197345, 102098, 20, 41, 25.92, 1, 45, 16, 49.2, 1.25, 0.09, 802.0, 10, 203.0, 19.0},
		{"Mimosa", "Bet", 0, "Cru", 4853, 111123, 62434, 12, 47, 43.27, -1, 59, 41, 19.6, 1.25, -0.24, 85.0, 12, 8.4, 16.0},
		{"Regulus", "Alp", 32, "Leo", 3982, 87901, 49669, 10, 8, 22.31, 1, 11, 58, 2.0, 1.35, -0.11, 24.3, 13, 4.35, 3.8},
		{"Adhara", "Eps", 21, "CMa", 2618, 52089, 33579, 6, 58, 37.55, -1, 28, 58, 19.5, 1.50, -0.21, 124.0, 11, 13.9, 12.6},
		{"Castor", "Alp", 66, "Gem", 2891, 60179, 36850, 7, 34, 35.86, 1, 31, 53, 17.8, 1.58, 0.03, 15.6, 14, 2.4, 2.76},
		{"Gacrux", "Gam", 0, "Cru", 4763, 108903, 61084, 12, 31, 9.96, -1, 57, 6, 47.6, 1.63, 1.59, 27.0, 12, 84.0, 1.5},
		{"Shaula", "Lam", 35, "Sco", 6527, 158926, 85927, 17, 33, 36.52, -1, 37, 6, 13.8, 1.62, -0.22, 175.0, 13, 8.8, 14.5},
		{"Bellatrix", "Gam", 24, "Ori", 1790, 35468, 25336, 5, 25, 7.86, 1, 6, 20, 58.9, 1.64, -0.22, 77.0, 12, 5.75, 7.7},
		{"Elnath", "Bet", 112, "Tau", 1791, 35497, 25428, 5, 26, 17.51, 1, 28, 36, 26.8, 1.65, -0.13, 41.0, 12, 4.2, 5.0},
		{"Alnilam", "Eps", 46, "Ori", 1903, 37128, 26311, 5, 36, 12.81, -1, 1, 12, 6.9, 1.69, -0.18, 606.0, 10, 32.4, 40.0},
		{"Alnitak", "Zet", 50, "Ori", 1948, 37742, 26727, 5, 40, 45.53, -1, 1, 56, 33.3, 1.77, -0.21, 226.0, 10, 20.0, 33.0},
		{"Alioth", "Eps", 77, "UMa", 4905, 112185, 62956, 12, 54, 1.75, 1, 55, 57, 35.4, 1.77, -0.02, 25.3, 13, 4.14, 2.91},
		{"Dubhe", "Alp", 50, "UMa", 4301, 95689, 54061, 11, 3, 43.67, 1, 61, 45, 3.7, 1.79, 1.07, 37.7, 12, 30.0, 4.25},
		{"Wezen", "Del", 25, "CMa", 2693, 54605, 34444, 7, 8, 23.48, -1, 26, 23, 35.5, 1.83, 0.68, 490.0, 10, 215.0, 17.0},
		{"Alkaid", "Eta", 85, "UMa", 5191, 120315, 67301, 13, 47, 32.44, 1, 49, 18, 47.8, 1.86, -0.19, 31.9, 14, 3.4, 6.1},
		{"Menkalinan", "Bet", 34, "Aur", 2088, 40183, 28360, 5, 59, 31.72, 1, 44, 56, 50.8, 1.90, 0.08, 25.0, 13, 2.77, 2.39},
		{"Mirzam", "Bet", 2, "CMa", 2294, 44743, 30324, 6, 22, 41.99, -1, 17, 57, 21.3, 1.98, -0.23, 151.0, 11, 9.7, 13.5},
		{"Polaris", "Alp", 1, "UMi", 424, 8890, 11767, 2, 31, 49.09, 1, 89, 15, 50.8, 1.98, 0.60, 133.0, 10, 37.5, 5.4},
		{"Saiph", "Kap", 53, "Ori", 2004, 38771, 27366, 5, 47, 45.39, -1, 9, 40, 10.6, 2.09, -0.17, 198.0, 10, 22.2, 15.5},
		{"Mintaka", "Del", 34, "Ori", 1852, 36486, 25930, 5, 32, 0.40, -1, 0, 17, 56.7, 2.23, -0.22, 212.0, 11, 16.5, 24.0},
		{"Mizar", "Zet", 79, "UMa", 5054, 116656, 65378, 13, 23, 55.54, 1, 54, 55, 31.3, 2.23, 0.02, 25.4, 14, 2.4, 2.2},
		{"Schedar", "Alp", 18, "Cas", 168, 3712, 3179, 0, 40, 30.44, 1, 56, 32, 14.4, 2.24, 1.17, 70.0, 12, 42.0, 4.5},
		{"Caph", "Bet", 11, "Cas", 21, 432, 746, 0, 9, 10.69, 1, 59, 8, 59.2, 2.28, 0.34, 16.8, 12, 3.5, 1.91},
		{"Merak", "Bet", 48, "UMa", 4295, 95418, 53910, 11, 1, 50.48, 1, 56, 22, 56.7, 2.37, -0.02, 24.4, 13, 3.0, 2.7},
		{"Phecda", "Gam", 64, "UMa", 4554, 103287, 58001, 11, 53, 49.85, 1, 53, 41, 41.1, 2.44, 0.04, 25.5, 14, 3.04, 2.94},
		{"Navi", "Gam", 27, "Cas", 264, 5394, 4427, 0, 56, 42.53, 1, 60, 43, 0.3, 2.47, -0.15, 168.0, 13, 10.0, 17.0},
		{"Ruchbah", "Del", 37, "Cas", 403, 8538, 6686, 1, 25, 48.95, 1, 60, 14, 7.0, 2.68, 0.13, 30.5, 13, 3.9, 2.5},
		{"Imai", "Del", 0, "Cru", 4656, 106490, 59747, 12, 15, 8.72, -1, 58, 44, 56.1, 2.79, -0.23, 105.0, 13, 8.0, 8.9},
		{"Megrez", "Del", 69, "UMa", 4660, 106591, 59774, 12, 15, 25.56, 1, 57, 1, 57.4, 3.31, 0.08, 24.7, 14, 1.4, 1.63},
		{"Meissa", "Lam", 39, "Ori", 1879, 36861, 26207, 5, 35, 8.28, 1, 9, 56, 3.0, 3.33, -0.18, 336.0, 12, 10.0, 27.0},
		{"Segin", "Eps", 45, "Cas", 542, 11415, 8886, 1, 54, 23.73, 1, 63, 40, 12.4, 3.38, -0.15, 125.0, 12, 6.0, 8.0},
		{"Epsilon Crucis", "Eps", 0, "Cru", 4700, 107446, 60260, 12, 21, 21.61, -1, 60, 24, 4.1, 3.59, 1.42, 70.0, 12, 18.0, 1.4},
		{"61 Cygni A", "", 61, "Cyg", 8085, 201091, 104214, 21, 6, 53.94, 1, 38, 44, 57.9, 5.21, 1.18, 3.49, 14, 0.665, 0.70},
		// Stars07.dat: magnitude 6 to 7
		{"61 Cygni B", "", 61, "Cyg", 8086, 201092, 104217, 21, 6, 55.26, 1, 38, 44, 31.4, 6.03, 1.37, 3.49, 14, 0.595, 0.63},
		{"Groombridge 1830", "", 0, "UMa", 4550, 103095, 57939, 11, 52, 58.77, 1, 37, 43, 7.2, 6.42, 0.75, 9.16, 15, 0.68, 0.66},
		// Stars08.dat: magnitude 7 to 8
		{"Lacaille 9352", "", 0, "PsA", 0, 217987, 114046, 23, 5, 52.04, -1, 35, 51, 11.1, 7.34, 1.48, 3.29, 14, 0.47, 0.49},
		{"Lalande 21185", "", 0, "UMa", 0, 95735, 54035, 11, 3, 20.19, 1, 35, 58, 11.6, 7.52, 1.44, 2.55, 14, 0.39, 0.39},
	};

	/**
	 * code, name, genitive, label centre (B1875 RA h, Dec deg), boundary vertices (B1875 RA h, Dec
	 * deg, each edge along one of the two), skeleton (star names; "-" before a name starts a line).
	 */
	private static final Object[][] CONSTELLATIONS = {
		{"Ori", "Orion", "Orionis", new double[] {5.45, 2}, new double[] {4.58, -11, 6.33, -11, 6.33, 15, 4.58, 15},
			new String[] {"-Meissa", "Betelgeuse", "Alnitak", "Alnilam", "Mintaka", "Bellatrix", "Meissa", "-Saiph", "Alnitak", "-Rigel", "Mintaka"}},
		{"UMa", "Ursa Major", "Ursae Majoris", new double[] {11.0, 50}, new double[] {8.08, 28, 14.0, 28, 14.0, 73, 8.08, 73},
			new String[] {"-Alkaid", "Mizar", "Alioth", "Megrez", "Dubhe", "Merak", "Phecda", "Megrez"}},
		{"Cas", "Cassiopeia", "Cassiopeiae", new double[] {1.0, 62}, new double[] {-1.0, 46, 3.5, 46, 3.5, 77, -1.0, 77},
			new String[] {"-Caph", "Schedar", "Navi", "Ruchbah", "Segin"}},
		{"Cru", "Crux", "Crucis", new double[] {12.35, -59.5}, new double[] {11.83, -64, 12.85, -64, 12.85, -55, 11.83, -55},
			new String[] {"-Gacrux", "Acrux", "-Mimosa", "Imai"}},
		{"CMa", "Canis Major", "Canis Majoris", new double[] {6.7, -22}, new double[] {6.08, -33, 7.37, -33, 7.37, -11, 6.08, -11},
			new String[] {"-Mirzam", "Sirius", "Wezen", "Adhara"}},
		{"Car", "Carina", "Carinae", new double[] {8.5, -63}, new double[] {6.0, -75, 11.08, -75, 11.08, -51, 6.0, -51},
			new String[] {}},
		{"Cen", "Centaurus", "Centauri", new double[] {13.3, -47}, new double[] {11.08, -55, 12.85, -55, 12.85, -64, 15.0, -64, 15.0, -30, 11.08, -30},
			new String[] {"-Rigil Kentaurus", "Hadar"}},
		{"Boo", "Bootes", "Bootis", new double[] {14.7, 31}, new double[] {14.0, 8, 15.83, 8, 15.83, 55, 14.0, 55},
			new String[] {}},
		{"Lyr", "Lyra", "Lyrae", new double[] {18.75, 36}, new double[] {18.17, 25, 19.42, 25, 19.42, 47.5, 18.17, 47.5},
			new String[] {}},
		{"Aur", "Auriga", "Aurigae", new double[] {5.5, 42}, new double[] {4.5, 31, 6.58, 31, 6.58, 56, 4.5, 56},
			new String[] {"-Capella", "Menkalinan"}},
		{"CMi", "Canis Minor", "Canis Minoris", new double[] {7.6, 5}, new double[] {7.08, 0, 8.17, 0, 8.17, 10, 7.08, 10},
			new String[] {}},
		{"Eri", "Eridanus", "Eridani", new double[] {3.2, -29}, new double[] {1.33, -58.5, 4.58, -58.5, 4.58, 0, 1.33, 0},
			new String[] {}},
		{"Aql", "Aquila", "Aquilae", new double[] {19.6, 3}, new double[] {18.67, -12, 20.58, -12, 20.58, 18, 18.67, 18},
			new String[] {}},
		{"Tau", "Taurus", "Tauri", new double[] {4.6, 23}, new double[] {3.33, 15, 5.92, 15, 5.92, 31, 3.33, 31},
			new String[] {"-Aldebaran", "Elnath"}},
		{"Vir", "Virgo", "Virginis", new double[] {13.3, -4}, new double[] {11.92, -22, 15.08, -22, 15.08, 8, 14.0, 8, 14.0, 14, 11.92, 14},
			new String[] {}},
		{"Sco", "Scorpius", "Scorpii", new double[] {16.8, -30}, new double[] {15.75, -46, 17.92, -46, 17.92, -8, 15.75, -8},
			new String[] {"-Antares", "Shaula"}},
		{"Gem", "Gemini", "Geminorum", new double[] {7.1, 23}, new double[] {6.58, 10, 8.08, 10, 8.08, 35, 6.58, 35},
			new String[] {"-Castor", "Pollux"}},
		{"PsA", "Piscis Austrinus", "Piscis Austrini", new double[] {22.2, -31}, new double[] {21.42, -37.5, 23.08, -37.5, 23.08, -25, 21.42, -25},
			new String[] {}},
		{"Cyg", "Cygnus", "Cygni", new double[] {20.6, 44}, new double[] {19.42, 28, 22.0, 28, 22.0, 61, 19.42, 61},
			new String[] {}},
		{"Leo", "Leo", "Leonis", new double[] {10.6, 13}, new double[] {9.33, -6, 11.92, -6, 11.92, 28, 9.33, 28},
			new String[] {}},
		{"UMi", "Ursa Minor", "Ursae Minoris", new double[] {1.0, 88}, new double[] {-3.0, 86, 5.0, 86, 5.0, 89.9, -3.0, 89.9},
			new String[] {}},
	};

	public static void main(String[] args) throws Exception
	{
		Path dir = Paths.get(args[0]);
		Files.createDirectories(dir);
		List names = new ArrayList();
		List stars = new ArrayList();
		List<FloatStar>[] files = new List[] {new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList()};
		for (Object[] s : STARS)
		{
			FloatStar star = makeStar(s);
			double v = num(s[14]);
			files[Math.max(0, (int) Math.ceil(v) - 6)].add(star);
		}
		// The catalog loads Stars06, Stars07, ... in turn: skeleton indices count in that order.
		for (int f = 0; f < files.length; f++)
		{
			for (FloatStar star : files[f])
			{
				names.add(star.getName());
				stars.add(star);
			}
			try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
				new FileOutputStream(dir.resolve(String.format("Stars%02d.dat", 6 + f)).toFile()))))
			{
				for (FloatStar star : files[f])
					star.writeTo(out);
			}
		}

		List<Constellation> constellations = new ArrayList();
		for (Object[] c : CONSTELLATIONS)
			constellations.add(makeConstellation(c, names));
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
			new FileOutputStream(dir.resolve("Constellations.dat").toFile()))))
		{
			for (Constellation c : constellations)
				c.write(out);
		}

		check(dir);
		System.out.println(stars.size() + " stars, " + constellations.size() + " constellations written to " + dir);
	}

	private static FloatStar makeStar(Object[] s) throws Exception
	{
		FloatStar star = new FloatStar();
		star.name = (String) s[0];
		star.setType(BodyType.fromId((byte) ((Integer) s[17]).intValue()));
		setColour(star, num(s[15]));
		StarIdentityImpl id = new StarIdentityImpl();
		set(id, "properName", s[1]);
		set(id, "flamsteedNumber", (short) ((Integer) s[2]).intValue());
		set(id, "constellation", s[3]);
		set(id, "harvardNumber", (short) ((Integer) s[4]).intValue());
		set(id, "hdNumber", s[5]);
		set(id, "hipparcosNumber", s[6]);
		set(star, "designation", id);

		double ra = Math.toRadians(15 * (num(s[7]) + num(s[8]) / 60 + num(s[9]) / 3600));
		double dec = Math.toRadians(num(s[10]) * (num(s[11]) + num(s[12]) / 60 + num(s[13]) / 3600));
		double distance = num(s[16]) * PARSEC;
		Vector3d position = new Vector3d();
		position.set(distance * Math.cos(dec) * Math.cos(ra), distance * Math.cos(dec) * Math.sin(ra),
			distance * Math.sin(dec));
		position.visit(AstroConstants.AXIS);
		star.getPosition().set(position.getX(), position.getY(), position.getZ());

		double absolute = num(s[14]) - 5 * Math.log10(num(s[16]) / 10);
		set(star, "luminosity", (float) (SOLAR_LUMINOSITY * Math.pow(10, 0.4 * (4.83 - absolute))));
		set(star, "radius", (float) (num(s[18]) * SOLAR_RADIUS));
		set(star, "mass", (float) (num(s[19]) * SOLAR_MASS));
		return star;
	}

	/**
	 * The inverse of Star.getTemperature: B-V below 0 is kept in green with blue full, from 0 on in
	 * green (and its fraction) with red full. The other channel follows B-V roughly as a
	 * black body's colour does.
	 */
	private static void setColour(FloatStar star, double bv) throws Exception
	{
		double green;
		if (bv < 0)
		{
			star.setBlue(255);
			star.setRed((int) Math.round(Math.max(120, 255 + 250 * bv)));
			green = 225 + 80 * bv;
		}
		else
		{
			star.setRed(255);
			star.setBlue((int) Math.round(Math.max(40, 254 - 100 * bv)));
			green = bv <= 1.8 ? 243 - 20 * bv : 297 - 50 * bv;
		}
		int whole = (int) Math.round(green);
		star.setGreen(whole);
		set(star, "greenFraction", (byte) Math.max(-128, Math.min(127, Math.round((green - whole) * 256))));
	}

	private static Constellation makeConstellation(Object[] c, List names) throws Exception
	{
		Constellation constellation = new Constellation(emptyRecord());
		set(constellation, "code", c[0]);
		constellation.name = (String) c[1];
		constellation.fullName = (String) c[2];
		double[] centre = (double[]) c[3];
		constellation.center = point(centre[0], centre[1]);
		double[] corners = (double[]) c[4];
		constellation.boundary = new SphericalCoords[corners.length / 2];
		for (int i = 0; i < constellation.boundary.length; i++)
			constellation.boundary[i] = point(corners[2 * i], corners[2 * i + 1]);
		String[] lines = (String[]) c[5];
		constellation.skeleton = new int[lines.length];
		for (int i = 0; i < lines.length; i++)
		{
			boolean start = lines[i].startsWith("-");
			int index = names.indexOf(start ? lines[i].substring(1) : lines[i]);
			if (index < 0 || (start && index == 0))
				throw new IllegalStateException("skeleton of " + c[0] + ": " + lines[i]);
			constellation.skeleton[i] = start ? -index : index;
		}
		return constellation;
	}

	/**
	 * Reads the written files back through the program's readers; every star must lie in its own
	 * constellation's boundary, as StarInfoPanel looks it up.
	 */
	private static void check(Path dir) throws Exception
	{
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(dir.resolve("Constellations.dat")))))
		{
			ConstellationCatalog.instance.readConstellations(in);
		}
		List stars = new ArrayList();
		for (int f = 6; f <= 12; f++)
		{
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(dir.resolve(String.format("Stars%02d.dat", f))))))
			{
				while (in.available() > 0)
					stars.add(new FloatStar(in));
			}
		}
		for (Object o : stars)
		{
			FloatStar star = (FloatStar) o;
			Vector3d v = new Vector3d();
			v.set(star.getPosition().getX(), star.getPosition().getY(), star.getPosition().getZ());
			v.visit(AstroConstants.AXIS_NEGATED);
			v.visit(ConstellationBoundaries.boundaryRotation);
			SphericalPoint p = new SphericalPoint();
			p.setFromCartesian(v);
			Constellation c = ConstellationBoundaries.lookup(p.getLongitude(), p.getLatitude());
			String code = c == null ? null : (String) get(c, "code");
			if (!star.getConstellation().equals(code))
				throw new IllegalStateException(star.getName() + " (" + star.getConstellation() + ") lies in " + code
					+ " at B1875 " + Math.toDegrees(p.getLongitude()) / 15 + "h " + Math.toDegrees(p.getLatitude()));
		}
	}

	/** A record source that reads as an empty constellation, to construct one to fill in. */
	private static DataInput emptyRecord()
	{
		return (DataInput) Proxy.newProxyInstance(DataInput.class.getClassLoader(), new Class[] {DataInput.class},
			(proxy, method, args) -> {
				switch (method.getName())
				{
					case "readByte": return (byte) 1;
					case "readUTF": return "";
					case "readDouble": return 0.0;
					case "readInt": return 0;
					default: throw new IOException(method.getName());
				}
			});
	}

	private static SphericalPoint point(double raHours, double decDegrees)
	{
		SphericalPoint p = new SphericalPoint();
		p.setRadius(1.0);
		p.setLongitude(Math.toRadians(15 * raHours));
		p.setLatitude(Math.toRadians(decDegrees));
		return p;
	}

	private static double num(Object o)
	{
		return ((Number) o).doubleValue();
	}

	/** Sets a field that has no setter, as a catalogue reader would have filled it. */
	private static void set(Object target, String name, Object value) throws Exception
	{
		field(target.getClass(), name).set(target, value);
	}

	private static Object get(Object target, String name) throws Exception
	{
		return field(target.getClass(), name).get(target);
	}

	private static Field field(Class type, String name) throws Exception
	{
		for (Class c = type; c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(name);
	}
}
