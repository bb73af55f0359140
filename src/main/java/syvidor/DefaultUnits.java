package syvidor;

/**
 * The fixed units used where a value is shown without a user's choice:
 * catalogue tables, star details, tooltips and info lines.
 */
public final class DefaultUnits
{
	// Catalogue columns and star details
	public static final Unit angle = Unit.DEGREE;
	public static final Unit distance = Unit.ASTRONOMICAL_UNIT;
	/** Epochs and perihelion times are dates. */
	public static final Unit time = Unit.JULIAN_DAY;
	public static final Unit dimensionless = Unit.ONE;
	public static final Unit speed = Unit.KILOMETER_PER_SECOND;
	public static final Unit mass = Unit.SOLAR_MASS;
	public static final Unit radius = Unit.SOLAR_RADIUS;
	public static final Unit luminosity = Unit.SOLAR_LUMINOSITY;
	public static final Unit temperature = Unit.KELVIN;

	// Orbit details
	public static final Unit defaultFormat = Unit.DEGREE_MINUTE_SECOND;
	public static final Unit motionFormat = Unit.ARCSECOND_PER_YEAR;
	public static final Unit orbitLabelTime = Unit.UNIVERSAL_TIME;
	public static final Unit defaultUnit = Unit.ONE;

	// Period panel
	public static final Unit PERIOD_UNIT = Unit.DAY;
	public static final Unit COMPONENT_UNIT = Unit.ONE;
	public static final Unit x = Unit.DAY;

	// Time units
	public static final LinearUnit SECOND = Unit.SECOND;
	public static final LinearUnit MINUTE = Unit.MINUTE;
	public static final LinearUnit HOUR = Unit.HOUR;
	public static final LinearUnit DAY = Unit.DAY;
	public static final LinearUnit YEAR = Unit.YEAR;

	// Plain numbers
	public static final Unit FORMATTER = Unit.ONE;
	public static final Unit numberFormatter = Unit.ONE;
	public static final LinearUnit scientificFormat = Unit.ONE;
	/** Epochs as Julian years, shown after a "J". */
	public static final Unit EPOCH_FORMATTER = Unit.JULIAN_YEAR;
	public static final Unit DISTANCE_FORMAT = Unit.KILOMETER;

	/** Dates shown as "symbol: value" and as "value symbol". */
	public static final Unit prefixedDate = Unit.JULIAN_DAY;
	public static final Unit suffixedDate = Unit.UNIVERSAL_TIME;

	private DefaultUnits()
	{
	}
}
