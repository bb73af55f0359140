/*
 * Holds one set of body properties: a size, a name, a type byte, and a group of four fields each
 * for colour, luminosity, mass, radius, semiMajor, eccentricity, inclination, ascNode, periLong
 * and trueLong. load fills them from text where each useful line holds <tag>value</tag>, and the
 * static write helpers emit lines of that shape indented by four spaces. toString prints each
 * group as "value / To / Bias / Random". I/O failures leave load and the writers through
 * sneakyThrow without being declared.
 */
package syvidor;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Properties;

public final class ObjectProperties {

	int size;

	String name;

	byte type;

	/**
	 * Each group has a start value, an end value in its To field, an integer Bias and a Random
	 * flag.
	 */
	Color color;

	Color colorTo;

	int colorBias;

	boolean colorRandom;

	double luminosity;

	double luminosityTo;

	int luminosityBias;

	boolean luminosityRandom;

	double mass;

	double massTo;

	int massBias;

	boolean massRandom;

	double radius;

	double radiusTo;

	int radiusBias;

	boolean radiusRandom;

	double semiMajor;

	double semiMajorTo;

	int semiMajorBias;

	boolean semiMajorRandom;

	double eccentricity;

	double eccentricityTo;

	int eccentricityBias;

	boolean eccentricityRandom;

	double inclination;

	double inclinationTo;

	int inclinationBias;

	boolean inclinationRandom;

	double ascNode;

	double ascNodeTo;

	int ascNodeBias;

	boolean ascNodeRandom;

	double periLong;

	double periLongTo;

	int periLongBias;

	boolean periLongRandom;

	double trueLong;

	double trueLongTo;

	int trueLongBias;

