/*
 * Checks angle text both ways: parsing turns fields into radians, and formatting turns radians
 * back into fields. It covers location-file latitude and longitude with hemisphere letters,
 * sexagesimal output per unit with rounding carry, error offsets for bad entries, partial entries
 * typed into a latitude field, and tick levels past the finest.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class UnitFormatTest
{
	@Test
	void locationFileAnglesAreReadAndShownBack() throws ParseException
	{
		// With the "11-22-33" pattern, fields are two digits joined by dashes; the trailing N, S,
		// E or W sets the sign, with S and W negative.
		CoordinateParser latitude = new CoordinateParser(AngleUnit.LATITUDE, "11-22-33", Locale.ENGLISH);
		CoordinateParser longitude = new CoordinateParser(AngleUnit.LONGITUDE, "11-22-33", Locale.ENGLISH);

		double north = latitude.parse("51-28-38N").doubleValue();
		assertEquals(Math.toRadians(51 + 28 / 60.0 + 38 / 3600.0), north, 1e-12);
		assertEquals("51-28-38N", latitude.format(north));

		double south = latitude.parse("33-52-04S").doubleValue();
		assertEquals(-Math.toRadians(33 + 52 / 60.0 + 4 / 3600.0), south, 1e-12);
		assertEquals("33-52-04S", latitude.format(south));

		// A zero degree field is written "00", and W makes the longitude negative.
		assertEquals(-Math.toRadians(7 / 60.0 + 39 / 3600.0), longitude.parse("00-07-39W").doubleValue(), 1e-12);
		assertEquals("151-12-30E", longitude.format(Math.toRadians(151 + 12 / 60.0 + 30 / 3600.0)));
	}

	@Test
	void anglesAreShownInSexagesimalFieldsOfTheirUnit()
	{
		// Right ascension of 83.822 degrees is 5h 35m 17.28s.
		assertEquals("5:35:17", new CoordinateParser(AngleUnit.HOURS, 3).format(Math.toRadians(83.822)));
		// 23.4392811° is 23° 26' 21.41", shown with one decimal as 21.4.
		assertEquals("-23:26:21.4", new CoordinateParser(AngleUnit.DEGREES, 3, 1).format(Math.toRadians(-23.4392811)));
		// Rounding the seconds carries into the minutes and degrees.
		assertEquals("30:00:00", new CoordinateParser(AngleUnit.DEGREES, 3, 0).format(Math.toRadians(29.99999999)));
		// A right angle is 100 grads.
		assertEquals("100", new CoordinateParser(AngleUnit.GRADS, 1, 0).format(Math.PI / 2));
	}

	@Test
	void badAngleEntriesAreRefusedWhereTheyGoWrong()
	{
		CoordinateParser latitude = new CoordinateParser(AngleUnit.LATITUDE, "11-22-33", Locale.ENGLISH);

		// Offset 3 is the start of the minutes field, just after "51-".
		assertEquals(3, assertThrows(ParseException.class, () -> latitude.parse("51-xx-00N")).getErrorOffset());
		// Minutes must stay below 60.
		assertEquals(3, assertThrows(ParseException.class, () -> latitude.parse("51-75-00N")).getErrorOffset());
	}

	@Test
	void latitudeFieldTakesEachPrefixTypedAndShowsItsSeconds() throws ParseException
	{
		// As its output below shows, this format has three fields, with two decimals on the
		// seconds and a hemisphere letter.
		AngleFormat latitude = new AngleFormat("DegreeMinuteSecond", AngleFormatUnit.LATITUDE, 3, 2);

		// A field shows its value before it is edited, down to hundredths of a second.
		assertEquals("51:28:38.00N", latitude.format(Math.toRadians(51 + 28 / 60.0 + 38 / 3600.0)));
		// setText first empties the field, and typing passes through partial entries.
		assertEquals(0.0, latitude.parse(""));
		// "45:" with no minutes reads as 45°, and "45:30S" as -(45 + 30/60)° = -45.5°.
		assertEquals(Math.toRadians(45), latitude.parse("45:"), 1e-12);
		assertEquals(Math.toRadians(-45.5), latitude.parse("45:30S"), 1e-12);
		// 75 minutes fails at offset 3, where the minutes start after "45:".
		assertEquals(3, assertThrows(ParseException.class, () -> latitude.parse("45:75")).getErrorOffset());
	}

	@Test
	void gridLevelsPastTheFinestDrawNoLines()
	{
		TickScale degrees = new TickScale(new TickSpec[] { new TickSpec(4L, 1, 0), new TickSpec(360L, 1, 0) });

		// 360 divisions of the full turn: 180 one-degree steps over the half turn.
		assertEquals(360L, degrees.getCount(1));
		// Level 1 splits the turn into 360 parts but counts 180 units over the half turn, so a
		// unit is 1/180 and one division is 1/360.
		assertEquals(180L, degrees.getUnit(1));
		assertEquals(1.0 / 180.0, degrees.getUnitSize(1), 1e-15);
		assertEquals(1.0 / 360.0, degrees.getFraction(1), 1e-15);

		// Level 2 is past both specs: its count is Long.MAX_VALUE and its unit 0, so it draws no
		// lines, while getTick(30) still gives a spec with 360 divisions.
		assertEquals(Long.MAX_VALUE, degrees.getCount(2));
		assertEquals(0L, degrees.getUnit(2));
		assertEquals(360L, degrees.getTick(30).divisions);
	}
}
