/*
 * Formats numbers in fixed or exponential notation, chosen by magnitude, optionally to a set count
 * of significant digits. It then changes the exponent marker to a lowercase e and trims surplus
 * trailing fraction zeros. Two DecimalFormats built from shared symbols do the work: the
 * NumberFormat setters write to both so they stay in step, while the getters and parse read
 * fixedFormat only. Significant digits and bounds start from AppSettings, and setting integer or
 * fraction digit counts sets significant digits to zero. parse undoes the output rewrites so the
 * fixed format can read text this class produced.
 */
package syvidor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Formats numbers to and from fixed form (123456.7) or exponential
 * form (1.234567e5), depending on their absolute value.
 * Zero is always formatted in fixed form, and NaN is formatted as "_".
 */
public final class FixedOrScientificFormat extends NumberFormat {

    /**
     * Both are built from the same symbols, so NaN prints as "_" in either.
     */
    private DecimalFormat fixedFormat, scientificFormat;
    private char exponentChar;
    /**
     * Read on every format call; zero leaves the sub-formats' own digit counts in force.
     */
    private int significantDigits;
    /**
     * Fixed form covers lowerBound <= |n| < upperBound; every other nonzero value goes to
     * scientificFormat.
     */
    private double lowerBound, upperBound;

    /**
     * Constructs a format for the default locale.
     */
    public FixedOrScientificFormat() {
        this("0.0", "0.0E0", Locale.getDefault());
    }

    /**
     * Constructs a format for the given locale.
     */
    public FixedOrScientificFormat(Locale loc) {
        this("0.0", "0.0E0", loc);
    }

    private FixedOrScientificFormat(String fix, String sci, Locale loc) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(loc);
        symbols.setNaN("_");
        fixedFormat = new DecimalFormat(fix, symbols);
        scientificFormat = new DecimalFormat(sci, symbols);
        exponentChar = 'e';
        significantDigits = AppSettings.getSignificantDigits();
        lowerBound = AppSettings.getSmallestNormal();
        upperBound = AppSettings.getLargestNormal();
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final Object clone() {
        FixedOrScientificFormat copy = (FixedOrScientificFormat)super.clone();
        copy.fixedFormat = (DecimalFormat)fixedFormat.clone();
        copy.scientificFormat = (DecimalFormat)scientificFormat.clone();
        return copy;
    }

    public final boolean equals(Object o) {
        if (super.equals(o)) {
            FixedOrScientificFormat f = (FixedOrScientificFormat)o;
            return (fixedFormat.equals(f.fixedFormat) &&
                    scientificFormat.equals(f.scientificFormat) &&
                    exponentChar == f.exponentChar &&
                    significantDigits == f.significantDigits &&
                    lowerBound == f.lowerBound &&
                    upperBound == f.upperBound);
        }
        else {
            return false;
        }
    }

    public final int hashCode() {
        return fixedFormat.hashCode() ^ scientificFormat.hashCode();
    }

    public final String toString() {
        return getClass().getName();
    }

    //
    // NumberFormat overrides.
    //

    public final int getMinimumIntegerDigits() {
        // The getters report fixedFormat alone; the setters below keep scientificFormat equal to
        // it.
        return fixedFormat.getMinimumIntegerDigits();
    }

    public final int getMaximumIntegerDigits() {
        return fixedFormat.getMaximumIntegerDigits();
    }

    public final int getMinimumFractionDigits() {
        return fixedFormat.getMinimumFractionDigits();
    }

    public final int getMaximumFractionDigits() {
        return fixedFormat.getMaximumFractionDigits();
    }

    public final boolean isGroupingUsed() {
        return fixedFormat.isGroupingUsed();
    }

    public final boolean isParseIntegerOnly() {
        return fixedFormat.isParseIntegerOnly();
    }

    public final void setMinimumIntegerDigits(int n) {
        significantDigits = 0;
        fixedFormat.setMinimumIntegerDigits(n);
        scientificFormat.setMinimumIntegerDigits(n);
    }

