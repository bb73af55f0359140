package syvidor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Iterator;

/**
 * Writes the bodies of a frame as tab-separated text: the time line, a blank line, the column
 * names, their units, then one row per body; exportSelection writes the selected bodies (Copy) and
 * export all of them (File>Export). It is the frame counterpart of ElementExporter, limited to the
 * columns ClipboardParser reads back (name, type, colour, radius, luminosity, mass, absolute
 * position and velocity).
 */
public final class SceneExporter
{
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/** Element names of the columns, in order; the bundle gives each a "+ShortName". */
	static final String[] COLUMNS = {
		"Name", "Type", "Color", "Radius", "Luminosity", "Mass",
		"AbsPosX", "AbsPosY", "AbsPosZ", "AbsVelX", "AbsVelY", "AbsVelZ" };

	/** The unit key of each column; null for the columns without a unit. */
	static final FormatKey[] KEYS = {
		null, null, null, FormatKey.RADIUS, FormatKey.LUMINOSITY, FormatKey.MASS,
		FormatKey.DISTANCE, FormatKey.DISTANCE, FormatKey.DISTANCE,
		FormatKey.VELOCITY, FormatKey.VELOCITY, FormatKey.VELOCITY };

	private final ColorFormatter colorFormatter = new ColorFormatter();

	/** Writes the frame's selected bodies in the units of its document. */
	public final void exportSelection(AppFrame frame, BufferedWriter out) throws IOException
	{
		UnitSystem units = writeHeader(frame, out);
		for (Iterator it = frame.getSelectedItems(); it.hasNext(); )
			out.write(row(((Body)it.next()).state, units));
	}

	/** Writes every body of the frame's simulation in the units of its document. */
	public final void export(AppFrame frame, BufferedWriter out) throws IOException
	{
		UnitSystem units = writeHeader(frame, out);
		Model tree = frame.getModel();
		for (int i = 0; i < tree.families.size(); i++)
			out.write(row(tree.getFamily(i).state, units));
	}

	/** Writes the lines before the rows and returns the units of the document. */
	private UnitSystem writeHeader(AppFrame frame, BufferedWriter out) throws IOException
	{
		Unit timeUnit = frame.getTimeUnit();
		StringBuilder bld = new StringBuilder(600);
		appendText(bld, shortName(timeUnit instanceof DateUnit ? "Date" : "Time"));
		appendText(bld, timeUnit.format(frame.getModel().getTime()));
		appendText(bld, timeUnit.getLongName());
		endLine(bld);
		bld.append(LINE_SEPARATOR);
		UnitSystem units = frame.document.settings;
		for (int i = 0; i < COLUMNS.length; i++)
			appendText(bld, shortName(COLUMNS[i]));
		endLine(bld);
		for (int i = 0; i < KEYS.length; i++)
			appendText(bld, KEYS[i] == null ? "" : units.getUnit(KEYS[i]).getLongName());
		endLine(bld);
		out.write(bld.toString());
		return units;
	}

	private String row(SingleBody body, UnitSystem units)
	{
		StringBuilder bld = new StringBuilder(300);
		appendText(bld, body.getName());
		appendText(bld, body.getType().toString());
		appendText(bld, colorFormatter.format(new int[] {body.getRed(), body.getGreen(), body.getBlue()}));
		double[] values = {
			body.getRadius(), body.getLuminosity(), body.getMass(),
			body.getPosition().getX(), body.getPosition().getY(), body.getPosition().getZ(),
			body.getVelocity().getX(), body.getVelocity().getY(), body.getVelocity().getZ() };
		for (int i = 0; i < values.length; i++)
			appendText(bld, units.getUnit(KEYS[i + 3]).format(values[i]));
		endLine(bld);
		return bld.toString();
	}

	/** The short column name of an element, as the bundle gives it. */
	static String shortName(String element)
	{
		return AppUtils.getBundleText("Resources/Bundles/Element/Element", element + "+ShortName");
	}

	private static void appendText(StringBuilder bld, String text)
	{
		bld.append(text).append("\t");
	}

	/** Replaces the trailing tab with a line separator. */
	private static void endLine(StringBuilder bld)
	{
		bld.setLength(bld.length() - 1);
		bld.append(LINE_SEPARATOR);
	}
}
