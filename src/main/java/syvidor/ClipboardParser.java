package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads bodies from tab-separated text, as SceneExporter writes it, into a document. It is the
 * frame counterpart of TableReader: lines before the column names are skipped, the next line
 * gives the units, and each following line up to a blank one is a body. parse adds the bodies
 * (readValues); importFrom also takes the time line and the units and replaces the families
 * (readValuesWithUnits). Failures throw LocalizedException with the keys TableReader uses.
 */
public final class ClipboardParser
{
	private final ColorFormatter colorFormat = new ColorFormatter();

	/** The units of the columns last read; the document's own where the text gives none. */
	private Unit[] units;

	/** The clock unit and time of the time line last read; null when there was none. */
	private Unit timeUnit;
	private double time;

	/** Parses the text and adds its bodies to the document's family tree. */
	public final void parse(BufferedReader in, SimulationManager document) throws LocalizedException, IOException
	{
		document.document.familyTree.add(readBodies(in, document, false));
	}

	/**
	 * Reads a whole simulation, as SceneExporter.export writes it: its bodies replace the families,
	 * the time line sets the clock and the clock's unit, and the column units become the document's.
	 */
	public final void importFrom(BufferedReader in, SimulationManager document) throws LocalizedException, IOException
	{
		timeUnit = null;
		time = 0;
		List bodies = readBodies(in, document, true);
		if (timeUnit != null)
			document.settings.setUnit(document.document.metricUnits ? FormatKey.METRIC : FormatKey.IMPERIAL, timeUnit);
		for (int i = 3; i < units.length; i++)
			document.settings.setUnit(SceneExporter.KEYS[i], units[i]);
		Model tree = document.document.familyTree;
		tree.remove(new ArrayList(tree.families));
		if (timeUnit != null)
			tree.setTime(time);
		tree.add(bodies);
	}

	/**
	 * Reads the column names, the unit line and the rows up to a blank line. The lines before the
	 * column names are skipped, or searched for the time line when withTime is set.
	 */
	private List readBodies(BufferedReader in, SimulationManager document, boolean withTime) throws LocalizedException, IOException
	{
		int count = SceneExporter.COLUMNS.length;
		String s;
		String[] fields = null;
		while ((s = in.readLine()) != null && (fields = s.split("\t")).length < count)
			if (withTime && timeUnit == null)
				readTime(fields);
		if (s == null)
			throw new LocalizedException("IncompleteHeaders");
		int[] columns = parseHeaderColumns(fields);
		units = new Unit[count];
		for (int i = 3; i < count; i++)
			units[i] = document.settings.getUnit(SceneExporter.KEYS[i]);
		if ((s = in.readLine()) != null && !s.equals(""))
			parseUnits(s.split("\t"), columns, units);
		Model tree = document.document.familyTree;
		List bodies = new ArrayList();
		while ((s = in.readLine()) != null && !s.equals(""))
		{
			Body body = parseRow(s.split("\t"), columns, units);
			body.state.number = tree.nextId();
			bodies.add(body);
		}
		return bodies;
	}

	/**
	 * Takes the clock from a line of "Date" or "Time", value and unit. A line whose unit or value
	 * cannot be read leaves the clock as it is.
	 */
	private void readTime(String[] fields)
	{
		for (int i = 0; i < fields.length - 2; i++)
		{
			boolean date = fields[i].equalsIgnoreCase(SceneExporter.shortName("Date"));
			if (date || fields[i].equalsIgnoreCase(SceneExporter.shortName("Time")))
				try
				{
					Unit unit = findUnit(fields[i + 2], Unit.unitsOf(date ? Dimension2.DATE : Dimension2.TIME));
					time = unit.parse(fields[i + 1]);
					timeUnit = unit;
				}
				catch (LocalizedException | ParseException e)
				{
					timeUnit = null;
					time = 0;
				}
		}
	}

	/** Returns, per column of SceneExporter, the index of the field holding it. */
	private static int[] parseHeaderColumns(String[] names) throws LocalizedException
	{
		int[] columns = new int[SceneExporter.COLUMNS.length];
		for (int i = 0; i < columns.length; i++)
		{
			String name = SceneExporter.shortName(SceneExporter.COLUMNS[i]);
			columns[i] = -1;
			for (int j = 0; j < names.length && columns[i] < 0; j++)
				if (names[j].equalsIgnoreCase(name))
					columns[i] = j;
			if (columns[i] < 0)
				throw new LocalizedException("MissingHeader", name);
		}
		return columns;
	}

	private static void parseUnits(String[] names, int[] columns, Unit[] units) throws LocalizedException
	{
		for (int i = 3; i < columns.length; i++)
			units[i] = findUnit(columns[i] < names.length ? names[columns[i]] : "", SceneExporter.KEYS[i].units);
	}

	private static Unit findUnit(String s, Unit[] units) throws LocalizedException
	{
		for (int i = 0; i < units.length; i++)
			if (units[i] != null && (units[i].getLongName().equalsIgnoreCase(s) || units[i].getDescription().equalsIgnoreCase(s)))
				return units[i];
		throw new LocalizedException("CorruptUnit", s);
	}

	private Body parseRow(String[] fields, int[] columns, Unit[] units) throws LocalizedException
	{
		if (fields.length < SceneExporter.COLUMNS.length)
			throw new LocalizedException("IncompleteValues");
		Body body = new Body();
		SingleBody state = body.state;
		state.name = fields[columns[0]];
		try
		{
			state.setType(parseType(fields[columns[1]]));
			int[] rgb = (int[])colorFormat.parseObject(fields[columns[2]]);
			// Text that stops after a number gives null rather than an exception.
			if (rgb == null)
				throw new ParseException(fields[columns[2]], 0);
			state.setRed(rgb[0]);
			state.setGreen(rgb[1]);
			state.setBlue(rgb[2]);
		}
		catch (ParseException e)
		{
			throw new LocalizedException("CorruptValue2", SceneExporter.shortName("Color"), state.name);
		}
		double[] values = new double[columns.length];
		for (int i = 3; i < columns.length; i++)
			try
			{
				values[i] = units[i].parse(fields[columns[i]]);
			}
			catch (ParseException e)
			{
				throw new LocalizedException("CorruptValue2", SceneExporter.shortName(SceneExporter.COLUMNS[i]), state.name);
			}
		state.radius = values[3];
		state.luminosity = values[4];
		state.mass = values[5];
		state.getPosition().set(values[6], values[7], values[8]);
		state.getVelocity().set(values[9], values[10], values[11]);
		return body;
	}

	/** The body type whose label is the text; the plain object type when none is. */
	private static BodyType parseType(String s)
	{
		for (int i = 0; i < BodyType.VALUES.length; i++)
			if (BodyType.VALUES[i].toString().equalsIgnoreCase(s))
				return BodyType.VALUES[i];
		return BodyType.UNIVERSE;
	}
}
