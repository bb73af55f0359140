package syvidor;

import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Formats and parses angles given in radians, shown in an AngleUnit as a
 * decimal number or as up to three sexagesimal fields (degrees, minutes,
 * seconds; hours, minutes, seconds; grads split in hundredths). A pattern
 * such as "11-22-33" names the fields by digit runs ('1' first field, '2'
 * second, '3' third) with literal separators between them; ".0" after the
 * last run gives its fraction digits. Latitudes and longitudes carry an
 * N/S or E/W hemisphere letter.
 */
public final class CoordinateParser extends NumberFormat
{
	/** The pattern string; the run after its last '.' is the fraction digits. */
	public String pattern;

	private AngleUnit unit;

	/** Number of sexagesimal fields, 0 for a plain decimal number. */
	private int fields;

	/** Fraction digits of the last field. */
	private int decimals;

	/** Minimum width of each field. */
	private int[] widths = new int[3];

	/** Literal text after each field. */
	private String[] separators = new String[3];

	private DecimalFormatSymbols symbols;

	/** Formats decimal degrees with two fraction digits. */
	public CoordinateParser()
	{
		this(AngleUnit.DEGREES, 0, 2);
	}

	/** Formats in the unit with the given number of fields; no fields gives two fraction digits. */
	public CoordinateParser(AngleUnit unit, int fields)
	{
		this(unit, fields, fields == 0 ? 2 : 0);
	}

	/** Formats in the unit with the given number of fields and fraction digits. */
	public CoordinateParser(AngleUnit unit, int fields, int decimals)
	{
		this.unit = unit;
		this.symbols = DecimalFormatSymbols.getInstance();
		setPattern(buildPattern(unit, decimals, fields));
	}

	/** Formats in the unit with the given pattern, such as "11-22-33". */
	public CoordinateParser(AngleUnit unit, String pattern, Locale locale)
	{
		this.unit = unit;
		this.symbols = DecimalFormatSymbols.getInstance(locale);
		setPattern(pattern);
	}

	/** Returns the pattern of the given fraction digits and number of fields, joined by ':'. */
	public static String buildPattern(AngleUnit unit, int decimals, int fields)
	{
		StringBuilder sb = new StringBuilder();
		if (fields == 0) {
			sb.append('0');
		}
		for (int i = 1; i <= fields; i++) {
			if (i > 1) {
				sb.append(':');
			}
			sb.append((char)('0' + i));
			if (i > 1) {
				sb.append((char)('0' + i));
			}
		}
		if (decimals > 0) {
			sb.append('.');
			for (int i = 0; i < decimals; i++) {
				sb.append('0');
			}
		}
		return sb.toString();
	}

	public AngleUnit getUnit()
	{
		return unit;
	}

	public void setUnit(AngleUnit unit)
	{
		this.unit = unit;
	}

	/** Sets the fields, their widths and separators from the pattern. */
	public void setPattern(String pattern)
	{
		int count = 0;
		int digits = 0;
		String[] seps = { "", "", "" };
		int[] w = new int[3];
		int i = 0;
		int n = pattern.length();
		while (i < n) {
			char c = pattern.charAt(i);
			if (c >= '1' && c <= '3' && c - '0' == count + 1) {
				int start = i;
				while (i < n && pattern.charAt(i) == c) {
					i++;
				}
				w[count++] = i - start;
			} else if (c == '.' && i + 1 < n && pattern.charAt(i + 1) == '0') {
				i++;
				while (i < n && pattern.charAt(i) == '0') {
					digits++;
					i++;
				}
			} else if (c == '0' && count == 0) {
				i++;
			} else {
				if (count > 0) {
					seps[count - 1] += c;
				}
				i++;
			}
		}
		this.pattern = pattern;
		this.fields = count;
		this.decimals = digits;
		this.widths = w;
		this.separators = seps;
	}

	/** Returns the angle in radians as text. */
	public String formatAngle(double radians)
	{
		return format(radians);
	}

