/*
 * Shows and reads date values, which are held as seconds from the Julian day epoch, in one of the
 * DateMode forms. The two Julian modes hand everything to a scaled LinearUnit. The other modes
 * turn the value into a java.util.Date and use a locale-bound Format. setLocale, which the
 * constructor calls, builds whichever helper the mode needs, so each mode sets only one of
 * julianUnit or formatter.
 */
package syvidor;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUnit extends Unit
{
	private DateMode mode;
	private LinearUnit julianUnit;
	private Format formatter;

	public DateUnit(String name, DateMode mode)
	{
		super(name, Dimension2.DATE);
		this.mode = mode;
		setLocale(Locale.getDefault());
	}

	public final void setLocale(Locale locale)
	{
		if (mode == DateMode.JULIAN_DAY) {
			// The scale is 1/86400, so a value of 86400 seconds formats as 1.
			julianUnit = new LinearUnit("JulianDay", Dimension2.DATE, 1.1574074074074073e-05);
		} else if (mode == DateMode.JULIAN_YEAR) {
			// The scale is 1/31557600, the number of seconds in 365.25 days.
			julianUnit = new LinearUnit("JulianYear", Dimension2.DATE, 3.168874718289574e-08);
		} else if (mode == DateMode.FRACTIONAL_DAY) {
			formatter = new FractionalDayFormat(locale);
		} else {
			// Serves both calendar modes; only UNIVERSAL_TIME overrides the formatter's default
			// time zone.
			formatter = new SimpleDateFormat("G yyyy MMM dd, HH:mm:ss", locale);
			if (mode == DateMode.UNIVERSAL_TIME) {
				((DateFormat) formatter).setTimeZone(TimeZone.getTimeZone("Universal"));
			}
		}
	}

	public final String format(double value)
	{
		String string;
		if (mode == DateMode.JULIAN_DAY || mode == DateMode.JULIAN_YEAR) {
			string = julianUnit.format(value);
		} else {
			Date date;
			if ((date = toDate(value)) == null) {
				// toDate gives null when the millisecond count falls outside the long range.
				string = AppUtils.getBundleText("Resources/Bundles/Label/Label", "TooBig", new Object[0]);
			} else {
				string = formatter.format(date);
			}
		}
		return string;
	}

	public final String format(double value, int precision)
	{
		String string;

		if (mode == DateMode.JULIAN_DAY || mode == DateMode.JULIAN_YEAR) {
			string = julianUnit.format(value, precision);
		} else {
			if (precision < 0) {
				throw new IllegalArgumentException(String.valueOf(precision));
			} else {
				// precision counts trailing characters to drop, and the cut then backs up to a
				// field boundary. For example, "AD 2020 Jan 05, 12:30:45" (24 chars) with
				// precision 3 gives keepLength 21 at the second ':', and the result is "AD 2020
				// Jan 05, 12:30".
				int dropCount = precision;
				int keepLength = (string = format(value)).length() - precision;
				// A fractional-day string is reformatted with fewer digits instead, and dropCount
				// becomes whatever then exceeds keepLength.
				if (precision > 0 && formatter instanceof FractionalDayFormat) {
					FractionalDayFormat fractionalDayFormat1 = (FractionalDayFormat) formatter;
					int biggerPrecision = fractionalDayFormat1.getPrecision();
					fractionalDayFormat1.setPrecision(Math.max(biggerPrecision - precision, 0));
					string = fractionalDayFormat1.formatDate(toDate(value));
					fractionalDayFormat1.setPrecision(biggerPrecision);
					dropCount = string.length() - keepLength;
				}
				// Asking to drop more than the whole string drops all of it, which leaves
				// keepLength at 0.
				if (dropCount > string.length()) {
					dropCount = string.length();
					keepLength = string.length() - dropCount;
				}
				if (dropCount > 0) {
					// cut back to the end of the previous field
					int i = keepLength + 1;
					while (--i >= 0 && Character.isLetterOrDigit(string.charAt(i)))
						;
					while (--i >= 0 && !Character.isLetterOrDigit(string.charAt(i)))
						;
					// When no earlier field exists, the cut falls at keepLength itself.
					string = string.substring(0, i >= 0 ? i + 1 : keepLength);
				}
			}
		}

		return string;
	}

	public final double parse(String value) throws ParseException
	{
		double parsedValue;
		
		if (mode == DateMode.JULIAN_DAY || mode == DateMode.JULIAN_YEAR) {
			parsedValue = julianUnit.parse(value);
		} else {
			Date date1;
			if ((date1 = parseDate(value)) == null) {
				// Retries with the seconds, then with the minutes and seconds, supplied, so input
				// that stops at the minutes or at the hour still parses.
				if ((date1 = parseDate(value.concat(":00"))) == null) {
					if ((date1 = parseDate(value.concat(":00:00"))) == null) {
						// This parse runs only to learn the error index for the exception.
						ParsePosition position = new ParsePosition(0);
						formatter.parseObject(value, position);
						throw new ParseException(value, position.getErrorIndex());
					}
				}
			}
			parsedValue = Double.NaN;
			
			if (date1 != null) {
				// seconds between the Julian day epoch and the Java epoch
				parsedValue = 2.1086676e11 + date1.getTime() * 0.001;
			}
		}
		return parsedValue;
	}

	public final boolean isCompound()
	{
		if (mode == DateMode.JULIAN_DAY || mode == DateMode.JULIAN_YEAR) {
			return julianUnit.isCompound();
		} else {
			return false;
		}
	}

	private Date parseDate(String value)
	{
		ParsePosition position = new ParsePosition(0);
		Date date = (Date) formatter.parseObject(value, position);
		// The parse is accepted only when the whole string was consumed; any trailing text rejects
		// it.
		if (position.getIndex() == value.length()) {
			return date;
		}
		return null;
	}

	private static Date toDate(double value)
	{
		// Reverses the epoch offset used by parse, converts to milliseconds and adds 0.5 so the
		// cast rounds; outside the long range null signals a value too big to show.
		double millis = 1000 * (value - 2.1086676e11) + 0.5;
		if (-9.223372036854776E18 <= millis && millis <= 9.223372036854776E18) {
			return new Date((long) millis);
		} else {
			return null;
		}
	}
}
