/*
 * Wraps one double that callers change in place, acting as a scalar element through the element
 * interface's get, set, reset, add and assign operations. Equality, hashing and ordering all use
 * the current value. An instance held as a hash key or in a sorted set must not change while
 * stored.
 */
package syvidor;

public final class MutableDouble implements OrbitElement,
	Cloneable, Comparable
{
	private double value = 0.0;

	public MutableDouble()
	{
	}

	public MutableDouble(double value)
	{
		this.value = value;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}



	@Override
	public final boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (!(obj instanceof MutableDouble))
			return false;
		MutableDouble constant = (MutableDouble)obj;
		// Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, which keeps equals
		// consistent with hashCode.
		if (Double.doubleToLongBits(value) == Double.doubleToLongBits(constant.value))
			return true;
		return false;
	}



	@Override
	public final int hashCode()
	{
		long hashcode = Double.doubleToLongBits(value);
		// Folds the 64 bits into an int as Double.hashCode does, then adds a fixed offset.
		return (int)(hashcode ^ (hashcode >>> 32)) + 0x20F;
	}



	@Override
	public final String toString()
	{
		return Double.toString(value);
	}



	@Override
	public final Object clone()
	{
		Object clone;
		try
		{	clone = super.clone();
		}
		catch (CloneNotSupportedException exc)
		{	throw new InternalError();
		}
		return (MutableDouble)clone;
	}



	@Override
	public final double getValue()
	{
		return value;
	}



	@Override
	public final void setValue(double x)
	{
		value = x;
	}



	@Override
	public final void reset()
	{
		value = 0.0;
	}



	@Override
	public final void add(double scalar)
	{
		value += scalar;
	}



	@Override
	public final void subtract(double scalar)
	{
		value -= scalar;
	}



	@Override
	public final void add(OrbitElement s)
	{
		// The argument must be a MutableDouble; any other OrbitElement raises ClassCastException.
		add(((MutableDouble)s).value);
	}



	@Override
	public final Object assign(Object z)
	{
		// The argument must be a MutableDouble. This instance is returned.
		value = ((MutableDouble)z).value;
		return this;
	}


	/* Implements Comparable */
	
	@Override
	public final int compareTo(Object obj)
	{
		MutableDouble other = (MutableDouble)obj;
		// Double.compare ranks -0.0 below 0.0 and NaN above all values, agreeing with equals.
		return Double.compare(value, other.value);
	}

}
