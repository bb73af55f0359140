/*
 * Lists the seven angle units IntegerFormat maps onto AngleUnit and scales in digitCount.
 */
package syvidor;

/** Angle units used by IntegerFormat. */
public enum AngleUnit2 {
    RADIANS, REVOLUTIONS, DEGREES, GRADS, HOURS, LATITUDE, LONGITUDE
}
