/*
 * Lists the dimensions units are grouped by; cloneValues returns a fresh array of the constants in
 * declaration order.
 */
package syvidor;

/**
 * Type of dimension of a measurement unit.
 *
 */
public enum Dimension2
{
	DIMENSIONLESS,
	ANGLE,
	MASS,
	LENGTH,
	TIME,
	DATE,
	ANGULAR_VELOCITY,
	AREA,
	VOLUME,
	DENSITY,
	VELOCITY,
	ACCELERATION,
	MOMENT,
	MOMENTUM,
	MOMENT_OF_INERTIA,
	ANGULAR_MOMENTUM,
	FORCE,
	ENERGY,
	POWER,
	TEMPERATURE;

	public static Dimension2[] cloneValues()
	{
		return( values().clone() );
	}

}
