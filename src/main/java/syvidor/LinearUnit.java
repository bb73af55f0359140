/*
 * Shows and reads numbers in a unit tied to the internal value by shown = value * scale + offset,
 * using a locale-bound FixedOrScientificFormat. parse inverts that mapping. format with a
 * precision swaps the significant-digit count for one call and then restores it. For example,
 * scale 0.001 shows 2500 as 2.5, and parsing "2.5" gives back 2500.
 */
package syvidor;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

public final class LinearUnit extends Unit
{
	private double scale;
	private double offset;
	private FixedOrScientificFormat numberFormat;

	public LinearUnit(String name, Dimension2 dimension)
	{
		this(name, dimension, 1.0d, 0.0d);
	}

	public LinearUnit(String name, Dimension2 dimension, double scale)
	{
		this(name, dimension, scale, 0.0d);
	}

	public LinearUnit(String name, Dimension2 dimension, double scale, double offset)
	{
		super(name, dimension);
		this.scale = scale;
		this.offset = offset;
		setLocale(Locale.getDefault());
	}

	public final char getMinusSign()
	{
		return numberFormat.getFormatSymbols().getMinusSign();
	}
	public final char getDecimalSeparator()
	{
		return numberFormat.getFormatSymbols().getDecimalSeparator();
	}

	public final char getZeroDigit()
	{
		return numberFormat.getFormatSymbols().getZeroDigit();
	}
	public final void setLocale(Locale locale)
	{
		numberFormat = new FixedOrScientificFormat(locale);
	}

	public final String format(double d)
	{
		return numberFormat.format(d * scale + offset);
	}

	/**
	 * i is the significant-digit count and zero is rejected; the previous count is put back after
	 * formatting.
	 */
	public final String format(double d, int i)
	{
		if (i == 0) {
			throw new IllegalArgumentException();
		} else {
			int j = numberFormat.getSignificantDigits();
			numberFormat.setSignificantDigits(i);
			String s = format(d);
			numberFormat.setSignificantDigits(j);
			return s;
		}
	}

	public final double parse(String s) throws ParseException
	{
		Number number;
		// A second try appends "0" for input that only parses with a trailing digit; if both fail,
		// a third parse supplies the error index.
		if ((number = parseNumber(s)) == null && (number = parseNumber(s.concat("0"))) == null) {
			ParsePosition p1 = new ParsePosition(0);
			numberFormat.parse(s, p1);
			throw new ParseException(s, p1.getErrorIndex());
		} else {
			return (number.doubleValue() - offset) / scale;
		}
	}

	public final boolean isCompound()
	{
		return true;
	}

	public final double roundValue(double d)
	{
		// Rounds in display units and maps back: with scale 10, 0.26 shows as 2.6, rounds to 3 and
		// returns 0.3.
		return (Math.rint(d * scale + offset) - offset) / scale;
	}
	private Number parseNumber(String s)
	{
		ParsePosition p = new ParsePosition(0);
		Number number = numberFormat.parse(s, p);
		// Only a parse that consumes the whole string counts.
		if (p.getIndex() == s.length()) {
			return number;
		} else {
			return null;
		}
	}
}
