/*
 * Formats and parses angle values for one AngleFormatUnit, choosing among CoordinateParser patterns
 * kept in two lazily grown lists. parseCache holds one pattern per level, sized from precision,
 * and formatCache maps each index to the first parse pattern whose pattern string is long enough.
 * Formatting estimates the value's integer digits in its unit, subtracts them from the requested
 * digit count to pick an index, and steps back when the pattern would show more fraction digits
 * than maxDigits. Parsing always uses the newest parse pattern, retrying with zero fields
 * appended.
 */
package syvidor;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A Unit for formatting and parsing angles in a given unit. */
public final class AngleFormat extends Unit {

    /** The units of the angle quantity. */
    private AngleFormatUnit unit;


    /**
     * Read when each parse pattern is built and by formatAlt; patterns already cached keep the old
     * value until reset rebuilds them.
     */
    public int precision;


    /** Upper limit on the number of fraction digits in formatted output. */
    private int maxDigits;


    /** Cached formatting patterns. */
    private List formatCache;


    /** Cached patterns used for parsing and by formatAlt. */
    private List parseCache;


    /** Constructs an AngleFormat for the given unit with precision 0. */
    public AngleFormat(String name, AngleFormatUnit unit) {
        this(name, unit, 0);
    }


    /** Constructs an AngleFormat for the given unit and precision, with no
     *  limit on fraction digits.
     */
    public AngleFormat(String name, AngleFormatUnit unit,
            int precision) {

        this(name, unit, precision, Integer.MAX_VALUE);
    }


    /** Constructs an AngleFormat for the given unit, precision and limit
     *  on fraction digits.
     */
    public AngleFormat(String name, AngleFormatUnit unit,
            int precision, int maxDigits) {

        super(name, Dimension2.ANGLE);
        // Both lists must exist before reset, which clears them and fills index 0 of each.
        this.formatCache = new ArrayList();
        this.parseCache = new ArrayList();

        this.unit = unit;
        this.precision = precision;
        this.maxDigits = maxDigits;
        reset();
    }


    /** Clears the cached formats and rebuilds the first of each. */
    public final void reset() {
        formatCache.clear();
        getFormatPattern(0);
        parseCache.clear();
        getParsePattern(0);
    }


    /** Returns a string representation of the given numeric coordinate value. */
    @Override
    public final String format(double value) {

        // Goes through formatAlt with the inherited defaultDigits count, not through format(value,
        // digits).
        return formatAlt(value, defaultDigits);
    }


    /** Returns a string representation of the given value for the given
     *  total digit count.
     */
    @Override
    public final String format(double value, int digits) {

        if (Double.isNaN(value)) {
            return getFormatPattern(0).formatAngle(value);
        }

        // Example in DEGREES: π/4 is 45°, so decimalExponent gives 1; with digits = 6 the fraction
        // length is 5. Negative exponents count as zero digits here.
        int fieldLen = Math.max(decimalExponent(value), 0);
        // Room for a sign or hemisphere
        if (value < 0.0 || unit == AngleFormatUnit.LATITUDE || unit == AngleFormatUnit.LONGITUDE) {
            fieldLen++;
        }
        int fractionLen = Math.max(digits - fieldLen, 0);

        CoordinateParser pattern = getFormatPattern(fractionLen);
        int patternDigits;
        // Only when maxDigits is below fractionLen and the pattern shows more fraction digits than
        // maxDigits, the index steps back by the excess: maxDigits 2, fractionLen 5 and 4 pattern
        // digits give index 3.
        if (maxDigits < fractionLen
                && (patternDigits = fractionDigits(pattern)) > maxDigits) {
            int adjust = patternDigits - maxDigits;
            pattern = getFormatPattern(fractionLen - adjust);
        }

        return pattern.formatAngle(value);
    }


    public final String formatAlt(double value, int digits) {

        if (Double.isNaN(value)) {
            return getParsePattern(0).formatAngle(value);
        }

        int fieldLen;
        // Unlike format, a negative exponent is kept when precision is 0 or 1, which raises the
        // fraction length: exponent -2 with digits 4 gives fractionLen 6.
        if ((fieldLen = decimalExponent(value)) < 0 && precision > 1) {
            // Values below 1 count as zero integer digits here
            fieldLen = 0;
        }
        int fractionLen = Math.max(digits - fieldLen, 0);

        CoordinateParser pattern = getParsePattern(fractionLen);
        int patternDigits;
        if (maxDigits < fractionLen
                && (patternDigits = fractionDigits(pattern)) > maxDigits) {
            int adjust = patternDigits - maxDigits;
            pattern = getParsePattern(fractionLen - adjust);
        }

        return pattern.formatAngle(value);
    }


    /** Returns a double value parsed from the given string, also trying it
     *  with ":00" and ":00:00" appended.  If none parses completely, a
     *  ParseException will be thrown.
     */
    @Override
    public final double parse(String string) throws ParseException {

        Number number;
        // Each attempt must consume the whole string, so inputs with one or two fewer
        // ':'-separated parts get a chance to complete with zeros.
        if ((number = tryParse(string)) == null
                && (number = tryParse(string + ":00")) == null
                && (number = tryParse(string + ":00:00")) == null) {
            // Reparses the original string only to learn where it failed, and reports that index
            // in the exception.
            ParsePosition pos = new ParsePosition(0);
            CoordinateParser pattern =
                (CoordinateParser)parseCache.get(parseCache.size() - 1);

            pattern.parseObject(string, pos);
            throw new ParseException(string, pos.getErrorIndex());
        }

        return number.doubleValue();
    }


    /** Rebuilds the patterns for the new locale. */
    @Override
    public final void setLocale(Locale locale) {

        reset();
    }


