/*
 * Declares a fixed set of unit keys as constants, each built by the private constructor from a key
 * string, a default unit and a list of allowed units, all three handed to ParamSpec. The named
 * quantity keys come first. The numbered KEY_n and the role names further down are aliases for
 * those same objects. Each SAVED_KEY_n is a separate object with its own key string that takes its
 * default and units from the matching quantity. Static fields initialise in textual order, so
 * every constant must come after the ones it reads, and ALL gathers each distinct object once.
 */
package syvidor;

/**
 * The quantities of a UnitSystem, each with its key, its units and its
 * default unit. KEY_1 to KEY_18 are the quantities of the Units window, in
 * its order; SAVED_KEY_1 to SAVED_KEY_18 keep a copy of their choices.
 * TIME_KEY_ALT and TIME_KEY hold the unit of the time display of metric and
 * imperial documents, a time or a date unit.
 */
public final class FormatKey extends ParamSpec
{
	/**
	 * Each quantity's choices come from Unit.unitsOf for its dimension, so keys of one dimension,
	 * such as DISTANCE, RADIUS and ALTITUDE, get the same choices and differ only in key string
	 * and default.
	 */
	public static final FormatKey DISTANCE = new FormatKey("S_Distance", Unit.METER, Unit.unitsOf(Dimension2.LENGTH));

	public static final FormatKey VELOCITY = new FormatKey("S_Velocity", Unit.METER_PER_SECOND, Unit.unitsOf(Dimension2.VELOCITY));

	public static final FormatKey MASS = new FormatKey("S_Mass", Unit.KILOGRAM, Unit.unitsOf(Dimension2.MASS));

	public static final FormatKey RADIUS = new FormatKey("S_Radius", Unit.METER, Unit.unitsOf(Dimension2.LENGTH));

	public static final FormatKey ALTITUDE = new FormatKey("S_Altitude", Unit.METER, Unit.unitsOf(Dimension2.LENGTH));

	public static final FormatKey SEMI_MAJOR = new FormatKey("S_SemiMajor", Unit.METER, Unit.unitsOf(Dimension2.LENGTH));

	public static final FormatKey ANGLE = new FormatKey("S_Angle", Unit.RADIAN, Unit.unitsOf(Dimension2.ANGLE));

	public static final FormatKey LUMINOSITY = new FormatKey("S_Luminosity", Unit.WATT, Unit.unitsOf(Dimension2.POWER));

	public static final FormatKey SPEED = new FormatKey("S_Speed", Unit.METER_PER_SECOND, Unit.unitsOf(Dimension2.VELOCITY));

	public static final FormatKey ALTITUDE_RATE = new FormatKey("S_AltitudeRate", Unit.ARCSECOND_PER_YEAR, Unit.unitsOf(Dimension2.ANGULAR_VELOCITY));

	public static final FormatKey ANGULAR_RATE = new FormatKey("S_AngularRate", Unit.ARCSECOND_PER_YEAR, Unit.unitsOf(Dimension2.ANGULAR_VELOCITY));

	public static final FormatKey DATE = new FormatKey("S_Date", Unit.UNIVERSAL_TIME, Unit.unitsOf(Dimension2.DATE));

	public static final FormatKey PERIOD = new FormatKey("S_Period", Unit.SECOND, Unit.unitsOf(Dimension2.TIME));

	/**
	 * Unit.forName looks this default up by name while the class initialises, unlike the keys
	 * above, which use Unit constants.
	 */
	public static final FormatKey ENERGY = new FormatKey("S_Energy", Unit.forName("Joule"), Unit.unitsOf(Dimension2.ENERGY));

	public static final FormatKey MOMENTUM = new FormatKey("S_Momentum", Unit.forName("KilogramMeterPerSecond"), Unit.unitsOf(Dimension2.MOMENTUM));

	public static final FormatKey ANGULAR_MOMENTUM = new FormatKey("S_AngularMomentum", Unit.forName("KilogramSquareMeterPerSecond"), Unit.unitsOf(Dimension2.ANGULAR_MOMENTUM));

	public static final FormatKey VOLUME = new FormatKey("S_Volume", Unit.forName("CubicMeter"), Unit.unitsOf(Dimension2.VOLUME));

