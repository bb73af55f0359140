/*
 * Lists the seven angle units AngleFormat maps onto AngleUnit and scales in decimalExponent.
 */
package syvidor;

/** Angle units used by AngleFormat. */
public enum AngleFormatUnit {
    RADIANS, REVOLUTIONS, DEGREES, GRADS, HOURS, LATITUDE, LONGITUDE
}
