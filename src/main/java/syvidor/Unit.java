/*
 * Defines each measurement unit the program knows as a static constant, groups each dimension's
 * constants in a private array, and on class load joins those arrays into ALL_UNITS in Dimension2
 * order. That registry backs every static lookup: unitsOf filters it by dimension, forName finds a
 * unit by internal name after renaming a few legacy names, and localizeAll passes a locale to each
 * entry. A unit's internal name also keys its symbol, long name and description in one resource
 * bundle. Subclasses supply formatting, parsing and locale handling through the abstract methods.
 */
package syvidor;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Represents a measurement unit.
 *
 */
public abstract class Unit
{

	// 
	// Dimensionless units.
	// 

	public static final LinearUnit ONE = new LinearUnit( "One",	Dimension2.DIMENSIONLESS );

	/**
	 * The third argument is how many of this unit make one reference unit of the dimension, as the
	 * trailing comments show; constants built without it, such as ONE, KILOGRAM and METER, are the
	 * references the others are measured against, and one whole here is 100 percent.
	 */
	public static final LinearUnit PERCENT = new LinearUnit( "Percent",	Dimension2.DIMENSIONLESS, 100.0 );

	/**
	 * Each per-dimension array fixes the order its units take in ALL_UNITS and in unitsOf; a
	 * constant left out of its array is never localized by localizeAll nor found by forName.
	 */
	private static final LinearUnit[] DIMENSIONLESS_UNITS = { ONE, PERCENT };

	// 
	// Angle units.
	// 

	public static final AngleFormat RADIAN = new AngleFormat( "Radian",	AngleFormatUnit.RADIANS, 0 );

	public static final AngleFormat REVOLUTION = new AngleFormat( "Revolution",	AngleFormatUnit.REVOLUTIONS, 0 );

	public static final AngleFormat DEGREE = new AngleFormat( "Degree",	AngleFormatUnit.DEGREES, 0 );

	/**
	 * The last AngleFormat argument is 0 for a single-part unit and 2 or 3 for the minute and
	 * minute-second variants of the same base, here degrees.
	 */
	public static final AngleFormat DEGREE_MINUTE = new AngleFormat( "DegreeMinute", AngleFormatUnit.DEGREES, 2 );

	public static final AngleFormat DEGREE_MINUTE_SECOND = new AngleFormat( "DegreeMinuteSecond", AngleFormatUnit.DEGREES, 3 );

	public static final AngleFormat GRAD = new AngleFormat( "Grad", AngleFormatUnit.GRADS, 0 );

	public static final AngleFormat GRAD_CENTIGRAD = new AngleFormat( "GradCentigrad", AngleFormatUnit.GRADS, 2 );

	public static final AngleFormat GRAD_CENTIGRAD_MYRIOGRAD = new AngleFormat( "GradCentigradMyriograd", AngleFormatUnit.GRADS, 3 );

	/**
	 * The three hour-based angle formats share AngleFormatUnit.HOURS and differ only in that last
	 * argument, like the degree and grad families above.
	 */
	private static AngleFormat HOUR_ANGLE = new AngleFormat( "HourAngle", AngleFormatUnit.HOURS, 0 );

	private static AngleFormat HOUR_MINUTE_ANGLE = new AngleFormat( "HourMinute", AngleFormatUnit.HOURS, 2 );

	public static final AngleFormat HOUR_MINUTE_SECOND = new AngleFormat( "HourMinuteSecond", AngleFormatUnit.HOURS, 3 );

	/**
	 * Holds AngleFormat rather than LinearUnit, so angles go through a separate subclass while
	 * still being registered, localized and looked up through the same arrays as the linear units.
	 */
	private static final AngleFormat[] ANGLE_UNITS = { RADIAN, REVOLUTION, DEGREE, DEGREE_MINUTE,
			DEGREE_MINUTE_SECOND, GRAD, GRAD_CENTIGRAD, GRAD_CENTIGRAD_MYRIOGRAD,
			HOUR_ANGLE, HOUR_MINUTE_ANGLE, HOUR_MINUTE_SECOND };
	// 
	// Mass units.
	// 

	public static final LinearUnit KILOGRAM = new LinearUnit( "Kilogram",	Dimension2.MASS );

	/**
	 * The factor is tonnes per kilogram: 1 kg = 0.001 t.
	 */
	public static final LinearUnit TONNE = new LinearUnit( "Tonne",	Dimension2.MASS, 0.001 ); //1000.0 kg

	/**
	 * Kept as a reciprocal so the exact definition stays visible: 1 / 0.45359237 ≈ 2.2046 pounds
	 * per kilogram.
	 */
	public static final LinearUnit POUND = new LinearUnit( "Pound",	Dimension2.MASS, 1.0 / 0.45359237 ); //0.45359237 kg

	public static final LinearUnit TON = new LinearUnit( "Ton",	Dimension2.MASS, 1.0 / 1016.0469088 ); // 1016.0469088 kg

	/**
	 * Bare literals like this one carry no derivation; they are still a count of this unit per
	 * kilogram, tiny because the unit is large.
	 */
	public static final LinearUnit EARTH_MASS = new LinearUnit( "EarthMass", Dimension2.MASS, 1.674012232342184e-25 );

