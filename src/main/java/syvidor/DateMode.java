/*
 * Selects how DateUnit shows a date: Julian count, fractional day or calendar time.
 */
package syvidor;

public enum DateMode
{
	JULIAN_DAY,
	JULIAN_YEAR,
	FRACTIONAL_DAY,
	UNIVERSAL_TIME,
	LOCAL_TIME
}