    public final void setMaximumIntegerDigits(int n) {
        significantDigits = 0;
        fixedFormat.setMaximumIntegerDigits(n);
        scientificFormat.setMaximumIntegerDigits(n);
    }

    public final void setMinimumFractionDigits(int n) {
        significantDigits = 0;
        fixedFormat.setMinimumFractionDigits(n);
        scientificFormat.setMinimumFractionDigits(n);
    }

    public final void setMaximumFractionDigits(int n) {
        significantDigits = 0;
        fixedFormat.setMaximumFractionDigits(n);
        scientificFormat.setMaximumFractionDigits(n);
    }

    public final void setGroupingUsed(boolean b) {
        fixedFormat.setGroupingUsed(b);
        scientificFormat.setGroupingUsed(b);
    }

    public final void setParseIntegerOnly(boolean b) {
        fixedFormat.setParseIntegerOnly(b);
        scientificFormat.setParseIntegerOnly(b);
    }

    public final StringBuffer format(long n, StringBuffer result,
            FieldPosition fieldPosition) {
        // Longs beyond 2^53 in magnitude lose low digits in this conversion.
        return format((double)n, result, fieldPosition);
    }

    public final StringBuffer format(double n, StringBuffer result,
            FieldPosition fieldPosition) {
        int startIndex = result.length();

        // Select a formatter based on magnitude.
        double absn = Math.abs(n);
        // NaN fails both comparisons and infinities fail the upper one, so both take the
        // scientific path.
        boolean useFixedFormat = (absn == 0 || 
                (lowerBound <= absn && absn < upperBound));
        DecimalFormat format = useFixedFormat ? fixedFormat : scientificFormat;

        // Apply significant digits.
        if (significantDigits == 0) {
            format.format(n, result, fieldPosition);
        }
        else {
            int digits = Math.abs(significantDigits);
            if (format == fixedFormat) {
                int sigPlaces = digits;
                // Count the digits before the decimal point, less one.
                int leftOfPlaces = 0;
                absn = Math.abs(n);
                // leftOfPlaces ends as the power of ten of the leading digit: 1234 gives 3 and
                // 0.0123 gives -2, so 3 significant digits of 0.0123 need 3 - (-2 + 1) = 4
                // fraction digits.
                if (absn >= 1) {
                    while (absn >= 10) {
                        absn *= 0.1;
                        ++leftOfPlaces;
                    }
                }
                else if (absn > 0) {
                    while (absn < 1) {
                        absn *= 10;
                        --leftOfPlaces;
                    }
                }
                // For example, 5 - (3 + 1) = 1 for n==1234 and digits==5.
                digits = sigPlaces - (leftOfPlaces + 1);
                // A negative count means precision ends left of the decimal point: 123456 at 3
                // digits gives -3, so n is scaled to 123.456, rounded to 123 and scaled back to
                // 123000. DecimalFormat clamps the negative fraction count to zero.
                if (digits < 0) {
                    // Round n so that it fits in the desired number of
                    // significant digits.
                    for (int i = digits; i < 0; ++i) {
                        n *= 0.1;
                    }
                    n = (double)Math.round(n);
                    for (int i = digits; i < 0; ++i) {
                        n *= 10;
                    }
                }
            }
            else {
                // In exponential form, one digit precedes the decimal point.
                digits = digits - 1;
            }
            // The sub-format's own digit counts are saved here and restored after the call, so
            // significant-digit output never changes what the getters report.
            int minDigits = format.getMinimumFractionDigits();
            int maxDigits = format.getMaximumFractionDigits();
            if (significantDigits > 0) {
                // Pad with trailing zeros up to the significant digits.
                format.setMinimumFractionDigits(digits);
            }
            format.setMaximumFractionDigits(digits);
            format.format(n, result, fieldPosition);
            format.setMinimumFractionDigits(minDigits);
            format.setMaximumFractionDigits(maxDigits);
        }

        // Replace the exponent char and strip trailing zeros.

        int endIndex = result.length();
        // Stays at the end when there is no 'E', so fixed output is trimmed from its last
        // character; scanning stops at startIndex so text already in the buffer is never touched.
        int exponentCharIndex = endIndex;
        for (int i = endIndex; --i >= startIndex; ) {
            if (result.charAt(i) == 'E') {
                result.setCharAt(i, exponentChar);
                exponentCharIndex = i;
                break;
            }
        }
        // Count trailing zeros before the exponent, keeping one digit
        // after the decimal point.
        int zeroCount = 0;
        // Walks left from the exponent, or from the end, counting zero digits; reaching the
        // decimal separator gives one back so one zero stays after it, so "12.000" counts 3, then
        // 2.
        for (int i = exponentCharIndex; --i >= startIndex; ) {
            if (result.charAt(i) == fixedFormat.getDecimalFormatSymbols().
                    getZeroDigit()) {
                ++zeroCount;
            }
            else if (result.charAt(i) == fixedFormat.getDecimalFormatSymbols().
                    getDecimalSeparator()) {
                --zeroCount;
                break;
            }
            else {
                // Any other character ends the count, so "1.500" counts 2.
                break;
            }
        }

        // Strip the zeros only if they follow the decimal point.

        for (int i = exponentCharIndex - zeroCount; --i >= startIndex; ) {
            if (result.charAt(i) == fixedFormat.getDecimalFormatSymbols().
                    getDecimalSeparator()) {
                result.delete(exponentCharIndex - zeroCount, exponentCharIndex);
                break;
            }
        }
        return result;
    }

