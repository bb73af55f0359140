/*
 * Formats a three-element int array as three integers joined by a separator, and parses such text
 * back into a new array. format checks the argument and delegates to appendTriple. appendTriple
 * writes each number through one shared integer NumberFormat and copies that number's span into
 * the caller's FieldPosition when its field id, 0, 1 or 2, names that component. parseObject moves
 * one ParsePosition through number, separator, number, separator, number, and stops at the first
 * mismatch.
 */
package syvidor;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Parses/formats triples of integers using a format such as "255/224/128".
 */
public class ColorFormatter extends Format {

    static {
        ColorFormatter.class.desiredAssertionStatus();
    }

    /**
     * Always "/", since the constructor that takes a separator is private.
     */
    private String separator;
    private NumberFormat numberFormat = NumberFormat.getIntegerInstance();
    /**
     * Field 0 is NumberFormat.INTEGER_FIELD, so after each format call this holds the span of the
     * integer just written.
     */
    private FieldPosition fieldPosition = new FieldPosition(0);
    /**
     * Stands in when formatTriple passes no position; its field 0 selects the first component.
     */
    private FieldPosition defaultPosition = new FieldPosition(0);

    /**
     * Constructs a format using "/" as the separator.
     */
    public ColorFormatter() {
        this("/");
    }

    private ColorFormatter(String separator) {
        this.separator = separator;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public Object clone() {
        ColorFormatter copy = (ColorFormatter)super.clone();
        return copy;
    }

    public boolean equals(Object o) {
        if (o != null && o.getClass() == getClass()) {
            ColorFormatter f = (ColorFormatter)o;
            return separator.equals(f.separator);
        }
        else {
            return false;
        }
    }

    public int hashCode() {
        return separator.hashCode();
    }

    public String toString() {
        return getClass().getName();
    }

    /**
     * Formats the given triple.
     */
    public final String formatTriple(int[] rgb) {
        return appendTriple(rgb, new StringBuffer(), null).toString();
    }

    private StringBuffer appendTriple(int[] rgb, StringBuffer result, 
            FieldPosition position) {
        if (position == null) {
            position = defaultPosition;
        }
        // For {255, 224, 128} written into an empty buffer with field 1, the caller's position
        // ends with begin 4 and end 7, the span of "224".
        numberFormat.format(rgb[0], result, fieldPosition);
        if (position.getField() == 0) {
            position.setBeginIndex(fieldPosition.getBeginIndex());
            position.setEndIndex(fieldPosition.getEndIndex());
        }
        result.append(separator);
        numberFormat.format(rgb[1], result, fieldPosition);
        if (position.getField() == 1) {
            position.setBeginIndex(fieldPosition.getBeginIndex());
            position.setEndIndex(fieldPosition.getEndIndex());
        }
        result.append(separator);
        numberFormat.format(rgb[2], result, fieldPosition);
        if (position.getField() == 2) {
            position.setBeginIndex(fieldPosition.getBeginIndex());
            position.setEndIndex(fieldPosition.getEndIndex());
        }
        return result;
    }

    /**
     * Formats a given object, appending the result to a string buffer.
     */
    public StringBuffer format(Object o, StringBuffer result, 
            FieldPosition position) {
        // Only arrays of exactly three ints are accepted; anything else, including null, throws
        // IllegalArgumentException.
        if (!(o instanceof int[])) {
            throw new IllegalArgumentException();
        }
        int[] rgb = (int[])o;
        if (rgb.length != 3) {
            throw new IllegalArgumentException();
        }
        return appendTriple(rgb, result, position);
    }

    /**
     * Parses a string into an int[].  If the format is incorrect, 
     * null is returned and the error index set at the mismatch location.
     */
    public Object parseObject(String s, ParsePosition position) {
        int[] rgb = new int[3];
        // Expects the error index to be -1 on entry; NumberFormat.parse sets it when no integer is
        // found at the current index. The integer-only instance stops at a decimal point, so
        // "1.5/2/3" then fails the separator check at index 1.
        Number number = numberFormat.parse(s, position);
        if (position.getErrorIndex() >= 0) {
            return null;
        }
        // intValue keeps only the low 32 bits of a larger parsed value, and there is no 0 to 255
        // check, so "300/-1/5" parses as written.
        rgb[0] = number.intValue();
        // The separator must follow the number directly; on a mismatch the error index marks where
        // it was expected, so "255,224,128" fails at index 3.
        if (s.substring(position.getIndex()).startsWith(separator)) {
            position.setIndex(position.getIndex() + separator.length());
        }
        else {
            position.setErrorIndex(position.getIndex());
            return null;
        }
        number = numberFormat.parse(s, position);
        if (position.getErrorIndex() >= 0) {
            return null;
        }
        rgb[1] = number.intValue();
        if (s.substring(position.getIndex()).startsWith(separator)) {
            position.setIndex(position.getIndex() + separator.length());
        }
        else {
            position.setErrorIndex(position.getIndex());
            return null;
        }
        number = numberFormat.parse(s, position);
        if (position.getErrorIndex() >= 0) {
            return null;
        }
        rgb[2] = number.intValue();
        // On success the index sits just past the third number and any trailing text is left for
        // the caller; "255/224/128" leaves index 11.
        return rgb;
    }
}
