/*
 * Formats a Date as a locale-specific era, year, abbreviated month and day, with the time of day
 * appended as a decimal fraction of a day, and parses that text back. setPrecision sets both the
 * number of fraction digits and the millisecond threshold past which appendDate rolls the date to
 * the next midnight, so the two always change together. formatDate and format both go through
 * appendDate, which writes the date part with dateFormat and then the fraction with
 * fractionFormat. parseObject reads the same two parts in the same order from one ParsePosition.
 */
package syvidor;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses/formats dates as era, year, month and day followed by a fractional
 * day that gives the time of day.
 * If rounding at the selected precision causes the fractional portion
 * to round to "1", the day is rolled forward and the fractional portion
 * is changed to zero.
 */
public class FractionalDayFormat extends Format {

    static {
        FractionalDayFormat.class.desiredAssertionStatus();
    }

    /**
     * Milliseconds since midnight at or above which the time rounds up to the next day at the
     * current precision; only setPrecision sets it.
     */
    private long rolloverThreshold;
    private DateFormat dateFormat;
    private DecimalFormat fractionFormat;
    /**
     * Receives the span of the fraction digits so appendDate can stretch a caller's day field over
     * them.
     */
    private FieldPosition fractionPosition;
    /**
     * Used when formatDate passes no position, so appendDate always has a FieldPosition to test
     * and update.
     */
    private FieldPosition defaultPosition = new FieldPosition(0);

    /**
     * Constructs a format for dates in the default locale, with six
     * digits in the fractional day portion.
     */
    public FractionalDayFormat() {
        this(Locale.getDefault(), (byte)0);
    }

    /**
     * Constructs a format for dates in the given locale, with six
     * digits in the fractional day portion.
     */
    public FractionalDayFormat(Locale locale) {
        this(locale, (byte)0);
    }

    private FractionalDayFormat(Locale locale, byte dummy) {
        dateFormat = new SimpleDateFormat("G yyyy MMM dd", locale);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The pattern asks for no integer digits, so the fraction is written with its decimal
        // separator directly after the two day digits.
        fractionFormat = new DecimalFormat(".", 
                new DecimalFormatSymbols(locale));
        // Called here so the fraction digits and rolloverThreshold start out consistent at six
        // digits.
        setPrecision(6);
        fractionPosition = new FieldPosition(NumberFormat.FRACTION_FIELD);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public Object clone() {
        FractionalDayFormat copy = (FractionalDayFormat)super.clone();
        copy.dateFormat = (DateFormat)dateFormat.clone();
        copy.fractionFormat = (DecimalFormat)fractionFormat.clone();
        return copy;
    }

    public boolean equals(Object o) {
        if (super.equals(o)) {
            FractionalDayFormat f = (FractionalDayFormat)o;
            return (dateFormat.equals(f.dateFormat) &&
                    fractionFormat.equals(f.fractionFormat) &&
                    rolloverThreshold == f.rolloverThreshold);
        }
        else {
            return false;
        }
    }

    public int hashCode() {
        return dateFormat.hashCode() ^ fractionFormat.hashCode();
    }

    public String toString() {
        return getClass().getName();
    }

    /**
     * Returns the number of digits used for the decimal portion of the
     * fractional day.
     */
    public final int getFractionDigits() {
        return fractionFormat.getMaximumFractionDigits();
    }

    /**
     * Returns the number of digits used for the decimal portion of the
     * fractional day.
     */
    public final int getPrecision() {
        return fractionFormat.getMaximumFractionDigits();
    }

    /**
     * Sets the number of digits used for the decimal portion of the
     * fractional day.
     */
    public final void setPrecision(int digits) {
        if (digits < 0) {
            throw new IllegalArgumentException(String.valueOf(digits));
        }
        fractionFormat.setMinimumFractionDigits(digits);
        fractionFormat.setMaximumFractionDigits(digits);
        // threshold ends as 2 * 10^digits, the number of half-units in one day, which is 2000000
        // for six digits; 86400000 * 1999999 / 2000000 then truncates to 86399956, so from 44 ms
        // before midnight the day rolls instead of showing 1.000000. With zero digits the
        // threshold is 43200000, so any time from noon onward shows the next day.
        long threshold = 2;
        while (--digits >= 0) {
            threshold *= 10;
        }
        // Times within half a unit of the last digit before midnight
        // round up to the next day.
        threshold = (86400000L * (threshold - 1)) / threshold;
        rolloverThreshold = threshold;
    }

    /**
     * Returns a string formatted using this format.
     */
    public final String formatDate(Date date) {
        return appendDate(date, new StringBuffer(), null).toString();
    }

    private StringBuffer appendDate(Date date, StringBuffer result, 
            FieldPosition position) {
        if (position == null) {
            position = defaultPosition;
        }
        // Remainder of the epoch milliseconds by one day; noon gives 43200000.
        long milliSinceMidnight = date.getTime() % 86400000L;
        if (milliSinceMidnight < 0) {
            milliSinceMidnight += 86400000L;
        }
        if (milliSinceMidnight >= rolloverThreshold) {
            // Steps to the following midnight with a zero fraction, so the output reads as the
            // next day at .000000 rather than the old day at 1.000000.
            date = new Date(date.getTime() - milliSinceMidnight + 86400000L);
            milliSinceMidnight = 0;
        }
        dateFormat.format(date, result, position);
        // With zero fraction digits only the date, already rounded by the rollover above, is
        // printed.
        if (fractionFormat.getMaximumFractionDigits() > 0) {
            // The factor is the reciprocal of 86400000, so milliseconds become a fraction of a
            // day: 43200000 ms gives 0.5, written as .500000 at six digits.
            fractionFormat.format(milliSinceMidnight * 1.1574074074074074e-08, 
                    result, fractionPosition);
            // Extend the day field to cover the fraction.
            if (position.getField() == DateFormat.DATE_FIELD) {
                position.setEndIndex(fractionPosition.getEndIndex());
            }
        }
        return result;
    }

    /**
     * Formats a given object, appending the result to a string buffer.
     */
    public StringBuffer format(Object o, StringBuffer result, 
            FieldPosition position) {
        if (!(o instanceof Date)) {
            throw new IllegalArgumentException();
        }
        return appendDate((Date)o, result, position);
    }

    /**
     * Parses a string into a date.  If the date cannot be parsed, null is
     * returned; if the fraction cannot be parsed, the date is returned
     * without it.
     */
    public Object parseObject(String s, ParsePosition position) {
        Date date = dateFormat.parse(s, position);
        if (date != null) {
            // Continues from where the date parse stopped, so the fraction has to follow the day
            // with nothing between, as format writes it.
            Number daysObj = fractionFormat.parse(s, position);
            if (daysObj != null) {
                double days = daysObj.doubleValue();
                // Converts days back to milliseconds: .25 adds 21600000 ms, and the cast drops any
                // part of a millisecond.
                date.setTime(date.getTime() + (long)(8.64E07 * days));
            }
        }
        return date;
    }
}