	public static final LinearUnit SOLAR_MASS = new LinearUnit( "SolarMass", Dimension2.MASS, 5.027863413464739e-31 );

	private static final LinearUnit[] MASS_UNITS = { KILOGRAM, TONNE, POUND, TON, EARTH_MASS, SOLAR_MASS };

	// 
	// Length units.
	// 

	public static final LinearUnit METER = new LinearUnit( "Meter", Dimension2.LENGTH );

	public static final LinearUnit KILOMETER = new LinearUnit( "Kilometer", Dimension2.LENGTH, 0.001 ); // 1000.0 meters

	/**
	 * 1 / 0.3048 ≈ 3.2808 feet per meter, the same figure FOOT_PER_SECOND uses below.
	 */
	public static final LinearUnit FOOT = new LinearUnit( "Foot", Dimension2.LENGTH, 1.0 / 0.3048 ); // 0.3048 meters

	public static final LinearUnit MILE = new LinearUnit( "Mile", Dimension2.LENGTH, 1.0 / 1609.344 ); // 1609.344 meters

	public static final LinearUnit EARTH_RADIUS = new LinearUnit( "EarthRadius", Dimension2.LENGTH, 1.5696098420815538e-07 );

	public static final LinearUnit SOLAR_RADIUS = new LinearUnit( "SolarRadius", Dimension2.LENGTH, 1.4367816091954023e-09 );

	public static final LinearUnit ASTRONOMICAL_UNIT = new LinearUnit( "AstronomicalUnit", Dimension2.LENGTH, 1.0 / 1.49597871e11 ); // 1.49597871e11 meters

	public static final LinearUnit LIGHT_YEAR = new LinearUnit( "LightYear", Dimension2.LENGTH, 1.0570008339777804e-16 );

	public static final LinearUnit PARSEC = new LinearUnit( "Parsec", Dimension2.LENGTH, 3.2407792896393344e-17 );

	private static final LinearUnit[] LENGTH_UNITS = { METER, KILOMETER, FOOT, MILE, EARTH_RADIUS, SOLAR_RADIUS, ASTRONOMICAL_UNIT, LIGHT_YEAR, PARSEC };

	// 
	// Time units.
	// 

	public static final LinearUnit SECOND = new LinearUnit( "Second",	Dimension2.TIME );

	public static final LinearUnit MINUTE = new LinearUnit( "Minute",	Dimension2.TIME, 1.0 / 60.0 ); //60.0 seconds

	public static final LinearUnit HOUR = new LinearUnit( "Hour",	Dimension2.TIME, 1.0 / ( 60.0 * 60.0 ) ); // 60.0 * 60.0 seconds

	public static final LinearUnit DAY = new LinearUnit( "Day",	Dimension2.TIME, 1.0 / ( 24.0 * 60.0 * 60.0 ) ); //24.0 * 60.0 * 60.0 seconds

	public static final LinearUnit YEAR = new LinearUnit( "Year",	Dimension2.TIME, 3.168874718289574e-08 );

	private static final LinearUnit[] TIME_UNITS = { SECOND, MINUTE, HOUR, DAY, YEAR };

	// 
	// Date units.
	// 

	public static final DateUnit JULIAN_DAY = new DateUnit( "JulianDay", DateMode.JULIAN_DAY );

	public static final DateUnit JULIAN_YEAR = new DateUnit( "JulianYear", DateMode.JULIAN_YEAR );

	public static final DateUnit FRACTIONAL_DAY = new DateUnit( "FractionalDay", DateMode.FRACTIONAL_DAY );

	public static final DateUnit UNIVERSAL_TIME = new DateUnit( "UniversalTime", DateMode.UNIVERSAL_TIME );

	public static final DateUnit LOCAL_TIME = new DateUnit( "LocalTime", DateMode.LOCAL_TIME );

	private static final DateUnit[] DATE_UNITS = { JULIAN_DAY, JULIAN_YEAR, FRACTIONAL_DAY, UNIVERSAL_TIME, LOCAL_TIME };

	// 
	// Angular velocity units.
	// 

	private static LinearUnit RADIAN_PER_SECOND = new LinearUnit( "RadianPerSecond", Dimension2.ANGULAR_VELOCITY );

	/**
	 * One radian per second is 1 / (2π) ≈ 0.159 revolutions per second.
	 */
	private static LinearUnit REVOLUTION_PER_SECOND = new LinearUnit( "RevolutionPerSecond", Dimension2.ANGULAR_VELOCITY, 1.0 / ( 2.0 * Math.PI ) ); // 2.0 * Math.PI radians

	/**
	 * 180 / π ≈ 57.296 degrees per second for each radian per second.
	 */
	private static LinearUnit DEGREE_PER_SECOND = new LinearUnit( "DegreePerSecond", Dimension2.ANGULAR_VELOCITY, 180.0 / Math.PI ); // Math.PI / 180.0 radians

