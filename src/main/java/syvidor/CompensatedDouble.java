/*
 * Holds a double sum with a Kahan correction term that carries the rounding error lost by each
 * addition. add adds a value, subtract subtracts one, and add with an OrbitElement adds
 * another accumulator's sum and correction. assign with an Object instead overwrites both
 * fields. Equality, hashing, ordering and toString all take both fields into account.
 */
package syvidor;

/**
 *  A double value kept with a correction term for compensated (Kahan)
 *  summation.
 *
 */

public final class CompensatedDouble implements OrbitElement, Cloneable, Comparable {

    /** The running sum. */

    private double sum = 0.0;

    /** The rounding error accumulated by the summation. */

    private double correction = 0.0;

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    /**
     *  Two instances are equal if their sum and correction terms have the
     *  same values.
     */

    public final boolean equals(Object r) {
        if (r == this) {
            return true;
        }
        if (!(r instanceof CompensatedDouble)) {
            return false;
        }
        CompensatedDouble res2 = (CompensatedDouble)(r);

        if (Double.compare(sum, res2.sum) != 0 || Double.compare(correction, res2.correction) != 0) {
            return false;
        }

        return true;
    }

    /**
     *  Returns a hash code that is dependent on the sum and correction
     *  values.
     */

    public final int hashCode() {
        long j = Double.doubleToLongBits(sum);
        int i = 17;
        // Each double's 64 bits are folded into 32 by XOR of the upper and lower halves, then
        // combined with the usual 17 and 31 multipliers.
        i = 31 * i + (int)(j ^ (j >>> 32));
        j = Double.doubleToLongBits(correction);
        i = 31 * i + (int)(j ^ (j >>> 32));

        return i;
    }

    /**
     *  Converts this value into a string. The correction term is enclosed
     *  in parentheses to distinguish it from the sum.
     */

    public final String toString() {
        StringBuffer res = new StringBuffer();
        res.append(sum);

        res.append(" (correction = ");
        res.append(correction);
        res.append(')');

        return res.toString();
    }

    /**
     *  Returns a copy of this number. Since the sum and correction are
     *  primitive data types they are automatically copied.
     */

    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     *  Returns the sum.
     */

    public final double getValue() {
        return sum;
    }

    /**
     *  Sets the sum and clears the correction.
     */

    public final void setValue(double values) {
        sum = values;
        // Clearing the correction means an old rounding error cannot leak into the new value.
        correction = 0;
    }

    /**
     *  Resets the sum and correction to zero.
     */

    public final void reset() {
        sum = 0;
        correction = 0;
    }

    /**
     *  Adds a value using compensated summation.
     */

    public final void add(double addend) {
        double temporaryComponent = sum;
        double intermediateCorrection = addend + correction;
        sum += intermediateCorrection;
        // The correction keeps the part of the addend that the new sum could not hold. For
        // example, with sum 1e16, adding 1 leaves the sum at 1e16 and sets the correction to 1; a
        // second add of 1 carries both and gives 1e16 + 2 with a correction of 0.
        correction = intermediateCorrection - (sum - temporaryComponent);
    }

    /**
     *  Subtracts a value using compensated summation.
     */

    public final void subtract(double n) {
        add(-n);
    }

    /**
     *  Adds the sum and correction of another instance to this one using
     *  compensated summation.
     */

    public final void add(OrbitElement r) {
        CompensatedDouble res2 = (CompensatedDouble)(r);
        double st = sum;
        // The other accumulator's correction is added along with its sum, so rounding error it had
        // stored is not lost.
        double ra2 = correction + res2.correction + res2.sum;
        sum += ra2;
        correction = ra2 - (sum - st);
    }

    /**
     *  Copies the sum and correction of another instance into this one
     *  and returns this instance.
     */

    public final Object assign(Object o) {
        CompensatedDouble res2 = (CompensatedDouble)(o);
        sum = res2.sum;
        correction = res2.correction;
        return this;
    }

    /**
     *  Compares this quantity with another. The sums are compared first
     *  and, if they match, the corrections.
     *
     *  @param       o  the quantity to be compared
     *
     *  @return                a negative integer, zero, or a positive
     *                         integer as this object is less than, equal
     *                         to, or greater than the specified object
     */

    public final int compareTo(Object o) {
        CompensatedDouble res2 = (CompensatedDouble)(o);
        int v;

        // First compare the sums.

        v = Double.compare(sum, res2.sum);

        // If the sums match then compare the corrections.

        if (v == 0) {
            // Double.compare gives a total order, so NaN and -0.0 compare consistently instead of
            // failing every comparison.
            v = Double.compare(correction, res2.correction);
        }

        return v;
    }

}
