/*
 * Lists the units in which an angle value can be expressed.
 */
package syvidor;

/**
 * Angle units.
 */
public enum AngleUnit {
    RADIANS, REVOLUTIONS, DEGREES, GRADS, HOURS, LATITUDE, LONGITUDE, AZIMUTH;
}