	/**
	 * π / 648000 / 60 ≈ 8.08e-8 is one arcsecond per minute in radians per second, so its
	 * reciprocal, about 1.2376e7, is the count of arcseconds per minute in one radian per second.
	 */
	public static final LinearUnit ARCSECOND_PER_MINUTE = new LinearUnit( "ArcsecondPerMinute",	Dimension2.ANGULAR_VELOCITY, 1.0 / ( ( Math.PI / ( 180.0 * 60.0 * 60.0 ) ) / 60.0 ) );  // ( Math.PI / ( 180.0 * 60.0 * 60.0 ) ) / 60.0 radians

	public static final LinearUnit ARCSECOND_PER_YEAR = new LinearUnit( "ArcsecondPerYear",	Dimension2.ANGULAR_VELOCITY, 6.509086807900991E12 );

	/**
	 * 200 / π ≈ 63.662 grads per second for each radian per second.
	 */
	private static LinearUnit GRAD_PER_SECOND = new LinearUnit( "GradPerSecond", Dimension2.ANGULAR_VELOCITY, 200.0 / Math.PI ); // Math.PI / 200.0 radians

	private static final LinearUnit[] ANGULAR_VELOCITY_UNITS = { RADIAN_PER_SECOND, REVOLUTION_PER_SECOND, DEGREE_PER_SECOND,	ARCSECOND_PER_MINUTE, ARCSECOND_PER_YEAR, GRAD_PER_SECOND };

	// 
	// Area units.
	// 

	private static LinearUnit SQUARE_METER = new LinearUnit( "SquareMeter",	Dimension2.AREA );

	/**
	 * Area and volume factors are the length factor to the second or third power: 1 m² = 1e-6 km²
	 * here, and 1 m³ = 1e-9 km³ below.
	 */
	private static LinearUnit SQUARE_KILOMETER = new LinearUnit( "SquareKilometer",	Dimension2.AREA, 1.0 / ( 1000.0 * 1000.0 ) ); // KILOMETER.getMetersPerUnit() * KILOMETER.getMetersPerUnit() square meters

	/**
	 * (1 / 0.3048)² ≈ 10.764 square feet per square meter.
	 */
	private static LinearUnit SQUARE_FOOT = new LinearUnit( "SquareFoot",	Dimension2.AREA, 1.0 / ( 0.3048 * 0.3048 ) ); // FOOT.getMetersPerUnit() * FOOT.getMetersPerUnit() square meters

	private static LinearUnit SQUARE_MILE = new LinearUnit( "SquareMile",	Dimension2.AREA, 1.0 / ( 1609.344 * 1609.344 ) ); // MILE.getMetersPerUnit() * MILE.getMetersPerUnit() square meters

	private static LinearUnit SQUARE_EARTH_RADIUS = new LinearUnit( "SquareEarthRadius",	Dimension2.AREA, 2.4636750563592802e-14 ); // EARTH_RADIUS.getMetersPerUnit() * EARTH_RADIUS.getMetersPerUnit() square meters

	private static LinearUnit SQUARE_SOLAR_RADIUS = new LinearUnit( "SquareSolarRadius",	Dimension2.AREA, 2.0643413925221298e-18 ); // SOLAR_RADIUS.getMetersPerUnit() * SOLAR_RADIUS.getMetersPerUnit() square meters

	private static LinearUnit SQUARE_ASTRONOMICAL_UNIT = new LinearUnit( "SquareAstronomicalUnit", Dimension2.AREA, 1.0 / ( 1.49597871e11 * 1.49597871e11 ) ); // AU.getMetersPerUnit() * AU.getMetersPerUnit() square meters

	private static LinearUnit SQUARE_LIGHT_YEAR = new LinearUnit( "SquareLightYear", Dimension2.AREA, 1.117250763029723e-32 ); // LIGHT_YEAR.getMetersPerUnit() * LIGHT_YEAR.getMetersPerUnit() square meters

	private static LinearUnit SQUARE_PARSEC = new LinearUnit( "SquareParsec", Dimension2.AREA, 1.0502650404155231e-33 ); // PARSEC.getMetersPerUnit() * PARSEC.getMetersPerUnit() square meters

	private static final LinearUnit[] AREA_UNITS =	{ SQUARE_METER, SQUARE_KILOMETER, SQUARE_FOOT, SQUARE_MILE, SQUARE_EARTH_RADIUS, SQUARE_SOLAR_RADIUS, SQUARE_ASTRONOMICAL_UNIT, SQUARE_LIGHT_YEAR, SQUARE_PARSEC };

	// 
	// Volume units.
	// 

	private static LinearUnit CUBIC_METER = new LinearUnit( "CubicMeter", Dimension2.VOLUME );

	private static LinearUnit CUBIC_KILOMETER = new LinearUnit( "CubicKilometer", Dimension2.VOLUME, 1.0 / ( 1000.0 * 1000.0 * 1000.0 ) ); // KILOMETER.getMetersPerUnit() * KILOMETER.getMetersPerUnit() * KILOMETER.getMetersPerUnit() cubic meters

