/*
 * Wraps one mutable double with exact equality, hashing, cloning, copying through assign and an
 * eight-byte binary form.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class TimeShift implements BinaryData, Assignable, Cloneable {
    public double value;

    public TimeShift() {}

    public TimeShift(double value) {
        this.value = value;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TimeShift)) {
            return false;
        }
        final TimeShift x = (TimeShift)o;
        return value == x.value;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 17;
        // Gives 31 × 17 = 527 plus the value's bits folded by XOR of their high and low 32-bit
        // halves.
        result = prime * result + (int)(Double.doubleToLongBits(value + 0.0) ^ (Double.doubleToLongBits(value + 0.0) >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        // String.valueOf(double) uses Double.toString, so 1 prints as 1.0.
        return String.valueOf(value);
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public final void readFrom(final DataInput input) throws IOException {
        value = input.readDouble();
    }

    @Override
    public final void writeTo(final DataOutput output) throws IOException {
        output.writeDouble(value);
    }

    @Override
    public final Object assign(final Object o) {
        // The cast throws ClassCastException if o is not a TimeShift.
        final TimeShift x = (TimeShift)o;
        value = x.value;
        return this;
    }
}
