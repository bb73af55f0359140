/*
 * Holds one mutable double as a time value that can be shifted, compared, cloned and overwritten
 * from another instance; setStep and setScale pass their argument to add and subtract, so they
 * shift the value rather than store it.
 */
package syvidor;

public final class DoubleTimeValue implements TimeValue, Transform, Cloneable, Comparable
{
    private double value;


    public DoubleTimeValue()
    {
        super();
        value = 0.0;
    }


    protected final void finalize() throws Throwable
    {
        super.finalize();
    }


    public final boolean equals(Object obj)
    {
        if (obj instanceof DoubleTimeValue) {
            DoubleTimeValue other = (DoubleTimeValue)obj;
            // == makes NaN unequal to itself and 0.0 equal to -0.0, unlike Double.compare in
            // compareTo.
            if (value == other.value)
                return true;
            return false;
        }
        return false;
    }


    public final String toString()
    {
        return Double.toString(value);
    }


    public final Object clone()
    {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException cnse) {
            throw new InternalError();
        }
    }


    public final double getValue()
    {
        return value;
    }


    public final void setValue(double value)
    {
        this.value = value;
    }


    public final void add(double delta)
    {
        this.value += delta;
    }


    public final void subtract(double delta)
    {
        this.value -= delta;
    }


    public final void setStep(double delta)
    {
        add(delta);
    }


    public final void setScale(double delta)
    {
        subtract(delta);
    }


    public final void copyFrom(TimeValue value)
    {
        // Casts to DoubleTimeValue, so another TimeValue type throws ClassCastException; the other
        // value is added to this one.
        add(((DoubleTimeValue)value).value);
    }


    public final int compareTo(Object obj)
    {
        DoubleTimeValue other = (DoubleTimeValue)obj;
        return Double.compare(value, other.value);
    }


    public final Object transform(Object obj)
    {
        // Copies the argument's value into this instance and returns this.
        DoubleTimeValue other = (DoubleTimeValue)obj;
        value = other.value;
        return this;
    }

}