	/**
	 * Dimensionless keys default to Unit.ONE and choose among the units of the dimensionless
	 * dimension.
	 */
	public static final FormatKey ECCENTRICITY = new FormatKey("S_Eccentricity", Unit.ONE, Unit.unitsOf(Dimension2.DIMENSIONLESS));

	public static final FormatKey TIME = new FormatKey("S_Time", Unit.SECOND, Unit.unitsOf(Dimension2.TIME));

	/**
	 * Right ascension and declination share the angle dimension with AZIMUTH but default to
	 * sexagesimal formats, hours and degrees respectively.
	 */
	public static final FormatKey RIGHT_ASCENSION = new FormatKey("S_RightAscension", Unit.HOUR_MINUTE_SECOND, Unit.unitsOf(Dimension2.ANGLE));

	public static final FormatKey DECLINATION = new FormatKey("S_Declination", Unit.DEGREE_MINUTE_SECOND, Unit.unitsOf(Dimension2.ANGLE));

	public static final FormatKey AZIMUTH = new FormatKey("S_Azimuth", Unit.DEGREE, Unit.unitsOf(Dimension2.ANGLE));

	public static final FormatKey POSITION_ANGLE = new FormatKey("S_PositionAngle", Unit.DEGREE, Unit.unitsOf(Dimension2.ANGLE));

	public static final FormatKey HORIZONTAL_POSITION_ANGLE = new FormatKey("S_HorizontalPositionAngle", Unit.DEGREE, Unit.unitsOf(Dimension2.ANGLE));

	public static final FormatKey PHASE = new FormatKey("S_Phase", Unit.ONE, Unit.unitsOf(Dimension2.DIMENSIONLESS));

	public static final FormatKey MAGNITUDE = new FormatKey("S_Magnitude", Unit.ONE, Unit.unitsOf(Dimension2.DIMENSIONLESS));

	public static final FormatKey RATIO = new FormatKey("S_Ratio", Unit.ONE, Unit.unitsOf(Dimension2.DIMENSIONLESS));

	public static final FormatKey TIME_STEP = new FormatKey("S_TimeStep", Unit.SECOND, Unit.unitsOf(Dimension2.TIME));

	public static final FormatKey MAX_TIM_INT = new FormatKey("S_MaxTimInt", Unit.SECOND, Unit.unitsOf(Dimension2.TIME));

	public static final FormatKey MASS_THRESHOLD = new FormatKey("S_MassThreshold", Unit.KILOGRAM, Unit.unitsOf(Dimension2.MASS));

	public static final FormatKey MIN_PER_ORBIT = new FormatKey("S_MinPerOrbit", Unit.ONE, Unit.unitsOf(Dimension2.DIMENSIONLESS));

	public static final FormatKey COEFFICIENT_OF_RESTITUTION = new FormatKey("S_CoefficientOfRestitution", Unit.ONE, Unit.unitsOf(Dimension2.DIMENSIONLESS));

	public static final FormatKey COEFFICIENT_OF_FRICTION = new FormatKey("S_CoefficientOfFriction", Unit.ONE, Unit.unitsOf(Dimension2.DIMENSIONLESS));

	/**
	 * The default is the third entry of latitudeUnits, so that array needs at least three entries,
	 * or class initialisation fails with an index error.
	 */
	public static final FormatKey LATITUDE = new FormatKey("S_Latitude", CoordinateUnits.latitudeUnits[2], CoordinateUnits.latitudeUnits);

	/**
	 * Same rule as LATITUDE: longitudeUnits needs at least three entries.
	 */
	public static final FormatKey LONGITUDE = new FormatKey("S_Longitude", CoordinateUnits.longitudeUnits[2], CoordinateUnits.longitudeUnits);

	/** The unit of the time display of imperial documents: elapsed time or a date. */
	public static final FormatKey TIME_KEY = new FormatKey("T_Time", Unit.UNIVERSAL_TIME, timeAndDateUnits());

	/** The time display of metric documents, with the same choices. */
	public static final FormatKey TIME_KEY_ALT = new FormatKey("T_TimeAlt", Unit.UNIVERSAL_TIME, timeAndDateUnits());

