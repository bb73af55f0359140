package syvidor;

/**
 * A parser is an object that can transform a line of text into an orbit record.
 * 
 */
public interface Parser {

    /**
     * Parses a one line orbit definition.
     * 
     * @param line
     *            the line to parse.
     * 
     * @return a record containing the orbit parameters, or null if the line
     *         does not define an orbit.
     */
    OrbitRecord parse(String line);
}
