/*
 * Pairs a double with the Unit that formats and parses it, and toString goes through that unit
 * too. NaN marks an undefined value.
 */
package syvidor;

import java.text.ParseException;

public class Quantity implements Comparable
{
	private double value;
	private Unit unit;

	public Quantity()
	{
		this(0.0d, Unit.ONE);
	}

	public Quantity(Unit val)
	{
		this(0.0d, val);
	}

	public Quantity(double newVal, Unit newUnit)
	{
		value = newVal;
		unit = newUnit;
	}

	protected void finalize() throws Throwable { super.finalize(); }

	public boolean equals(Object obj)
	{
		// Requires the exact class, so a subclass instance never equals a Quantity; values compare
		// with ==, so two NaN quantities are unequal.
		if (obj != null && getClass() == obj.getClass()) {
			Quantity quantityToCompare = (Quantity) obj;
			return value == quantityToCompare.value && unit.equals(quantityToCompare.unit);
		} else {
			return false;
		}
	}

	public String toString()
	{
		return formatValue() + " " + unit.getSymbol();
	}

	public final double getValue()
	{
		return value;
	}

	public final Unit getUnit()
	{
		return unit;
	}

	public final boolean isUndefined()
	{
		return Double.isNaN(value);
	}

	public final void setValue(double newVal)
	{
		value = newVal;
	}

	public final void setUnit(Unit newUnit)
	{
		unit = newUnit;
	}

	public final String formatValue()
	{
		return unit.format(value);
	}

	public final String formatValueWithPrecision(int precision)
	{
		return unit.format(value, precision);
	}

	public final void parseValue(String valueToParse) throws ParseException
	{
		// If the unit throws ParseException, the old value is kept.
		value = unit.parse(valueToParse);
	}

	public int compareTo(Object obj)
	{
		Quantity quantity = (Quantity) obj;
		// Dimensions are compared by reference before the raw values are compared. Unlike equals,
		// Double.compare treats NaN as equal to NaN and greater than any number.
		if (unit.getDimension() != quantity.unit.getDimension()) {
			throw new RuntimeException("Unit dimension mismatch!");
		}
		return Double.compare(value, quantity.value);
	}
}
