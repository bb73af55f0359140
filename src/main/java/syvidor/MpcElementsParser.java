/*
 * Turns one fixed-column text line of comet orbital elements into a CometEntry, converting units
 * to SI: times in seconds of Julian date, distance in metres, angles in radians. parse stores the
 * line in a field that fieldAt and doubleAt read, so those helpers only work during a parse call.
 * Any malformed line makes parse return null instead of throwing.
 */
package syvidor;

import java.text.ParseException;

/**
 * A parser for comet orbital elements given in fixed columns.
 */
public final class MpcElementsParser implements CometEntrySource
{
	private String line;

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return getClass().getName();
	}

	public final OrbitRecord parse(String line)
	{
		this.line = line;
		try
		{
			CometEntry entry = new CometEntry();

			String id = fieldAt(0, 43);
			String designation;
			String name;
			// A leading digit marks a numbered comet written as "number/name". Otherwise the name,
			// if present, is in trailing parentheses.
			if (Character.isDigit(id.charAt(0)))
			{
				designation = id.substring(0, id.indexOf('/'));
				name = id.substring(id.indexOf('/') + 1);
			}
			else
			{
				if (id.endsWith(")"))
				{
					// The minus 1 drops the space before '(' so the designation text ends cleanly.
					designation = id.substring(0, id.indexOf('(') - 1);
					name = id.substring(id.indexOf('(') + 1, id.length() - 1);
				}
				else
				{
					designation = id;
					name = "";
				}
			}
			entry.setDesignation(new CometDesignation(designation));
			entry.setName(name);

			// Adds 2400000.5 to turn the modified Julian date in the columns into a Julian date,
			// then converts days to seconds.
			entry.setEpoch((2400000.5 + doubleAt(44, 51)) * 86400d);
			// Converts astronomical units to metres.
			entry.setPerihelionDistance(doubleAt(52, 63) * 1.49597870691E11);
			entry.setEccentricity(doubleAt(64, 74));
			// Angles are given in degrees
			entry.setInclination(doubleAt(75, 84) * 0.017453292519943295);
			entry.setAscendingNode(doubleAt(95, 104) * 0.017453292519943295);
			// The argument of perihelion columns (85 to 94) come before the ascending node columns
			// (95 to 104).
			entry.setArgPerihelion(doubleAt(85, 94) * 0.017453292519943295);

			String time = fieldAt(105, 119);
			int dotPosition = time.indexOf('.');
			// Splits the date from the decimal point: the two digits before it are the day, the
			// two before those are the month, and the rest is the year.
			int year = Integer.parseInt(time.substring(0, dotPosition - 4));
			int month = Integer.parseInt(time.substring(dotPosition - 4, dotPosition - 2));
			int day = Integer.parseInt(time.substring(dotPosition - 2, dotPosition));
			double fraction = Double.parseDouble(time.substring(dotPosition));
			// Julian date of the calendar date plus the day fraction
			int a = (14 - month) / 12;
			int y = year + 4800 - a;
			int m = month + a * 12 - 3;
			// The integer formula gives the Julian day number at noon. Subtracting 0.5 moves it to
			// midnight before the day fraction is added.
			entry.setPerihelionTime((day + (m * 153 + 2) / 5 + y * 365 + y / 4 - y / 100 + y / 400 - 32045 - 0.5 + fraction) * 86400d);

			// Fixed absolute magnitude, since these columns carry none.
			entry.setAbsMagnitude(10d);
			entry.setReference(fieldAt(120, 132));

			return entry;
		}
		catch (StringIndexOutOfBoundsException ex)
		{
			return null;
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
		catch (ParseException ex)
		{
			return null;
		}
	}

	private String fieldAt(int start, int end)
	{
		// Indices are zero-based. The end is clamped so a short final field still parses, but a
		// start past the line end throws, which makes parse return null.
		return line.substring(start, Math.min(end, line.length())).trim();
	}

	private double doubleAt(int start, int end)
	{
		return Double.parseDouble(fieldAt(start, end));
	}
}