    public final Number parse(String text, ParsePosition parsePosition) {
        if (text.length() > 0) {
            // Each rewrite keeps the text the same length, so indices in parsePosition still match
            // the caller's string. A leading '+' becomes '0' because neither pattern has a '+'
            // prefix, so "+5" is read as "05".
            if (text.charAt(0) == '+') {
                text = "0" + text.substring(1);
            }
            // Turns the exponent letter written by format back into 'E'; every occurrence in the
            // string is replaced.
            text = text.replace(exponentChar, 'E');
            int p = text.indexOf('+');
            // Only the first '+' is examined; when it follows 'E' it becomes '0', so "1.5e+3" is
            // read as "1.5E03".
            if (p > 0 && text.charAt(p - 1) == 'E') {
                text = text.substring(0, p) + "0" + text.substring(p + 1);
            }
        }
        return fixedFormat.parse(text, parsePosition);
    }

    //
    // New public methods.
    //

    /**
     * Returns the DecimalFormatSymbols used by this format.
     */
    public final DecimalFormatSymbols getFormatSymbols() {
        // Copy is made on return.
        return fixedFormat.getDecimalFormatSymbols();
    }

    /**
     * Returns the exponent character.  The default is 'e'.
     */
    public final char getExponentChar() {
        return exponentChar;
    }

    /**
     * Returns the number of significant digits.
     */
    public final int getSignificantDigits() {
        return significantDigits;
    }

    /**
     * Sets the number of significant digits, or zero to use the digit
     * settings of the sub-formats.  A negative value gives the same
     * precision as its absolute value without padding with trailing zeros.
     * <p>
     * Calls to {@link #setMinimumIntegerDigits}, 
     * {@link #setMaximumIntegerDigits}, 
     * {@link #setMinimumFractionDigits}, 
     * and {@link #setMaximumFractionDigits} 
     * reset the number of significant digits to zero.
     */
    public final void setSignificantDigits(int significantDigits) {
        this.significantDigits = significantDigits;
    }

    /**
     * Sets the smallest absolute value formatted in fixed form to 0.1.
     */
    public final void resetLowerBound() {
        lowerBound = 0.1;
    }

    /**
     * Sets the absolute value from which exponential form is used to 1000.
     */
    public final void resetUpperBound() {
        upperBound = 1000.0;
    }
}