	@Override
	public StringBuffer format(double radians, StringBuffer out, FieldPosition pos)
	{
		if (Double.isNaN(radians)) {
			return out.append(symbols.getNaN());
		}
		// Azimuth runs from north through east, against the horizon frame's longitude (north, west, up).
		if (unit == AngleUnit.AZIMUTH) {
			radians = radians > 0.0 ? 2.0 * Math.PI - radians : -radians;
		}
		double value = radians * scale(unit);
		boolean negative = value < 0.0;
		value = Math.abs(value);
		if (Double.isInfinite(value)) {
			return out.append(negative ? "-" : "").append(symbols.getInfinity());
		}
		if (negative && !hasHemisphere()) {
			out.append(symbols.getMinusSign());
		}

		int base = unit == AngleUnit.GRADS ? 100 : 60;
		int count = Math.max(fields, 1);
		long factor = (long)Math.pow(10.0, decimals);
		long rounded = Math.round(value * Math.pow(base, count - 1) * factor);

		long[] parts = new long[count];
		long whole = rounded / factor;
		long fraction = rounded % factor;
		for (int i = count - 1; i > 0; i--) {
			parts[i] = whole % base;
			whole /= base;
		}
		parts[0] = whole;

		for (int i = 0; i < count; i++) {
			String digitsText = Long.toString(parts[i]);
			int width = fields == 0 ? 1 : Math.max(widths[i], i == 0 ? 1 : 2);
			for (int k = digitsText.length(); k < width; k++) {
				out.append('0');
			}
			out.append(digitsText);
			if (i == count - 1 && decimals > 0) {
				out.append(symbols.getDecimalSeparator());
				String f = Long.toString(fraction);
				for (int k = f.length(); k < decimals; k++) {
					out.append('0');
				}
				out.append(f);
			}
			if (fields > 0) {
				out.append(separators[i]);
			}
		}
		if (hasHemisphere()) {
			if (unit == AngleUnit.LATITUDE) {
				out.append(negative ? 'S' : 'N');
			} else {
				out.append(negative ? 'W' : 'E');
			}
		}
		return out;
	}

	@Override
	public StringBuffer format(long number, StringBuffer out, FieldPosition pos)
	{
		return format((double)number, out, pos);
	}

	/** Parses an angle in this unit and returns it in radians as a Double. */
	@Override
	public Number parse(String text, ParsePosition pos)
	{
		int start = pos.getIndex();
		int i = start;
		int n = text.length();
		boolean negative = false;
		if (i < n && (text.charAt(i) == '-' || text.charAt(i) == symbols.getMinusSign() || text.charAt(i) == '+')) {
			negative = text.charAt(i) != '+';
			i++;
		}
		int base = unit == AngleUnit.GRADS ? 100 : 60;
		int count = Math.max(fields, 1);
		double value = 0.0;
		double weight = 1.0;
		// Fields missing at the end (all of them in "") read as 0, so each prefix typed parses.
		for (int f = 0; f < count && !endsFields(text, i); f++) {
			int digitsStart = i;
			long whole = 0;
			while (i < n && Character.isDigit(text.charAt(i))) {
				whole = whole * 10 + Character.digit(text.charAt(i), 10);
				i++;
			}
			double part = whole;
			boolean last = f == count - 1;
			if (last && i < n && text.charAt(i) == symbols.getDecimalSeparator()) {
				i++;
				double scale = 0.1;
				while (i < n && Character.isDigit(text.charAt(i))) {
					part += Character.digit(text.charAt(i), 10) * scale;
					scale /= 10.0;
					i++;
				}
			}
			if (i == digitsStart) {
				pos.setErrorIndex(i);
				return null;
			}
			if (f > 0 && part >= base) {
				pos.setErrorIndex(digitsStart);
				return null;
			}
			value += part / weight;
			weight *= base;
			if (!last) {
				int sepStart = i;
				while (i < n && !Character.isLetterOrDigit(text.charAt(i))) {
					i++;
				}
				if (i == sepStart && !endsFields(text, i)) {
					pos.setErrorIndex(sepStart);
					return null;
				}
			} else if (fields > 0 && text.startsWith(separators[f], i)) {
				i += separators[f].length();
			}
		}
		if (hasHemisphere() && i < n) {
			char h = Character.toUpperCase(text.charAt(i));
			char plus = unit == AngleUnit.LATITUDE ? 'N' : 'E';
			char minus = unit == AngleUnit.LATITUDE ? 'S' : 'W';
			if (h == plus || h == minus) {
				negative ^= h == minus;
				i++;
			}
		}
		pos.setIndex(i);
		double radians = value / scale(unit);
		radians = negative ? -radians : radians;
		if (unit == AngleUnit.AZIMUTH) {
			radians = radians > 0.0 ? 2.0 * Math.PI - radians : -radians;
		}
		return Double.valueOf(radians);
	}

	/** True at the end of the text or at its hemisphere letter, where no more fields follow. */
	private boolean endsFields(String text, int i)
	{
		return i == text.length() || hasHemisphere()
			&& (unit == AngleUnit.LATITUDE ? "NSns" : "EWew").indexOf(text.charAt(i)) >= 0;
	}

	private boolean hasHemisphere()
	{
		return unit == AngleUnit.LATITUDE || unit == AngleUnit.LONGITUDE;
	}

	/** Returns the number of units in one radian. */
	private static double scale(AngleUnit unit)
	{
		switch (unit) {
			case RADIANS:
				return 1.0;
			case REVOLUTIONS:
				return 0.5 / Math.PI;
			case GRADS:
				return 200.0 / Math.PI;
			case HOURS:
				return 12.0 / Math.PI;
			default:
				return 180.0 / Math.PI;
		}
	}
}
