/*
 * Lists the kinds of angle unit; copyValues returns a fresh array of them.
 */
package syvidor;

public enum AngleUnitKind
{
	RADIANS,
	REVOLUTIONS,
	DEGREES,
	GRADS,
	HOURS,
	LATITUDE,
	LONGITUDE;

	public static AngleUnitKind[] copyValues()
	{
		return AngleUnitKind.values().clone();
	}
}