	/**
	 * KEY_1 to KEY_18 add no objects: each is the same instance as its quantity, so KEY_1 ==
	 * DISTANCE, and ALL lists only the quantity.
	 */
	public static final FormatKey KEY_1 = DISTANCE;
	public static final FormatKey KEY_2 = VELOCITY;
	public static final FormatKey KEY_3 = MASS;
	public static final FormatKey KEY_4 = RADIUS;
	public static final FormatKey KEY_5 = ALTITUDE;
	public static final FormatKey KEY_6 = SEMI_MAJOR;
	public static final FormatKey KEY_7 = ANGLE;
	public static final FormatKey KEY_8 = LUMINOSITY;
	public static final FormatKey KEY_9 = SPEED;
	public static final FormatKey KEY_10 = ALTITUDE_RATE;
	public static final FormatKey KEY_11 = ANGULAR_RATE;
	public static final FormatKey KEY_12 = DATE;
	public static final FormatKey KEY_13 = PERIOD;
	public static final FormatKey KEY_14 = ENERGY;
	public static final FormatKey KEY_15 = MOMENTUM;
	public static final FormatKey KEY_16 = ANGULAR_MOMENTUM;
	public static final FormatKey KEY_17 = VOLUME;
	public static final FormatKey KEY_18 = ECCENTRICITY;

	/**
	 * Reading DISTANCE.defaultUnit works only because DISTANCE is initialised above; placed
	 * earlier, DISTANCE would still be null and initialisation would throw a NullPointerException.
	 */
	public static final FormatKey SAVED_KEY_1 = new FormatKey("S_SavedDistance", DISTANCE.defaultUnit, DISTANCE.units);
	public static final FormatKey SAVED_KEY_2 = new FormatKey("S_SavedVelocity", VELOCITY.defaultUnit, VELOCITY.units);
	public static final FormatKey SAVED_KEY_3 = new FormatKey("S_SavedMass", MASS.defaultUnit, MASS.units);
	public static final FormatKey SAVED_KEY_4 = new FormatKey("S_SavedRadius", RADIUS.defaultUnit, RADIUS.units);
	public static final FormatKey SAVED_KEY_5 = new FormatKey("S_SavedAltitude", ALTITUDE.defaultUnit, ALTITUDE.units);
	public static final FormatKey SAVED_KEY_6 = new FormatKey("S_SavedSemiMajor", SEMI_MAJOR.defaultUnit, SEMI_MAJOR.units);
	public static final FormatKey SAVED_KEY_7 = new FormatKey("S_SavedAngle", ANGLE.defaultUnit, ANGLE.units);
	public static final FormatKey SAVED_KEY_8 = new FormatKey("S_SavedLuminosity", LUMINOSITY.defaultUnit, LUMINOSITY.units);
	public static final FormatKey SAVED_KEY_9 = new FormatKey("S_SavedSpeed", SPEED.defaultUnit, SPEED.units);
	public static final FormatKey SAVED_KEY_10 = new FormatKey("S_SavedAltitudeRate", ALTITUDE_RATE.defaultUnit, ALTITUDE_RATE.units);
	public static final FormatKey SAVED_KEY_11 = new FormatKey("S_SavedAngularRate", ANGULAR_RATE.defaultUnit, ANGULAR_RATE.units);
	/**
	 * SAVED_KEY_12 takes DATE's default, UNIVERSAL_TIME, and DATE's units, so a saved date choice
	 * ranges over the same date units as the live one.
	 */
	public static final FormatKey SAVED_KEY_12 = new FormatKey("S_SavedDate", DATE.defaultUnit, DATE.units);
	public static final FormatKey SAVED_KEY_13 = new FormatKey("S_SavedPeriod", PERIOD.defaultUnit, PERIOD.units);
	public static final FormatKey SAVED_KEY_14 = new FormatKey("S_SavedEnergy", ENERGY.defaultUnit, ENERGY.units);
	public static final FormatKey SAVED_KEY_15 = new FormatKey("S_SavedMomentum", MOMENTUM.defaultUnit, MOMENTUM.units);
	public static final FormatKey SAVED_KEY_16 = new FormatKey("S_SavedAngularMomentum", ANGULAR_MOMENTUM.defaultUnit, ANGULAR_MOMENTUM.units);
	public static final FormatKey SAVED_KEY_17 = new FormatKey("S_SavedVolume", VOLUME.defaultUnit, VOLUME.units);
	public static final FormatKey SAVED_KEY_18 = new FormatKey("S_SavedEccentricity", ECCENTRICITY.defaultUnit, ECCENTRICITY.units);

