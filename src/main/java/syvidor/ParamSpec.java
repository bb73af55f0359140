package syvidor;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A quantity whose display unit the user chooses: its preference and bundle
 * key ("S_x", or "T_x" for time), the units offered for it and the unit it
 * starts with.
 */
public class ParamSpec implements Iterable<Unit>
{
	/** Preference and bundle key. */
	public final String key;

	/** The units offered, in display order. */
	public final Unit[] units;

	/** The units table; the same units as {@link #units}. */
	public final Unit[] values;

	/** The unit used until another is chosen. */
	public final Unit defaultUnit;

	public ParamSpec(String key, Unit defaultUnit, Unit[] units)
	{
		this.key = key;
		this.defaultUnit = defaultUnit;
		this.units = units;
		this.values = units;
	}

	@Override
	public Iterator<Unit> iterator()
	{
		return Arrays.asList(units).iterator();
	}

	@Override
	public String toString()
	{
		return key;
	}
}