	/**
	 * (1 / 0.3048)³ ≈ 35.315 cubic feet per cubic meter.
	 */
	private static LinearUnit CUBIC_FOOT = new LinearUnit( "CubicFoot", Dimension2.VOLUME, 1.0 / ( 0.3048 * 0.3048 * 0.3048 ) ); // FOOT.getMetersPerUnit() * FOOT.getMetersPerUnit() * FOOT.getMetersPerUnit() cubic meters

	private static LinearUnit CUBIC_MILE = new LinearUnit( "CubicMile", Dimension2.VOLUME, 1.0 / ( 1609.344 * 1609.344 * 1609.344 ) ); // MILE.getMetersPerUnit() * MILE.getMetersPerUnit() * MILE.getMetersPerUnit() cubic meters

	private static LinearUnit CUBIC_EARTH_RADIUS = new LinearUnit( "CubicEarthRadius", Dimension2.VOLUME, 3.867008616152353e-21 ); // EARTH_RADIUS.getMetersPerUnit() * EARTH_RADIUS.getMetersPerUnit() * EARTH_RADIUS.getMetersPerUnit() cubic meters

	private static LinearUnit CUBIC_SOLAR_RADIUS = new LinearUnit( "CubicSolarRadius",	Dimension2.VOLUME, 2.966007747876623e-27 ); // SOLAR_RADIUS.getMetersPerUnit() * SOLAR_RADIUS.getMetersPerUnit() * SOLAR_RADIUS.getMetersPerUnit() cubic meters

	private static LinearUnit CUBIC_ASTRONOMICAL_UNIT = new LinearUnit( "CubicAstronomicalUnit", Dimension2.VOLUME, 1.0 / ( 1.49597871e11 * 1.49597871e11 * 1.49597871e11 ) ); // AU.getMetersPerUnit() * AU.getMetersPerUnit() * AU.getMetersPerUnit() cubic meters

	private static LinearUnit CUBIC_LIGHT_YEAR = new LinearUnit( "CubicLightYear", Dimension2.VOLUME, 1.1809349882847288e-48 ); // LIGHT_YEAR.getMetersPerUnit() * LIGHT_YEAR.getMetersPerUnit() * LIGHT_YEAR.getMetersPerUnit() cubic meters

	private static LinearUnit CUBIC_PARSEC = new LinearUnit( "CubicParsec", Dimension2.VOLUME, 3.4036771916108463e-50 ); // PARSEC.getMetersPerUnit() * PARSEC.getMetersPerUnit() * PARSEC.getMetersPerUnit() cubic meters

	private static final LinearUnit[] VOLUME_UNITS = {
			CUBIC_METER, CUBIC_KILOMETER, CUBIC_FOOT, CUBIC_MILE,
			CUBIC_EARTH_RADIUS, CUBIC_SOLAR_RADIUS,
			CUBIC_ASTRONOMICAL_UNIT, CUBIC_LIGHT_YEAR, CUBIC_PARSEC };

	// 
	// Density units.
	// 

	private static LinearUnit KILOGRAM_PER_CUBIC_METER = new LinearUnit( "KilogramPerCubicMeter", Dimension2.DENSITY );

	/**
	 * Density factors combine the mass factor with the inverse of the volume factor: 1 kg/m³ =
	 * 0.001 t/m³.
	 */
	private static LinearUnit TONNE_PER_CUBIC_METER = new LinearUnit( "TonnePerCubicMeter", Dimension2.DENSITY, 0.001 ); // TONNE.getKilogramsPerUnit() * 1.0 / CUBIC_METER.getCubicMetersPerUnit() kg / m3

	/**
	 * 1 kg/m³ is 1e9 kg per cubic kilometer, which is 1e6 tonnes per cubic kilometer.
	 */
	private static LinearUnit TONNE_PER_CUBIC_KILOMETER = new LinearUnit( "TonnePerCubicKilometer", Dimension2.DENSITY, 1E06 ); // TONNE.getKilogramsPerUnit() * 1.0 / CUBIC_KILOMETER.getCubicMetersPerUnit() kg / m3

	/**
	 * 1 kg/m³ is about 2.2046 lb spread over 35.315 ft³, so about 0.0624 lb/ft³.
	 */
	private static LinearUnit POUND_PER_CUBIC_FOOT = new LinearUnit( "PoundPerCubicFoot", Dimension2.DENSITY, 0.062427960576144616 ); // POUND.getKilogramsPerUnit() * 1.0 / CUBIC_FOOT.getCubicMetersPerUnit() kg / m3

	private static LinearUnit TON_PER_CUBIC_FOOT = new LinearUnit( "TonPerCubicFoot", Dimension2.DENSITY, 2.7869625257207416e-05 ); // TON.getKilogramsPerUnit() * 1.0 / CUBIC_FOOT.getCubicMetersPerUnit() kg / m3

	private static LinearUnit TON_PER_CUBIC_MILE = new LinearUnit( "TonPerCubicMile", Dimension2.DENSITY, 4.102351760868405E06 ); // TON.getKilogramsPerUnit() * 1.0 / CUBIC_MILE.getCubicMetersPerUnit() kg / m3


