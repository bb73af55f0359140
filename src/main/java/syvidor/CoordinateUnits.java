/*
 * Holds the chosen latitude, longitude and altitude units, each picked from a fixed static list of
 * allowed units. A new instance starts from the static defaults. The UnitSystem constructor then
 * overrides them from slots 38, 39 and 40, and store writes the current choice back to those same
 * slots. The setters match by name only, so the field holds the list's own instance, not the
 * caller's object.
 */
package syvidor;

public final class CoordinateUnits
{
	/**
	 * Degree, degree-minute and degree-minute-second forms; the two trailing numbers are passed to
	 * AngleFormat as they are.
	 */
	public static final Unit[] latitudeUnits = new Unit[] {
			new AngleFormat("Degree", AngleFormatUnit.LATITUDE, 1, 6),
			new AngleFormat("DegreeMinute", AngleFormatUnit.LATITUDE, 2, 4),
			new AngleFormat("DegreeMinuteSecond", AngleFormatUnit.LATITUDE, 3, 2)
	};
	public static final Unit[] longitudeUnits = new Unit[] {
			new AngleFormat("Degree", AngleFormatUnit.LONGITUDE, 1, 6),
			new AngleFormat("DegreeMinute", AngleFormatUnit.LONGITUDE, 2, 4),
			new AngleFormat("DegreeMinuteSecond", AngleFormatUnit.LONGITUDE, 3, 2)
	};
	public static final Unit[] altitudeUnits = new Unit[] {
			Unit.METER,
			Unit.KILOMETER,
			Unit.FOOT,
			Unit.MILE,
			Unit.EARTH_RADIUS
	};
	/**
	 * Defaults are degree-minute-second for both angles and Unit.METER, the first altitude entry.
	 */
	private static Unit defaultLatitude = latitudeUnits[2];
	private static Unit defaultLongitude = longitudeUnits[2];
	private static Unit defaultAltitude = altitudeUnits[0];

	private Unit latitudeUnit;
	private Unit longitudeUnit;
	private Unit altitudeUnit;

	public CoordinateUnits()
	{
		latitudeUnit = defaultLatitude;
		longitudeUnit = defaultLongitude;
		altitudeUnit = defaultAltitude;
	}

	public CoordinateUnits(UnitSystem unitSystem)
	{
		// this() fills the defaults first; a unit from the system whose name is not in the
		// matching list makes the constructor throw IllegalArgumentException.
		this();
		setLatitudeUnit(unitSystem.getUnit(38));
		setLongitudeUnit(unitSystem.getUnit(39));
		setAltitudeUnit(unitSystem.getUnit(40));
	}

	protected final void finalize() throws Throwable { super.finalize(); }

	public final String toString()
	{
		StringBuilder sb;
		(sb = new StringBuilder()).append("latitude unit = ").append(latitudeUnit);
		sb.append(", longitude unit = ").append(longitudeUnit);
		sb.append(", altitude unit = ").append(altitudeUnit);
		return sb.toString();
	}

	public final Unit getLatitudeUnit()
	{
		return latitudeUnit;
	}

	public final Unit getLongitudeUnit()
	{
		return longitudeUnit;
	}

	public final Unit getAltitudeUnit()
	{
		return altitudeUnit;
	}

	public final void setLatitudeUnit(Unit unit)
	{
		Unit[] units = latitudeUnits;
		for (int i = 0; i < units.length; i++) {
			Unit unit1;
			// Matching compares getName only, so any unit with an equal name selects the list's
			// entry; a null unit throws NullPointerException here.
			if ((unit1 = units[i]).getName().equals(unit.getName())) {
				latitudeUnit = unit1;
				return;
			}
		}
		// No name matched, so the field keeps its previous unit.
		throw new IllegalArgumentException(unit.toString());
	}

	public final void setLongitudeUnit(Unit unit)
	{
		Unit[] units = longitudeUnits;
		for (int i = 0; i < units.length; i++) {
			Unit unit1;
			if ((unit1 = units[i]).getName().equals(unit.getName())) {
				longitudeUnit = unit1;
				return;
			}
		}
		throw new IllegalArgumentException(unit.toString());
	}

	public final void setAltitudeUnit(Unit unit)
	{
		Unit[] units = altitudeUnits;
		for (int i = 0; i < units.length; i++) {
			Unit unit1;
			if ((unit1 = units[i]).getName().equals(unit.getName())) {
				altitudeUnit = unit1;
				return;
			}
		}
		throw new IllegalArgumentException(unit.toString());
	}

	public final void store(UnitSystem unitSystem)
	{
		unitSystem.setUnit(38, latitudeUnit);
		unitSystem.setUnit(39, longitudeUnit);
		unitSystem.setUnit(40, altitudeUnit);
	}
}
