package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads bodies from tab-separated text, as SceneExporter writes it, into a document. It is the
 * frame counterpart of TableReader.readValues: lines before the column names are skipped, the
 * next line gives the units, and each following line up to a blank one is a body. Failures throw
 * LocalizedException with the keys TableReader uses.
 */
public final class ClipboardParser
{
	private final ColorFormatter colorFormat = new ColorFormatter();

	/** Parses the text and adds its bodies to the document's family tree. */
	public final void parse(BufferedReader in, SimulationManager document) throws LocalizedException, IOException
	{
		int count = SceneExporter.COLUMNS.length;
		String s;
		while ((s = in.readLine()) != null && s.split("\t").length < count)
			;
		if (s == null)
			throw new LocalizedException("IncompleteHeaders");
		int[] columns = parseHeaderColumns(s.split("\t"));
		Unit[] units = new Unit[count];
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
		tree.add(bodies);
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
		Body3 state = body.state;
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
