/*
 * Holds three public doubles with exact equality, hashing, cloning, copying through assign and a
 * 24-byte binary form, but no arithmetic of its own.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class VelocityShift implements BinaryData, Assignable, Cloneable {
    public double x;
    public double y;
    public double z;

    public VelocityShift() {
        x = 0.0;
        y = 0.0;
        z = 0.0;
    }

    public VelocityShift(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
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
        if (!(o instanceof VelocityShift)) {
            return false;
        }
        final VelocityShift x = (VelocityShift)o;
        // Components are compared with ==, so an instance holding NaN equals no other instance,
        // only itself through the identity check above.
        return this.x == x.x
            &&  y == x.y
            &&  z == x.z;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 17;
        result = prime * result + (int)(Double.doubleToLongBits(x + 0.0) ^ (Double.doubleToLongBits(x + 0.0) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(y + 0.0) ^ (Double.doubleToLongBits(y + 0.0) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(z + 0.0) ^ (Double.doubleToLongBits(z + 0.0) >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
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
        // Reads x, y and z in the order writeTo emits them.
        x = input.readDouble();
        y = input.readDouble();
        z = input.readDouble();
    }

    @Override
    public final void writeTo(final DataOutput output) throws IOException {
        output.writeDouble(x);
        output.writeDouble(y);
        output.writeDouble(z);
    }

    @Override
    public final Object assign(final Object o) {
        // Copies field by field rather than through a set method; the cast throws
        // ClassCastException for other types.
        final VelocityShift other = (VelocityShift)o;
        x = other.x;
        y = other.y;
        z = other.z;
        return this;
    }
}