    /** An angle with more than one sexagesimal field is compound. */
    @Override
    public final boolean isCompound() {

        return precision > 1;
    }


    /** This format is never reversible. */
    public final boolean isReversible() {

        return false;
    }


    /** Returns the formatting pattern for the given index: the first parsing
     *  pattern whose pattern string is at least as long as the index.
     */
    private CoordinateParser getFormatPattern(int precision) {

        outer:
        while (precision >= formatCache.size()) {
            // Each pass fills the next free index k with the first parse pattern among levels 0 to
            // k whose pattern string has at least k characters, then continue outer rechecks the
            // loop; index 0 is always level 0. Scanning may create new parse patterns, and if none
            // qualifies AssertionError is thrown.
            int size = formatCache.size();
            for (int index = 0; index <= size; index++) {
                CoordinateParser pattern = getParsePattern(index);
                if (pattern.pattern.length() >= size) {
                    formatCache.add(pattern);
                    continue outer;
                }
            }
            throw new AssertionError();
        }

        return (CoordinateParser)formatCache.get(precision);
    }


    /** Returns the parsing pattern for the given index, creating any missing
     *  patterns up to it.
     */
    private CoordinateParser getParsePattern(int precision) {

        while (precision >= parseCache.size()) {
            int currentLevel = parseCache.size();
            // The parameter shadows the field, so this.precision is the format's own. Example with
            // precision 2: level 0 gives tail 1 and lead 0, level 4 gives tail 2 and lead 1; with
            // precision 0, level 3 gives tail 0 and lead 2.
            int tail = Math.min((currentLevel + 2)/ 2, this.precision);
            int lead = currentLevel + 1 - 2 * this.precision;
            if (this.precision == 0) {
                lead -= 2;
            }
            lead = Math.max(lead, 0);

            AngleUnit angleUnit;
            switch (unit) {
            case RADIANS:
                angleUnit = AngleUnit.RADIANS;
                break;
            case REVOLUTIONS:
                angleUnit = AngleUnit.REVOLUTIONS;
                break;
            case DEGREES:
                angleUnit = AngleUnit.DEGREES;
                break;
            case GRADS:
                angleUnit = AngleUnit.GRADS;
                break;
            case HOURS:
                angleUnit = AngleUnit.HOURS;
                break;
            case LATITUDE:
                angleUnit = AngleUnit.LATITUDE;
                break;
            case LONGITUDE:
                angleUnit = AngleUnit.LONGITUDE;
                break;
            default:
                throw new IllegalArgumentException(String.valueOf(unit));
            }
            Locale.getDefault();
            // Levels are appended in order, so each pattern's list index equals its level.
            parseCache.add(new CoordinateParser(angleUnit,
                                           tail,
                                           lead));
        }

        return (CoordinateParser)parseCache.get(precision);
    }


    /** Returns the decimal exponent (floor of log10) of the angle's magnitude
     *  in this format's unit, or 0 for a zero angle.
     */
    private int decimalExponent(double value) {

        if (value == 0.0) {
            return 0;
        }

        // value is taken as radians and scaled into the unit; π in DEGREES becomes 180, which
        // returns 2.
        double cycles = Math.abs(value);

        // 0.15915494309189535 is 1 / (2 pi)
        switch (unit) {
        case RADIANS:
            break;
        case REVOLUTIONS:
            cycles = cycles * 0.15915494309189535;
            break;
        case DEGREES:
            cycles = cycles * 0.15915494309189535 * 360.0;
            break;
        case GRADS:
            cycles = cycles * 0.15915494309189535 * 400.0;
            break;
        case HOURS:
            cycles = cycles * 0.15915494309189535 * 24.0;
            break;
        case LATITUDE:
            cycles = cycles * 0.15915494309189535 * 360.0;
            break;
        case LONGITUDE:
            cycles = cycles * 0.15915494309189535 * 360.0;
            break;
        default:
            throw new AssertionError(String.valueOf(unit));
        }

        // Below one unit the exponent is negative: 0.05 gives floor(-1.30) = -2. From 1000 up the
        // int cast truncates the positive logarithm, so 1500 gives 3.
        if (cycles < 1.0) {
            return (int)Math.floor(Math.log10(cycles));
        } else if (cycles < 10.0) {
            return 0;
        } else if (cycles < 100.0) {
            return 1;
        } else if (cycles < 1000.0) {
            return 2;
        } else {
            return (int)Math.log10(cycles);
        }
    }


    /** Returns the length of the run of equal characters following the last
     *  '.' in the pattern string.
     */
    private static int fractionDigits(CoordinateParser pattern) {

        String regex = pattern.pattern;

        int index;
        if ((index = regex.lastIndexOf('.')) < 0) {
            return 0;
        }

        if (++index >= regex.length()) {
            return 0;
        }

        char rounding = regex.charAt(index);

        // Counts the run of the character right after the last '.': "0.000" gives 3, "0.00#" gives
        // 2, and a pattern ending in '.' gives 0.
        int digits = index;
        while (digits < regex.length()
                && regex.charAt(digits) == rounding) {
            digits++;
        }

        return digits - index;
    }


    /** Tries parsing the whole string with the last cached parsing pattern. */
    private Number tryParse(String string) {

        ParsePosition pos = new ParsePosition(0);
        CoordinateParser pattern =
            (CoordinateParser)parseCache.get(parseCache.size() - 1);

        Number number = (Number)pattern.parseObject(string, pos);
        // Success only if the whole string was consumed; a partial parse returns null so parse
        // tries the next form.
        if (pos.getIndex() == string.length()) {
            return number;
        }

        return null;
    }
}
