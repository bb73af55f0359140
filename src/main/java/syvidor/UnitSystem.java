package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.event.EventListenerList;

/**
 * <code>UnitSystem</code> defines settings for displaying
 * numeric values. An array of units
 * is used to store all units.
 */
public class UnitSystem
	implements Streamable, Transform, Cloneable
{
	private int unitCount = 41;

	private Unit[] units = new Unit[unitCount];

	/** The quantities whose units are chosen by key, in the order they are saved. */
	public static final ParamSpec[] parameterSpecs = FormatKey.ALL;

	/** Units chosen by key; a key not in the map has its default unit. */
	private Map<ParamSpec, Unit> formats = new HashMap<ParamSpec, Unit>();

	private boolean dirty = false;

	/** Set when a statistics recording is attached to the document (StatisticsExportAction). */
	boolean recording;

	private EventListenerList listeners = new EventListenerList();

	/**
	 * Create a new unit system consisting of the default
	 * units for each physical quantity.
	 */
	public UnitSystem()
	{
		units[0]  = Unit.METER;
		units[1]  = Unit.WATT;
		units[2]  = Unit.KILOGRAM;

		units[3]  = Unit.METER;
		units[4]  = Unit.METER;
		units[5]  = Unit.METER;
		units[6]  = Unit.METER_PER_SECOND;
		units[7]  = Unit.METER_PER_SECOND;
		units[8]  = Unit.METER_PER_SECOND;

		units[9]  = Unit.METER;
		units[10] = Unit.METER_PER_SECOND;
		units[11] = Unit.SECOND;
		units[12] = Unit.METER;
		units[13] = Unit.METER;
		units[14] = Unit.METER;
		units[15] = Unit.METER_PER_SECOND;
		units[16] = Unit.METER_PER_SECOND;
		units[17] = Unit.METER_PER_SECOND;
		units[18] = Unit.METER;

		// Angles
		units[32] = Unit.ONE;
		units[19] = Unit.RADIAN;
		units[20] = Unit.RADIAN;
		units[21] = Unit.RADIAN;
		units[22] = Unit.RADIAN;
		units[23] = Unit.RADIAN;
		units[24] = Unit.RADIAN;
		units[25] = Unit.RADIAN;
		units[26] = Unit.RADIAN;
		units[27] = Unit.RADIAN;
		units[28] = Unit.RADIAN;

		units[29] = Unit.SECOND;
		units[36] = Unit.UNIVERSAL_TIME;
		units[37] = Unit.SECOND;
		units[30] = Unit.SECOND;
		units[35] = Unit.SECOND;

		units[31] = Unit.KILOGRAM;

		units[33] = Unit.ONE;
		units[34] = Unit.ONE;

		units[38] = Unit.DEGREE_MINUTE_SECOND;
		units[39] = Unit.DEGREE_MINUTE_SECOND;
		units[40] = Unit.METER;
	}

	/**
	 * Create a unit system with the units of the given one, and for each
	 * quantity key the unit named under that key in the preferences node.
	 * Names that are unknown or not offered for the key are ignored.
	 */
	public UnitSystem(final Preferences node, final UnitSystem defaults)
	{
		this();
		copyFrom(defaults);

		for (final ParamSpec spec : parameterSpecs)
		{
			final String name = node.get(spec.key, null);

			for (final Unit unit : spec.units)
			{
				if (unit.getName().equals(name))
				{
					formats.put(spec, unit);
				}
			}
		}
	}

	/**
	 * Finalize this object.
	 */
	protected void finalize()
		throws Throwable
	{
		super.finalize();
	}

	/**
	 * Compare all units for equality.
	 */
	public boolean equals(final Object other)
	{
		if ((other == null) || (this.getClass() != other.getClass()))
		{
			return false;
		}

		// compare all elements
		final UnitSystem o = (UnitSystem) other;

		for (int i = 0; i < unitCount; ++i)
		{
			if (!units[i].equals(o.units[i]))
			{
				return false;
			}
		}

		for (final ParamSpec spec : parameterSpecs)
		{
			if (!getUnit(spec).equals(o.getUnit(spec)))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Convert to string
	 */
	public String toString()
	{
		final StringBuilder result =
			new StringBuilder(1024);

		for (int i = 0; i < unitCount; ++i)
		{
			result.append(units[i]).append("(").append(i).append("), ");
		}

		// remove trailing comma
		result.setLength(result.length() - 2);

		return result.toString();
	}

	/**
	 * Return copy of this object with its own unit array
	 * and an empty listener list.
	 */
	public Object clone()
	{
		final UnitSystem result;

		try
		{
			result = (UnitSystem) super.clone();
			result.units = result.units.clone();
			result.formats = new HashMap<ParamSpec, Unit>(formats);
			result.listeners = new EventListenerList();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}

		return result;
	}

	/**
	 * Copy units from another <code>UnitSystem</code>
	 * object, excluding its listeners.
	 *
	 * @return this object after the copying operation
	 */
	public final UnitSystem copyFrom(final UnitSystem other)
	{
		for (int i = 0; i < unitCount; ++i)
		{
			units[i] = other.units[i];
		}

		formats.clear();
		formats.putAll(other.formats);

		return this;
	}

	//############################################################
	// Streamable implementation
	//############################################################

	public final void read(final DataInput input)
		throws IOException
	{
		final byte RVN; // record version number

		if ((RVN = input.readByte()) == 8 || RVN == 9)
		{
			final int unitCount = input.readInt();
			Unit u;

			for (int i = 0; i < unitCount; ++i)
			{
				if ((u = Unit.forName(input.readUTF())) != null)
				{
					setUnit(i, u);
				}
			}

			// Version 9 adds the unit chosen for each key.
			for (int n = (RVN == 9) ? input.readInt() : 0; --n >= 0; )
			{
				final String key = input.readUTF();

				if ((u = Unit.forName(input.readUTF())) != null)
				{
					for (final ParamSpec spec : parameterSpecs)
					{
						if (spec.key.equals(key))
						{
							setUnit(spec, u);
						}
					}
				}
			}

			setDirty(input.readBoolean());
		}
		else if (RVN == 7)
		{
			Unit u;

			for (int i = 0; i < 36; ++i)
			{
				if ((u = Unit.forName(input.readUTF())) != null)
				{
					setUnit(i, u);
				}
			}

			setDirty(input.readBoolean());
		}
		else if (RVN == 6)
		{
			Unit u;

			for (int i = 0; i < 35; ++i)
			{
				if ((u = Unit.forName(input.readUTF())) != null)
				{
					setUnit(i, u);
				}
			}

			setUnit(35, units[30]);
			setDirty(input.readBoolean());
		}
		else if (RVN == 5)
		{
			Unit u;

			for (int i = 0; i < 32; ++i)
			{
				if ((u = readUnit(input)) != null)
				{
					setUnit(i, u);
				}
			}

			setUnit(3, units[12]);
			setUnit(4, units[13]);
			setUnit(5, units[14]);

			setDirty(input.readBoolean());
		}
		else if (RVN == 4)
		{
			Unit u;

			for (int i = 0; i < 31; ++i)
			{
				if ((u = readUnit(input)) != null)
				{
					setUnit(i, u);
				}
			}

			setUnit(3, units[12]);
			setUnit(4, units[13]);
			setUnit(5, units[14]);
			setUnit(31, units[2]);

			setDirty(input.readBoolean());
		}
		else
		{
			throw new UnknownRecordException(RVN);
		}
	}

	public final void write(final DataOutput output)
		throws IOException
	{
		output.writeByte(9); // record version number

		output.writeInt(unitCount);

		for (int i = 0; i < unitCount; ++i)
		{
			output.writeUTF(units[i].getName());
		}

		// Then the unit chosen for each key, by key and unit name.
		output.writeInt(parameterSpecs.length);

		for (final ParamSpec spec : parameterSpecs)
		{
			output.writeUTF(spec.key);
			output.writeUTF(getUnit(spec).getName());
		}

		output.writeBoolean(dirty);
	}

	private static Unit readUnit(final DataInput input)
		throws IOException
	{
		final byte RVN; // record version number

		if ((RVN = input.readByte()) == 6)
		{
			input.readInt();
			final String name = input.readUTF();
			input.readDouble();

			return Unit.forName(name);
		}
		else if (RVN == 5)
		{
			input.readByte();

			// old unit records are skipped; the default unit stays
			return null;
		}
		else
		{
			throw new UnknownRecordException(RVN);
		}
	}

	//############################################################
	// Implementation
	//############################################################

	/** Get unit count */
	public final int getUnitCount() { return unitCount; }

	/** Get unit at index */
	public final Unit getUnit(int index) { return units[index]; }

	/** Get the unit chosen for the quantity */
	public final Unit getUnit(final ParamSpec spec)
	{
		final Unit unit = formats.get(spec);

		return (unit != null) ? unit : spec.defaultUnit;
	}

	/** Get the unit chosen for the quantity, which formats its values */
	public final Unit getFormat(final ParamSpec spec)
	{
		return getUnit(spec);
	}

	/** Set the unit of the quantity to the given one */
	public final void setUnit(final ParamSpec spec, final Unit unit)
	{
		assert unit != null;

		if (!getUnit(spec).equals(unit))
		{
			formats.put(spec, unit);
			fireChange(0); // unit changed
			setDirty(true);
		}
	}

	/** Check if dirty */
	public final boolean getDirty() { return dirty; }

	/** Set unit at index to the given one */
	public final void setUnit(int index, Unit unit)
	{
		assert unit != null;

		if (!units[index].equals(unit))
		{
			units[index] = unit;

			if (index == 29)
			{
				final int ut = (unit instanceof DateUnit) ? 36 : 37;
				units[ut] = unit;
			}

			fireChange(0); // unit changed
			setDirty(true);
		}
	}

	/** Set dirty flag to the given value and fire event if necessary */
	public final void setDirty(boolean dirty)
	{
		if (this.dirty != dirty)
		{
			this.dirty = dirty;
			fireChange(1); // dirty flag changed
		}
	}

	/**
	 * Get array of units of the given dimension.
	 */
	public static Unit[] unitsOf(final Dimension2 dim)
	{
		switch (dim)
		{
		case DIMENSIONLESS:
			return new Unit[] {Unit.ONE, Unit.PERCENT};

		case ANGLE:
			return new Unit[] {
				Unit.RADIAN, Unit.REVOLUTION,
				Unit.DEGREE, Unit.DEGREE_MINUTE, Unit.DEGREE_MINUTE_SECOND,
				Unit.GRAD, Unit.GRAD_CENTIGRAD, Unit.GRAD_CENTIGRAD_MYRIOGRAD
			};

		case MASS:
			return new Unit[] {
				Unit.KILOGRAM, Unit.TONNE, Unit.POUND, Unit.TON,
				Unit.EARTH_MASS, Unit.SOLAR_MASS
			};

		case LENGTH:
			return new Unit[] {
				Unit.METER, Unit.KILOMETER, Unit.FOOT, Unit.MILE,
				Unit.EARTH_RADIUS, Unit.SOLAR_RADIUS,
				Unit.ASTRONOMICAL_UNIT, Unit.LIGHT_YEAR, Unit.PARSEC
			};

		case TIME:
			return new Unit[] {
				Unit.SECOND, Unit.MINUTE, Unit.HOUR, Unit.DAY,
				Unit.YEAR
			};

		case DATE:
			return new Unit[] {
				Unit.JULIAN_DAY, Unit.JULIAN_YEAR, Unit.FRACTIONAL_DAY,
				Unit.UNIVERSAL_TIME, Unit.LOCAL_TIME
			};

		case VELOCITY:
			return new Unit[] {
				Unit.METER_PER_SECOND, Unit.KILOMETER_PER_SECOND,
				Unit.KILOMETER_PER_HOUR, Unit.FOOT_PER_SECOND,
				Unit.MILE_PER_SECOND, Unit.MILE_PER_HOUR
			};

		case POWER:
			return new Unit[] {
				Unit.WATT, Unit.FOOT_POUNDAL_PER_SECOND,
				Unit.HORSE_POWER, Unit.SOLAR_LUMINOSITY
			};

		default:
			throw new IllegalArgumentException(String.valueOf(dim));
		}
	}

	/**
	 * Add an <code>UnitChangeListener</code>
	 * to this <code>UnitSystem</code> object.
	 *
	 * @param l the listener to add
	 */
	public final void addListener(final UnitChangeListener l)
	{
		listeners.add(UnitChangeListener.class, l);
	}

	/**
	 * Remove an <code>UnitChangeListener</code>
	 * from this <code>UnitSystem</code> object.
	 *
	 * @param l the listener to remove
	 */
	public final void removeListener(final UnitChangeListener l)
	{
		listeners.remove(UnitChangeListener.class, l);
	}

	/**
	 * Fire change event with the given change type to
	 * registered <code>UnitChangeListener</code> objects.
	 */
	private void fireChange(final int changeType)
	{
		UnitChangeEvent ce = null;

		final Object [] listeners = this.listeners.getListenerList();

		// process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == UnitChangeListener.class)
			{
				if (ce == null)
				{
					ce = new UnitChangeEvent(this, changeType);
				}

				((UnitChangeListener) listeners[i + 1]).unitsChanged(ce);
			}
		}
	}

	//############################################################
	// Transform implementation
	//############################################################

	public final Object transform(Object from)
	{
		return copyFrom((UnitSystem) from);
	}
}
 // class UnitSystem
