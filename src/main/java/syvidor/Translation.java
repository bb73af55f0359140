/*
 * A mutable three-component double vector with in-place arithmetic and a binary form of three
 * doubles. add, negate and transform overwrite the fields and return this so calls chain, and
 * transform applies a Matrix3x3 matrix to the vector as a column.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class Translation implements BinaryData, Assignable, Cloneable {
    public double x;
    public double y;
    public double z;

    public Translation() {}

    /**
     * Sets only the chosen component and leaves the other two at zero; an index other than 0, 1 or
     * 2 throws AssertionError.
     */
    public Translation(double x, int index) {
        switch (index) {
        case 0:
            this.x = x;
            break;
        case 1:
            y = x;
            break;
        case 2:
            z = x;
            break;
        default:
            throw new AssertionError(index);
        }
    }

    public Translation(double x, double y, double z) {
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
        if (!(o instanceof Translation)) {
            return false;
        }
        final Translation x = (Translation)o;
        return Double.doubleToLongBits(this.x) == Double.doubleToLongBits(x.x)
            &&  Double.doubleToLongBits(y) == Double.doubleToLongBits(x.y)
            &&  Double.doubleToLongBits(z) == Double.doubleToLongBits(x.z);
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 17;
        result = prime * result + (int)(Double.doubleToLongBits(x) ^ (Double.doubleToLongBits(x) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(y) ^ (Double.doubleToLongBits(y) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(z) ^ (Double.doubleToLongBits(z) >>> 32));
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

    public final Translation set(final Translation o) {
        x = o.x;
        y = o.y;
        z = o.z;
        return this;
    }

    @Override
    public final void readFrom(final DataInput input) throws IOException {
        // Reads x, y, z as three doubles, the order writeTo uses.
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

    public final Translation add(final Translation addend) {
        this.x += addend.x;
        this.y += addend.y;
        this.z += addend.z;
        return this;
    }


    public final Translation negate() {
        x = -x;
        y = -y;
        z = -z;
        return this;
    }

    /**
     * Computes M × v: each new component is a matrix row dotted with the old (x, y, z), all formed
     * before any field changes. Example: with setAxisRotation(a, 2), (1, 0, 0) becomes (cos a,
     * -sin a, 0). Package-private, so only syvidor classes can call it.
     */
    final Translation transform(final Matrix3x3 Matrix3x3) {
        final double new_x = Matrix3x3.m00 * x + Matrix3x3.m01 * y + Matrix3x3.m02 * z;
        final double new_y = Matrix3x3.m10 * x + Matrix3x3.m11 * y + Matrix3x3.m12 * z;
        final double new_z = Matrix3x3.m20 * x + Matrix3x3.m21 * y + Matrix3x3.m22 * z;
        x = new_x;
        y = new_y;
        z = new_z;
        return this;
    }

    @Override
    public final Object assign(final Object o) {
        // The cast throws ClassCastException for a non-Translation argument.
        return set((Translation) o);
    }
}