	private static final LinearUnit[] DENSITY_UNITS = {	KILOGRAM_PER_CUBIC_METER, TONNE_PER_CUBIC_METER, TONNE_PER_CUBIC_KILOMETER,	POUND_PER_CUBIC_FOOT, TON_PER_CUBIC_FOOT, TON_PER_CUBIC_MILE };

	// 
	// Velocity units.
	// 

	public static final LinearUnit METER_PER_SECOND = new LinearUnit( "MeterPerSecond", Dimension2.VELOCITY );

	public static final LinearUnit KILOMETER_PER_SECOND = new LinearUnit( "KilometerPerSecond", Dimension2.VELOCITY, 0.001 ); // KILOMETER.getMetersPerUnit() * 1.0 / SECOND.getSecondsPerUnit() m/s

	/**
	 * One meter per second covers 3600 m in an hour, which is 3.6 km/h.
	 */
	public static final LinearUnit KILOMETER_PER_HOUR = new LinearUnit( "KilometerPerHour", Dimension2.VELOCITY, 3.6 ); // KILOMETER.getMetersPerUnit() * 1.0 / HOUR.getSecondsPerUnit() m/s

	/**
	 * Equal to the FOOT factor because the second is the time reference, so 1 m/s = 3.2808 ft/s.
	 */
	public static final LinearUnit FOOT_PER_SECOND = new LinearUnit( "FootPerSecond", Dimension2.VELOCITY, 3.280839895013123 ); // FOOT.getMetersPerUnit() * 1.0 / SECOND.getSecondsPerUnit() m/s

	public static final LinearUnit MILE_PER_SECOND = new LinearUnit( "MilePerSecond", Dimension2.VELOCITY, 0.0006213711922373339 ); // MILE.getMetersPerUnit() * 1.0 / SECOND.getSecondsPerUnit() m/s

	/**
	 * 3600 / 1609.344 ≈ 2.2369, so 1 m/s is about 2.237 mph.
	 */
	public static final LinearUnit MILE_PER_HOUR = new LinearUnit( "MilePerHour", Dimension2.VELOCITY, 2.236936292054402 ); // MILE.getMetersPerUnit() * 1.0 / HOUR.getSecondsPerUnit() m/s

	private static final LinearUnit[] VELOCITY_UNITS = {
			METER_PER_SECOND, KILOMETER_PER_SECOND, KILOMETER_PER_HOUR,
			FOOT_PER_SECOND, MILE_PER_SECOND, MILE_PER_HOUR };

	// 
	// Acceleration units.
	// 

	private static LinearUnit METER_PER_SECOND_PER_SECOND = new LinearUnit( "MeterPerSecondPerSecond", Dimension2.ACCELERATION );

	private static LinearUnit KILOMETER_PER_SECOND_PER_SECOND = new LinearUnit( "KilometerPerSecondPerSecond", Dimension2.ACCELERATION, 0.001 ); // KILOMETER.getMetersPerUnit() * 1.0 / ( SECOND.getSecondsPerUnit() * SECOND.getSecondsPerUnit() ) m/s2

	/**
	 * With hours squared as the time base, 1 m/s² = 3600² = 12,960,000 m/h², i.e. 12960 km/h².
	 */
	private static LinearUnit KILOMETER_PER_HOUR_PER_HOUR = new LinearUnit( "KilometerPerHourPerHour", Dimension2.ACCELERATION, 12960.0 ); // KILOMETER.getMetersPerUnit() * 1.0 / ( HOUR.getSecondsPerUnit() * HOUR.getSecondsPerUnit() ) m/s2

	/**
	 * Equal to the matching velocity factor because seconds squared add no scaling.
	 */
	private static LinearUnit FOOT_PER_SECOND_PER_SECOND = new LinearUnit( "FootPerSecondPerSecond", Dimension2.ACCELERATION, 3.280839895013123 ); // FOOT.getMetersPerUnit() * 1.0 / ( SECOND.getSecondsPerUnit() * SECOND.getSecondsPerUnit() ) m/s2

	private static LinearUnit MILE_PER_SECOND_PER_SECOND = new LinearUnit( "MilePerSecondPerSecond", Dimension2.ACCELERATION, 0.0006213711922373339 ); // MILE.getMetersPerUnit() * 1.0 / ( SECOND.getSecondsPerUnit() * SECOND.getSecondsPerUnit() ) m/s2

	/**
	 * 3600² / 1609.344 ≈ 8052.97 mi/h² per m/s².
	 */
	private static LinearUnit MILE_PER_HOUR_PER_HOUR = new LinearUnit( "MilePerHourPerHour", Dimension2.ACCELERATION, 8052.970651395848 ); // MILE.getMetersPerUnit() * 1.0 / ( HOUR.getSecondsPerUnit() * HOUR.getSecondsPerUnit() ) m/s2

	private static final LinearUnit[] ACCELERATION_UNITS = {
			METER_PER_SECOND_PER_SECOND, KILOMETER_PER_SECOND_PER_SECOND,
			KILOMETER_PER_HOUR_PER_HOUR, FOOT_PER_SECOND_PER_SECOND,
			MILE_PER_SECOND_PER_SECOND, MILE_PER_HOUR_PER_HOUR };