	/** The angle unit used where no other is named. */
	public static final FormatKey DEFAULT = ANGLE;

	/** Short and long progress displays: elapsed time and date. */
	public static final FormatKey SHORT = TIME;

	/**
	 * LONG is DATE itself, not a copy, so anything keyed by LONG is keyed by DATE.
	 */
	public static final FormatKey LONG = DATE;

	/** The times along history lines, short and long as SHORT and LONG (SkyRenderer). */
	public static final FormatKey PRIMARY_ANGLE = TIME;

	/**
	 * SECONDARY_ANGLE is likewise DATE itself, and PRIMARY_ANGLE is TIME itself.
	 */
	public static final FormatKey SECONDARY_ANGLE = DATE;

	/** The time display of metric and imperial documents. */
	public static final FormatKey METRIC = TIME_KEY_ALT;

	/**
	 * IMPERIAL and METRIC are TIME_KEY and TIME_KEY_ALT themselves, so both offer the time units
	 * followed by the date units.
	 */
	public static final FormatKey IMPERIAL = TIME_KEY;

	/** Every distinct key, in the order their units are stored. */
	static final FormatKey[] ALL = {
		DISTANCE, VELOCITY, MASS, RADIUS,
		ALTITUDE, SEMI_MAJOR, ANGLE, LUMINOSITY,
		SPEED, ALTITUDE_RATE, ANGULAR_RATE, DATE,
		PERIOD, ENERGY, MOMENTUM, ANGULAR_MOMENTUM,
		VOLUME, ECCENTRICITY, TIME, RIGHT_ASCENSION,
		DECLINATION, AZIMUTH, POSITION_ANGLE, HORIZONTAL_POSITION_ANGLE,
		PHASE, MAGNITUDE,
		RATIO, TIME_STEP, MAX_TIM_INT, MASS_THRESHOLD,
		MIN_PER_ORBIT, COEFFICIENT_OF_RESTITUTION, COEFFICIENT_OF_FRICTION, LATITUDE,
		LONGITUDE, TIME_KEY, TIME_KEY_ALT, SAVED_KEY_1,
		SAVED_KEY_2, SAVED_KEY_3, SAVED_KEY_4, SAVED_KEY_5,
		SAVED_KEY_6, SAVED_KEY_7, SAVED_KEY_8, SAVED_KEY_9,
		SAVED_KEY_10, SAVED_KEY_11, SAVED_KEY_12, SAVED_KEY_13,
		SAVED_KEY_14, SAVED_KEY_15, SAVED_KEY_16, SAVED_KEY_17,
		SAVED_KEY_18,
	};

	/**
	 * Private, so the constants declared in this class are the only instances; the key, default
	 * unit and units go unchanged to ParamSpec.
	 */
	private FormatKey(String key, Unit defaultUnit, Unit[] units)
	{
		super(key, defaultUnit, units);
	}

	/**
	 * Each call builds a new array, so TIME_KEY and TIME_KEY_ALT get separate arrays with equal
	 * contents.
	 */
	private static Unit[] timeAndDateUnits()
	{
		Unit[] time = Unit.unitsOf(Dimension2.TIME);
		Unit[] date = Unit.unitsOf(Dimension2.DATE);
		// Sized for both lists with no gap; with 4 time units and 2 date units it has 6 slots.
		Unit[] all = new Unit[time.length + date.length];
		System.arraycopy(time, 0, all, 0, time.length);
		// The date units start at offset time.length, right after the last time unit; in the
		// example above they fill indices 4 and 5, after time units at 0 to 3.
		System.arraycopy(date, 0, all, time.length, date.length);
		return all;
	}
}
