package syvidor;

/**
 * Represents a collection of agreed-on astronomical values.
 */
public interface AstroConstants {

    /**
     * The largest double value less than 1.0.
     */
    double ONE_MINUS_ULP = Double.longBitsToDouble(0x3fefffffffffffffL);

    /**
     * The smallest double value greater than 1.0.
     */
    double ONE_PLUS_ULP = Double.longBitsToDouble(0x3ff0000000000001L);

    /**
     * The obliquity of the ecliptic, in radians.
     */
    double OBLIQUITY = Math.toRadians(23.439279444444445);

    /**
     * The rotation by the obliquity.
     */
    RotationMatrix AXIS = new RotationMatrix(OBLIQUITY, 0);

    /**
     * The rotation by the negated obliquity.
     */
    RotationMatrix AXIS_NEGATED = new RotationMatrix(-OBLIQUITY, 0);

}