	// 
	// Moment units.
	// 

	private static LinearUnit KILOGRAM_METER = new LinearUnit( "KilogramMeter",	Dimension2.MOMENT );

	/**
	 * 1 / (0.45359237 × 0.3048) ≈ 7.2330, the pound and foot factors multiplied; momentum and
	 * poundal reuse it because the second adds no scaling.
	 */
	private static LinearUnit POUND_FOOT = new LinearUnit( "PoundFoot",	Dimension2.MOMENT, 7.233013851209893 ); // POUND.getKilogramsPerUnit() * FOOT.getMetersPerUnit() kgm

	private static final LinearUnit[] MOMENT_UNITS = { KILOGRAM_METER, POUND_FOOT };

	// 
	// Momentum units.
	// 

	private static LinearUnit KILOGRAM_METER_PER_SECOND = new LinearUnit( "KilogramMeterPerSecond", Dimension2.MOMENTUM );

	private static LinearUnit POUND_FOOT_PER_SECOND = new LinearUnit( "PoundFootPerSecond", Dimension2.MOMENTUM, 7.233013851209893 ); // POUND.getKilogramsPerUnit() * FOOT.getMetersPerUnit() * SECOND.getSecondsPerUnit() kgm/s

	private static final LinearUnit[] MOMENTUM_UNITS = {KILOGRAM_METER_PER_SECOND, POUND_FOOT_PER_SECOND };

	// 
	// Moment of inertia units.
	// 

	private static LinearUnit KILOGRAM_SQUARE_METER = new LinearUnit( "KilogramSquareMeter", Dimension2.MOMENT_OF_INERTIA );

	/**
	 * The pound factor times the foot factor squared, 2.2046 × 10.764 ≈ 23.730; the angular
	 * momentum, energy and power units below reuse it.
	 */
	private static LinearUnit POUND_SQUARE_FOOT = new LinearUnit( "PoundSquareFoot",	Dimension2.MOMENT_OF_INERTIA, 23.730360404231934 ); // POUND.getKilogramsPerUnit() * FOOT.getMetersPerUnit() * FOOT.getMetersPerUnit() kgm2

	private static final LinearUnit[] MOMENT_OF_INERTIA_UNITS = { KILOGRAM_SQUARE_METER, POUND_SQUARE_FOOT };

	// 
	// Angular momentum units.
	// 

	private static LinearUnit KILOGRAM_SQUARE_METER_PER_SECOND = new LinearUnit( "KilogramSquareMeterPerSecond", Dimension2.ANGULAR_MOMENTUM );

	private static LinearUnit POUND_SQUARE_FOOT_PER_SECOND = new LinearUnit( "PoundSquareFootPerSecond",	Dimension2.ANGULAR_MOMENTUM, 23.730360404231934 ); //POUND.getKilogramsPerUnit() * FOOT.getMetersPerUnit() * FOOT.getMetersPerUnit() * SECOND.getSecondsPerUnit() kgm2/s

	private static final LinearUnit[] ANGULAR_MOMENTUM_UNITS = { KILOGRAM_SQUARE_METER_PER_SECOND, POUND_SQUARE_FOOT_PER_SECOND };

	// 
	// Force units.
	// 

	private static LinearUnit NEWTON = new LinearUnit( "Newton", Dimension2.FORCE );

	/**
	 * Same 7.2330 as POUND_FOOT, since with seconds as the time reference the per-second-squared
	 * part leaves the factor unchanged.
	 */
	private static LinearUnit POUNDAL = new LinearUnit( "Poundal", Dimension2.FORCE,	7.233013851209893 ); // POUND.getKilogramsPerUnit() * FOOT.getMetersPerUnit() / ( SECOND.getSecondsPerUnit() * SECOND.getSecondsPerUnit() ) kgm / s2 N

	private static final LinearUnit[] FORCE_UNITS = { NEWTON, POUNDAL };

	// 
	// Energy units.
	// 

	private static LinearUnit JOULE = new LinearUnit( "Joule", Dimension2.ENERGY );

	private static LinearUnit FOOT_POUNDAL = new LinearUnit( "FootPoundal",	Dimension2.ENERGY, 23.730360404231934 ); // ( POUND.getKilogramsPerUnit() * FOOT.getMetersPerUnit() ) * ( FOOT.getMetersPerUnit() / ( SECOND.getSecondsPerUnit() * SECOND.getSecondsPerUnit() ) ) N m

	private static final LinearUnit[] ENERGY_UNITS = { JOULE, FOOT_POUNDAL };

	// 
	// Power units.
	// 

	public static final LinearUnit WATT = new LinearUnit( "Watt", Dimension2.POWER );

	public static final LinearUnit FOOT_POUNDAL_PER_SECOND = new LinearUnit( "FootPoundalPerSecond", Dimension2.POWER,	23.730360404231934 ); // ( ( POUND.getKilogramsPerUnit() * FOOT.getMetersPerUnit() ) * ( FOOT.getMetersPerUnit() / ( SECOND.getSecondsPerUnit() * SECOND.getSecondsPerUnit() ) ) ) / SECOND.getSecondsPerUnit() W 

