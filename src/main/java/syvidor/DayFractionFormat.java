/*
 * Formats a Date as era, year, month and day in UTC, followed by the time of day as a decimal
 * fraction of a day, and parses that text back. setFractionDigits fixes the number of fraction
 * digits and derives wrapThreshold. formatDayFraction uses that threshold to move a time whose
 * fraction would round up to 1 onto the next day's date. format delegates to formatDayFraction.
 * parseObject reads the date and then the fraction through one ParsePosition, so the fraction must
 * directly follow the date.
 */
package syvidor;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates as date and optional fraction of day.
 *
 * @see  DateFormat
 * @see  DecimalFormat
 */
public final class DayFractionFormat extends Format {
    private DateFormat dateFormat;
    /**
     * wrapThreshold is derived only in setFractionDigits, so it fits the digit count set there.
     */
    public DecimalFormat fractionFormat;
    private FieldPosition defaultPosition;
    private FieldPosition fractionPosition;
    /**
     * Milliseconds into a UTC day from which formatting rolls over to the next midnight.
     */
    private long wrapThreshold;

    {
        // Used in place of a null FieldPosition argument in formatDayFraction.
        defaultPosition = new FieldPosition(0);
    }

    public DayFractionFormat() {this(Locale.getDefault());}

    /**
     * Constructor, overriding default locale.
     */
    public DayFractionFormat(Locale loc) {
        dateFormat = new SimpleDateFormat("G yyyy MMM dd", loc);
        // UTC keeps the printed date aligned with the floorMod by 86400000 in formatDayFraction,
        // which also counts days from the UTC epoch.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        fractionFormat = new DecimalFormat(".", new DecimalFormatSymbols(loc));
        // Six digits gives a resolution of 0.000001 day, about 86 ms.
        setFractionDigits(6);
        fractionPosition = new FieldPosition(DecimalFormat.FRACTION_FIELD);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Copies both formats, so digit or pattern changes on the copy do not reach the original; the
     * FieldPosition objects stay shared.
     */
    public Object clone() {
        DayFractionFormat copy = (DayFractionFormat) super.clone();
        copy.dateFormat = (DateFormat) copy.dateFormat.clone();
        copy.fractionFormat = (DecimalFormat) copy.fractionFormat.clone();
        return copy;
    }

    public boolean equals(Object obj) {
        if (obj == this) {return true;}
        if (!(obj instanceof DayFractionFormat)) {return false;}
        DayFractionFormat other = (DayFractionFormat) obj;
        return (dateFormat.equals(other.dateFormat))
            && (fractionFormat.equals(other.fractionFormat))
            && (wrapThreshold == other.wrapThreshold);
    }

    /**
     * Uses the same three fields as equals, so equal formats hash alike.
     */
    public int hashCode() {
        int result = 17;
        result = 31 * result + dateFormat.hashCode();
        result = 31 * result + fractionFormat.hashCode();
        result = 31 * result + (int) (wrapThreshold ^ (wrapThreshold >>> 32));
        return result;
    }

    public String toString() {
        return getClass().getName();
    }

    public void setFractionDigits(int fractionDigits) {
        // Zero is allowed and turns off the fraction in formatDayFraction.
        if (fractionDigits < 0) {throw new IllegalArgumentException(String.valueOf(fractionDigits));}
        fractionFormat.setMinimumFractionDigits(fractionDigits);
        fractionFormat.setMaximumFractionDigits(fractionDigits);
        // fraction ends as 2·10^d. For 6 digits that is 2000000, giving 86400000·1999999/2000000 =
        // 86399956 ms, half a unit of the last digit before midnight. With 0 digits the threshold
        // is 43200000 (noon); since no fraction is printed then, afternoon times show the next
        // date.
        long fraction = 1;
        for (fraction++; --fractionDigits >= 0;) {fraction *= 10;}
        // Times of day whose fraction would round up to a whole day wrap over.
        wrapThreshold = 86400000L * (fraction - 1)/fraction;
    }

    /**
     * Formats the {@code date}.
     *
     * @param date    value to format
     * @param buffer  buffer to append to
     * @param field   position to track, or {@code null}
     *
     * @return  a reference to the argument {@code buffer} containing the
     *          formatted value
     *
     * @see  DecimalFormat#FRACTION_FIELD
     */
    public StringBuffer formatDayFraction(Date date, StringBuffer buffer, FieldPosition field) {
        if (field == null) {field = defaultPosition;}
        long millis;
        // floorMod keeps the time of day in [0, 86400000) for dates before 1970 as well; -1 ms
        // gives 86399999.
        millis = Math.floorMod(date.getTime(), 86400000L);
        // Wrap over to next day if needed.
        if (millis >= wrapThreshold) {
            // Moves the caller's own Date to the following midnight, so the argument is changed by
            // the call.
            date.setTime(date.getTime() - millis + 86400000);
            millis = 0;
        }

        dateFormat.format(date, buffer, field);

        if (fractionFormat.getMaximumFractionDigits() > 0) {
            // Multiplies by the reciprocal of a day's milliseconds: 21600000 ms gives 0.25, shown
            // with the configured number of fraction digits.
            fractionFormat.format(millis*(1/86400e3d), buffer, fractionPosition);
            // A caller tracking DATE_FIELD gets its end index stretched to the end of the fraction
            // text.
            if (field.getField() == DateFormat.DATE_FIELD) {
                field.setEndIndex(fractionPosition.getEndIndex());
            }
        }
        return buffer;
    }

    // implementation of Format

    public StringBuffer format(Object obj, StringBuffer buffer
        , FieldPosition field)
    {
        // Anything but a Date, null included, is rejected with an IllegalArgumentException that
        // has no message.
        if (!(obj instanceof Date)) {throw new IllegalArgumentException();}
        return formatDayFraction((Date) obj, buffer, field);
    }

    public Object parseObject(String text, ParsePosition field) {
        Date date;
        Number fraction;

        date = dateFormat.parse(text, field);
        if (date != null) {
            // Continues from the index where the date parse stopped; if no fraction follows, the
            // date stays at the start of its day.
            fraction = fractionFormat.parse(text, field);
            if (fraction != null) {
                // The fraction is scaled to milliseconds and truncated: 0.5 adds 43200000 ms.
                date.setTime(date.getTime()
                    + (long) (86400e3d*fraction.doubleValue()));
            }
        }
        // null when the date part could not be parsed, with the error index left in field by
        // DateFormat.
        return date;
    }
}  // DayFractionFormat