	boolean trueLongRandom;

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("size: " + size).append("\n");
		builder.append("name: " + name).append("\n");
		// The type is shown through BodyType.fromId, not as the raw byte.
		builder.append("type: " + BodyType.fromId(type)).append("\n");
		builder.append("color: ").append(color).append(" / ").append(colorTo).append(" / ").append(colorBias).append(" / ")
				.append(colorRandom).append("\n");
		builder.append("luminosity: ").append(luminosity).append(" / ").append(luminosityTo).append(" / ").append(luminosityBias).append(" / ")
				.append(luminosityRandom).append("\n");
		builder.append("mass: ").append(mass).append(" / ").append(massTo).append(" / ").append(massBias).append(" / ").append(massRandom)
				.append("\n");
		builder.append("radius: ").append(radius).append(" / ").append(radiusTo).append(" / ").append(radiusBias).append(" / ").append(radiusRandom)
				.append("\n");
		builder.append("semiMajor: ").append(semiMajor).append(" / ").append(semiMajorTo).append(" / ").append(semiMajorBias).append(" / ")
				.append(semiMajorRandom).append("\n");
		builder.append("eccentricity: ").append(eccentricity).append(" / ").append(eccentricityTo).append(" / ").append(eccentricityBias).append(" / ")
				.append(eccentricityRandom).append("\n");
		builder.append("inclination: ").append(inclination).append(" / ").append(inclinationTo).append(" / ").append(inclinationBias).append(" / ")
				.append(inclinationRandom).append("\n");
		builder.append("ascNode: ").append(ascNode).append(" / ").append(ascNodeTo).append(" / ").append(ascNodeBias).append(" / ")
				.append(ascNodeRandom).append("\n");
		builder.append("periLong: ").append(periLong).append(" / ").append(periLongTo).append(" / ").append(periLongBias).append(" / ")
				.append(periLongRandom).append("\n");
		builder.append("trueLong: ").append(trueLong).append(" / ").append(trueLongTo).append(" / ").append(trueLongBias).append(" / ")
				.append(trueLongRandom).append("\n");
		return builder.toString();
	}

	/**
	 * Reads to end of input and keeps only lines where a <tag> is followed by its matching </tag>.
	 * Text before the '<' is ignored, and a later line with the same tag overwrites an earlier
	 * one. For example, "    <mass>5.0</mass>" gives off1 4, off2 9, tag "mass" and value "5.0".
	 */
	public final void load(BufferedReader reader) {
		try {
			String line;
			int off1;
			int off2;
			int off3;
			int off4;
			Properties properties = new Properties();
			while ((line = reader.readLine()) != null) {
				off1 = line.indexOf('<');
				off2 = line.indexOf('>');
				// Requiring off1 < off2 skips lines with no '<' or whose first '>' comes before
				// the first '<'.
				if (off1 >= 0 && off1 < off2) {
					String tag = line.substring(off1 + 1, off2);
					off3 = off2 + 1;
					off4 = line.indexOf("</" + tag + ">");
					// off3 equal to off4 stores an empty value; a closing tag that is missing or
					// comes too early leaves the key unset.
					if (off3 <= off4) {
						properties.setProperty(tag, line.substring(off3, off4));
					}
				}
			}
			// A missing number or colour key makes its parser throw, while a missing name stays
			// null and a missing flag reads as false. Fields parsed before a failure keep their
			// new values.
			try {
				size = Integer.parseInt(properties.getProperty("size"));
				name = properties.getProperty("name");
				type = Byte.parseByte(properties.getProperty("type"));
				color = parseColor(properties.getProperty("color"));
				colorTo = parseColor(properties.getProperty("colorTo"));
				colorBias = Integer.parseInt(properties.getProperty("colorBias"));
				// Boolean.valueOf gives true only for "true" in any letter case; any other text
				// gives false.
				colorRandom = Boolean.valueOf(properties.getProperty("colorRandom"));
				luminosity = Double.parseDouble(properties.getProperty("luminosity"));
				luminosityTo = Double.parseDouble(properties.getProperty("luminosityTo"));
				luminosityBias = Integer.parseInt(properties.getProperty("luminosityBias"));
				luminosityRandom = Boolean.valueOf(properties.getProperty("luminosityRandom"));
				mass = Double.parseDouble(properties.getProperty("mass"));
				massTo = Double.parseDouble(properties.getProperty("massTo"));
				massBias = Integer.parseInt(properties.getProperty("massBias"));
				massRandom = Boolean.valueOf(properties.getProperty("massRandom"));
				radius = Double.parseDouble(properties.getProperty("radius"));
				radiusTo = Double.parseDouble(properties.getProperty("radiusTo"));
				radiusBias = Integer.parseInt(properties.getProperty("radiusBias"));
				radiusRandom = Boolean.valueOf(properties.getProperty("radiusRandom"));
				semiMajor = Double.parseDouble(properties.getProperty("semiMajor"));
				semiMajorTo = Double.parseDouble(properties.getProperty("semiMajorTo"));
				semiMajorBias = Integer.parseInt(properties.getProperty("semiMajorBias"));
				semiMajorRandom = Boolean.valueOf(properties.getProperty("semiMajorRandom"));
				eccentricity = Double.parseDouble(properties.getProperty("eccentricity"));
				eccentricityTo = Double.parseDouble(properties.getProperty("eccentricityTo"));
				eccentricityBias = Integer.parseInt(properties.getProperty("eccentricityBias"));
				eccentricityRandom = Boolean.valueOf(properties.getProperty("eccentricityRandom"));
				inclination = Double.parseDouble(properties.getProperty("inclination"));
				inclinationTo = Double.parseDouble(properties.getProperty("inclinationTo"));
				inclinationBias = Integer.parseInt(properties.getProperty("inclinationBias"));
				inclinationRandom = Boolean.valueOf(properties.getProperty("inclinationRandom"));
				ascNode = Double.parseDouble(properties.getProperty("ascNode"));
				ascNodeTo = Double.parseDouble(properties.getProperty("ascNodeTo"));
				ascNodeBias = Integer.parseInt(properties.getProperty("ascNodeBias"));
				ascNodeRandom = Boolean.valueOf(properties.getProperty("ascNodeRandom"));
				periLong = Double.parseDouble(properties.getProperty("periLong"));
				periLongTo = Double.parseDouble(properties.getProperty("periLongTo"));
				periLongBias = Integer.parseInt(properties.getProperty("periLongBias"));
				periLongRandom = Boolean.valueOf(properties.getProperty("periLongRandom"));
				trueLong = Double.parseDouble(properties.getProperty("trueLong"));
				trueLongTo = Double.parseDouble(properties.getProperty("trueLongTo"));
				trueLongBias = Integer.parseInt(properties.getProperty("trueLongBias"));
				trueLongRandom = Boolean.valueOf(properties.getProperty("trueLongRandom"));
			} catch (Exception exception) {
				// Parse errors are rewrapped as an IOException that carries only the original
				// message.
				throw new IOException(exception.getMessage());
			}
		} catch (Throwable thrown) {
			// Any failure, read errors included, is rethrown unchanged, so load declares no
			// exception.
			throw sneakyThrow(thrown);
		}
	}

	private static Color parseColor(String value) {
		// Expects decimal "r/g/b", so "255/128/0" gives Color(255, 128, 0); extra parts are
		// ignored, fewer than three throw, and components outside 0 to 255 make the Color
		// constructor throw.
		String[] parts = value.split("/");
		int r = Integer.parseInt(parts[0]);
		int g = Integer.parseInt(parts[1]);
		int b = Integer.parseInt(parts[2]);
		return new Color(r, g, b);
	}

	static void writeTag(BufferedWriter writer, String tag, boolean value) {
		// The writeTag overloads format through String.valueOf, giving text such as "true", "42"
		// or "1.5E10" that load's parsers read back.
		writeElement(writer, tag, String.valueOf(value));
	}

	static void writeTag(BufferedWriter writer, String tag, int value) {
		writeElement(writer, tag, String.valueOf(value));
	}

	static void writeTag(BufferedWriter writer, String tag, double value) {
		writeElement(writer, tag, String.valueOf(value));
	}

	static void writeElement(BufferedWriter writer, String tag, String value) {
		// Produces one line such as "    <mass>5.0</mass>", the shape that load parses.
		writeIndented(writer, "<" + tag + ">" + value + "</" + tag + ">");
	}

	static void writeIndented(BufferedWriter writer, String text) {
		try {
			// The four-space indent does not affect reading, because load ignores text before the
			// '<'.
			writer.write("    " + text);
			writer.newLine();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	static void writeLine(BufferedWriter writer, String text) {
		try {
			// Writes the text unindented, followed by the platform line separator from newLine.
			writer.write(text);
			writer.newLine();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates unchanged; the
		// RuntimeException return type only lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