	/**
	 * Reciprocal of watts per horsepower, so 1 W ≈ 0.001341 hp.
	 */
	public static final LinearUnit HORSE_POWER = new LinearUnit( "HorsePower",	Dimension2.POWER, 1.0 / 745.69987158227022 ); // 745.69987158227022 W

	public static final LinearUnit SOLAR_LUMINOSITY = new LinearUnit( "SolarLuminosity", Dimension2.POWER, 1.0 / 3.846e26 ); // 3.846e26 W

	private static final LinearUnit[] POWER_UNITS = {
		WATT, FOOT_POUNDAL_PER_SECOND, HORSE_POWER, SOLAR_LUMINOSITY
	};

	// 
	// Temperature units.
	// 

	public static final LinearUnit KELVIN = new LinearUnit( "Kelvin", Dimension2.TEMPERATURE ); //kelvin = celcius + 273.15

	/**
	 * Temperature units may take an offset as a fourth argument; with factor 1.0 and offset
	 * -273.15, 273.15 K lines up with 0 on this scale.
	 */
	private static LinearUnit DEGREE_CELCIUS = new LinearUnit( "DegreeCelcius", Dimension2.TEMPERATURE, 1.0, -273.15 ); // kelvin = celcius + 273.15

	private static LinearUnit DEGREE_RANKINE = new LinearUnit( "DegreeRankine", Dimension2.TEMPERATURE,	1.7999999999999998 ); //rankine = 1.8 * kelvin

	/**
	 * Rankine's factor plus a -459.67 offset: 273.15 K gives 1.8 × 273.15 − 459.67 = 32, and 0 K
	 * gives -459.67.
	 */
	private static LinearUnit DEGREE_FAHRENHEIT = new LinearUnit( "DegreeFahrenheit", Dimension2.TEMPERATURE, 1.7999999999999998, -459.67 ); //fahrenheit = rankine - 459.67

	private static final LinearUnit[] TEMPERATURE_UNITS =	{ KELVIN, DEGREE_CELCIUS, DEGREE_RANKINE, DEGREE_FAHRENHEIT };

	// 
	// All units.
	// 

	private static final Unit[] ALL_UNITS;

	static {
		// Static initializers run in textual order, so every per-dimension array above is already
		// built here; moving this block above them would collect nulls.
		List<Unit> units = new ArrayList<Unit>();

		// Walking Dimension2 in declaration order is what orders ALL_UNITS by dimension, and so
		// the order unitsOf returns and localizeAll visits.
		for( Dimension2 dimension : Dimension2.cloneValues() ) {
			Unit[] dimensionUnits;

			// Every Dimension2 constant needs a case here; one added without a case falls to the
			// default.
			switch( dimension ) {
				case DIMENSIONLESS:
					dimensionUnits = DIMENSIONLESS_UNITS;
					break;
				case ANGLE:
					dimensionUnits = ANGLE_UNITS;
					break;
				case MASS:
					dimensionUnits = MASS_UNITS;
					break;
				case LENGTH:
					dimensionUnits = LENGTH_UNITS;
					break;
				case TIME:
					dimensionUnits = TIME_UNITS;
					break;
				case DATE:
					dimensionUnits = DATE_UNITS;
					break;
				case ANGULAR_VELOCITY:
					dimensionUnits = ANGULAR_VELOCITY_UNITS;
					break;
				case AREA:
					dimensionUnits = AREA_UNITS;
					break;
				case VOLUME:
					dimensionUnits = VOLUME_UNITS;
					break;
				case DENSITY:
					dimensionUnits = DENSITY_UNITS;
					break;
				case VELOCITY:
					dimensionUnits = VELOCITY_UNITS;
					break;
				case ACCELERATION:
					dimensionUnits = ACCELERATION_UNITS;
					break;
				case MOMENT:
					dimensionUnits = MOMENT_UNITS;
					break;
				case MOMENTUM:
					dimensionUnits = MOMENTUM_UNITS;
					break;
				case MOMENT_OF_INERTIA:
					dimensionUnits = MOMENT_OF_INERTIA_UNITS;
					break;
				case ANGULAR_MOMENTUM:
					dimensionUnits = ANGULAR_MOMENTUM_UNITS;
					break;
				case FORCE:
					dimensionUnits = FORCE_UNITS;
					break;
				case ENERGY:
					dimensionUnits = ENERGY_UNITS;
					break;
				case POWER:
					dimensionUnits = POWER_UNITS;
					break;
				case TEMPERATURE:
					dimensionUnits = TEMPERATURE_UNITS;
					break;
				default:
					// Thrown during class initialization, this surfaces as
					// ExceptionInInitializerError, so a missing case stops Unit from loading
					// rather than leaving a dimension without units.
					throw new IllegalArgumentException();
			}

			// The list receives a copy of the dimension's array, and addAll copies the references
			// again, so ALL_UNITS shares the unit objects with the constants but no array.
			Unit[] clonedDimensionUnits = new Unit[ dimensionUnits.length ];
			System.arraycopy( dimensionUnits, 0, clonedDimensionUnits, 0, dimensionUnits.length );

			units.addAll( Arrays.asList( clonedDimensionUnits ) );

		}

		// Sized from the list so toArray fills this very array in place with every collected unit.
		ALL_UNITS = new Unit[ units.size() ];
		units.toArray( ALL_UNITS );

	}

