package syvidor;

import java.math.BigDecimal;

/**
 * A mutable decimal scalar.
 */
public final class DecimalValue implements OrbitElement, Cloneable, Comparable
{
    /**
     * Starts at zero. BigDecimal is immutable, so every mutator replaces this reference rather
     * than changing it.
     */
    private BigDecimal value = new BigDecimal(0.0);

    /**
     * Destroys this scalar.
     */
    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    // Object overrides

    /**
     * Determines whether the given object is equal to this scalar.
     *
     * @param obj the object for comparison.
     *
     * @return true if the object is an equal scalar; false otherwise.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        if (!(obj instanceof DecimalValue))
            return false;

        DecimalValue value = (DecimalValue)obj;

        // BigDecimal.equals compares scale as well, so 2.0 and 2.00 are unequal here, although
        // compareTo returns 0 for them.
        return this.value.equals(value.value);
    }

    /**
     * Generates a hash code for this scalar.
     *
     * @return the hash code.
     */
    @Override
    public final int hashCode()
    {
        // Hashes the same BigDecimal that equals compares, so equal scalars get equal hash codes.
        return 17*31 + this.value.hashCode();
    }

    /**
     * Returns a string representation of this scalar.
     *
     * @return a string representation of this scalar.
     */
    @Override
    public final String toString()
    {
        return this.value.toString();
    }

    // Cloneable support

    /**
     * Creates and returns a copy of this scalar.
     *
     * @return a clone of this scalar.
     */
    @Override
    public final Object clone()
    {
        try
        {
            // The copy shares the BigDecimal reference. Later mutators replace only their own
            // object's field, so one copy never changes the other.
            return super.clone();
        }

        catch (CloneNotSupportedException e)
        {
            // Cannot happen, because this class implements Cloneable.
            throw new InternalError();
        }
    }

    // OrbitElement support

    /**
     * Returns the value of this scalar.
     */
    @Override
    public final double getValue()
    {
        return this.value.doubleValue();
    }

    /**
     * Sets the value of this scalar.
     *
     * @param v the new value.
     */
    @Override
    public final void setValue(double v)
    {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 is stored as
        // 0.1000000000000000055511151231257827... NaN and infinities throw NumberFormatException.
        this.value = new BigDecimal(v);
    }

    /**
     * Clears the value of this scalar.
     */
    @Override
    public final void reset()
    {
        this.value = new BigDecimal(0.0);
    }

    /**
     * Adds the given amount to this scalar.
     *
     * @param v the amount to add.
     */
    @Override
    public final void add(double v)
    {
        this.value = this.value.add(new BigDecimal(v));
    }

    /**
     * Subtracts the given amount from this scalar.
     *
     * @param v the amount to subtract.
     */
    @Override
    public final void subtract(double v)
    {
        this.value = this.value.subtract(new BigDecimal(v));
    }

    /**
     * Adds the value of another scalar to this scalar.
     *
     * @param v the source scalar.
     */
    @Override
    public final void add(OrbitElement v)
    {
        // v must be a DecimalValue; any other OrbitElement makes the cast throw ClassCastException.
        this.value = this.value.add(((DecimalValue)v).value);
    }

    // Assignable support

    /**
     * Assigns the value of the given scalar to this scalar.
     *
     * @param v the scalar to assign.
     *
     * @return this scalar.
     */
    @Override
    public final Object assign(Object v)
    {
        OrbitElement value = (OrbitElement)v;

        // After this call both scalars share the source's BigDecimal. Like add, it needs a
        // DecimalValue argument.
        this.value = ((DecimalValue)value).value;

        return this;
    }

    // Comparable support

    /**
     * Compares the given object with this object.
     *
     * @param obj the object for comparison.
     *
     * @return the value 0 if equal, -1 if less than, or 1 if greater than.
     */
    @Override
    public final int compareTo(Object obj)
    {
        DecimalValue value = (DecimalValue)obj;

        // BigDecimal.compareTo ignores scale, so this can return 0 where equals returns false.
        return this.value.compareTo(value.value);
    }
}
