package syvidor;

import java.text.ParseException;

/**
 * A <b>LineParser</b> reads an orbit entry from a one line string with fixed
 * column fields. The parser will parse the fields that it knows (see below)
 * and ignore the others.
 */
public final class LineParser implements CometEntrySource {

    private String line;

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return getClass().getName();
    }

    /**
     * parses an orbit line
     * 
     * @param line
     *            the line to parse.
     * 
     * @return a record containing the orbit state and magnitude, or null if
     *         the line cannot be parsed
     */
    public final OrbitRecord parse(String line) {
        this.line = line;
        OrbitRecord track;
        try {
            final CometEntry orbit = new CometEntry();
            orbit.setDesignation(new CometDesignation(field(136, 149)));
            orbit.setName(field(5, 34));

            orbit.setEpoch(parseDoubleField(119, 128) * 86400);
            orbit.setPerihelionDistance(parseDoubleField(60, 69) * 1.49597870691E+11);
            orbit.setEccentricity(parseDoubleField(48, 57));
            orbit.setInclination(parseDoubleField(93, 101) * 0.017453292519943295);
            orbit.setAscendingNode(parseDoubleField(73, 81) * 0.017453292519943295);
            orbit.setArgPerihelion(parseDoubleField(83, 91) * 0.017453292519943295);
            orbit.setPerihelionTime(parseDoubleField(103, 115) * 86400);

            orbit.setAbsMagnitude(parseDoubleField(35, 39));
            orbit.setReference("");

            return orbit;
        }
        catch (StringIndexOutOfBoundsException e) {
            track = null;
        }
        catch (NumberFormatException e) {
            track = null;
        }
        catch (ParseException e) {
            track = null;
        }

        return track;
    }

    private String field(int from, int to) {
        return line.substring(from, Math.min(to, line.length())).trim();
    }

    private double parseDoubleField(int from, int to) {
        return Double.parseDouble(field(from, to));
    }

}