	/**
	 * Internal, unlocalized key: equals compares it, forName matches it and the bundle lookups
	 * build their keys from it, so each unit needs a distinct value.
	 */
	private String name;

	private Dimension2 dimension;

	/** Total digit count used by format(double) in units that format to a digit count; the
	 *  setting is negative for "at most" (as FixedOrScientificFormat reads it), so its size is taken. */
	protected int defaultDigits = Math.abs(AppSettings.getSignificantDigits());

	/**
	 * defaultDigits is set just before this body runs, from the setting at the moment each unit is
	 * built, which for the static constants is when Unit first loads; later changes to the setting
	 * do not reach this field.
	 */
	public Unit( final String name, final Dimension2 dimension )
	{
		this.name = name;
		this.dimension = dimension;
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public boolean equals( Object other )
	{
		// Exact class comparison means an AngleFormat and a LinearUnit never compare equal, nor do
		// a class and its subclass, even with the same name and dimension.
		if( other == null || getClass() != other.getClass() ) {
			return false;
		}

		Unit otherUnit = (Unit)other;

		// Two units of one class are equal when name and dimension match; nothing else, such as a
		// scale factor, is compared here.
		if( !this.name.equals( otherUnit.name ) ) {
			return false;
		}


		if( this.dimension != otherUnit.dimension ) {
			return false;
		}

		return true;
	}

	@Override
	public String toString()
	{
		// Shows the localized long name, so the text depends on the bundle rather than on the
		// internal name.
		return getLongName();
	}

	public final String getName() { return name; }

	public final Dimension2 getDimension() { return dimension; }

	public final String getSymbol()
	{
		// Bundle keys are the internal name plus a suffix, e.g. Kilogram+Symbol; getLongName and
		// getDescription use +LongName and +Description in the same bundle.
		return( AppUtils.getBundleText(
				"Resources/Bundles/Unit/Unit", name + "+Symbol" ) );
	}

	public final String getLongName()
	{
		return( AppUtils.getBundleText(
				"Resources/Bundles/Unit/Unit", name + "+LongName" ) );
	}

	public final String getDescription()
	{
		return( AppUtils.getBundleText(
				"Resources/Bundles/Unit/Unit", name + "+Description" ) );
	}

	/**
	 * localizeAll is the caller here, once for each unit in ALL_UNITS.
	 */
	public abstract void setLocale( Locale locale );

	public abstract String format( double quantity );

	public abstract String format( double quantity, int fractionDigitCount );

	/**
	 * Declared to throw ParseException for text the unit cannot read as a quantity.
	 */
	public abstract double parse( String quantityString ) throws ParseException;

	public abstract boolean isCompound();

	/**
	 * Only units in ALL_UNITS are reached; a unit built anywhere else is not touched.
	 */
	public static void localizeAll( Locale locale )
	{
		for( Unit unit : ALL_UNITS ) {
			unit.setLocale( locale );
		}
	}

	/** Returns the units of the given dimension, in the order they are listed above. */
	public static Unit[] unitsOf( Dimension2 dimension )
	{
		// Linear scan with identity comparison, which is exact for enum constants; a dimension
		// with no units yields an empty array rather than null, and each call returns a new array
		// the caller may change.
		List<Unit> units = new ArrayList<Unit>();
		for( Unit unit : ALL_UNITS ) {
			if( unit.dimension == dimension ) {
				units.add( unit );
			}
		}
		return units.toArray( new Unit[ units.size() ] );
	}

	/**
	 * Matching is exact and case-sensitive against internal names, not localized ones; a null name
	 * throws NullPointerException at the first equals call.
	 */
	public static Unit forName( String name )
	{
		// Map legacy unit names to their current names.
		if( name.equals( "Arcminute" ) ) {
			// Each rename targets a current name that is not itself a legacy name, so one pass of
			// checks is enough and their order does not matter; e.g. Arcminute resolves to
			// DEGREE_MINUTE.
			name = "DegreeMinute";
		}

		if( name.equals( "Arcsecond" ) ) {
			name = "DegreeMinuteSecond";
		}

		if( name.equals( "Date" ) ) {
			name = "FractionalDay";
		}

		if( name.equals( "DateTime" ) ) {
			name = "LocalTime";
		}

		// Searches from the last unit back to the first; with distinct names the direction does
		// not change the result, but if two units shared a name the later-listed one would be
		// returned.
		for( int unitIndex = ALL_UNITS.length; --unitIndex >= 0; ) {
			Unit unit = ALL_UNITS[ unitIndex ];
			if( unit.name.equals( name ) ) {
				return unit;
			}
		}

		// A name still unmatched after the legacy renames throws, with that name as the message.
		throw new IllegalArgumentException( name );
	}

}
