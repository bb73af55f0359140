package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class Vector33 implements Streamable, Transform, Cloneable {

    /**
     * x component
     */
    public double x;

    /**
     * y component
     */
    public double y;

    /**
     * z component
     */
    public double z;

    /**
     * default constructor: constructs an all zeros vector
     */
    public Vector33() {
    }

    /**
     * construct a vector along one of the coordinate axes
     * 
     * @param magnitude
     *            the length of the vector
     * @param axis
     *            0 to construct a vector in the x direction, 1 to construct a
     *            vector in the y direction, 2 to construct a vector in the z
     *            direction
     */
    public Vector33(double magnitude, int axis) {
        switch (axis) {
        case 0:
            x = magnitude;
            break;
        case 1:
            y = magnitude;
            break;
        case 2:
            z = magnitude;
            break;
        default:
            throw new AssertionError(axis);
        }
    }

    /**
     * construct a vector from cartesian coordinates
     * 
     * @param x
     *            x component of the vector
     * @param y
     *            y component of the vector
     * @param z
     *            z component of the vector
     */
    public Vector33(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * construct a vector from data read from a DataInput source
     * 
     * @param in
     *            the input source
     */
    public Vector33(DataInput in) throws IOException {
        read(in);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * compare the value of this vector to another object
     * 
     * @return true if the other object is a vector with the same value
     */
    public final boolean equals(Object other) {
        if (other instanceof Vector33) {
            Vector33 rhs = (Vector33) other;
            return x == rhs.x && y == rhs.y && z == rhs.z;
        }
        return false;
    }

    /**
     * get a hash code consistent with equals
     * 
     * @return the hash code of this vector
     */
    public final int hashCode() {
        // adding 0.0 maps -0.0 to 0.0, which equals treats as the same value
        return java.util.Arrays.hashCode(new double[] {x + 0.0, y + 0.0, z + 0.0});
    }

    /**
     * get the string representation of this vector
     * 
     * @return the string representation of this vector
     */
    public final String toString() {
        return new StringBuilder("(").append(x).append(", ")
            .append(y).append(", ").append(z).append(")").toString();
    }

    /**
     * get a shallow copy of this vector
     * 
     * @return the copy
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
     * set the value of this vector to be equal to another vector
     * 
     * @param other
     *            the vector to set this vector to
     * 
     * @return this vector
     */
    public final Vector33 set(Vector33 other) {
        x = other.x;
        y = other.y;
        z = other.z;
        return this;
    }

    /**
     * read this vector from a DataInput source
     * 
     * @param in
     *            the input source
     */
    public final void read(DataInput in) throws IOException {
        x = in.readDouble();
        y = in.readDouble();
        z = in.readDouble();
    }

    /**
     * write this vector to a DataOutput source
     * 
     * @param out
     *            the output source
     */
    public final void write(DataOutput out) throws IOException {
        out.writeDouble(x);
        out.writeDouble(y);
        out.writeDouble(z);
    }

    /**
     * get the value of the x component of this vector
     * 
     * @return the value of the x component of this vector
     */
    public final double getX() {
        return x;
    }

    /**
     * get the value of the y component of this vector
     * 
     * @return the value of the y component of this vector
     */
    public final double getY() {
        return y;
    }

    /**
     * get the value of the z component of this vector
     * 
     * @return the value of the z component of this vector
     */
    public final double getZ() {
        return z;
    }

    /**
     * add another vector to this vector
     * 
     * @param other
     *            the other vector
     */
    public final Vector33 add(Vector33 other) {
        x += other.x;
        y += other.y;
        z += other.z;
        return this;
    }

    /**
     * negate the value of this vector
     */
    public final Vector33 negate() {
        x = -x;
        y = -y;
        z = -z;
        return this;
    }

    /**
     * rotate this vector
     * 
     * @param rotation
     *            the rotation of the vector
     */
    final Vector33 rotate(RotationMatrix rotation) {
        final double nx = rotation.getM00() * x + rotation.getM01() * y + rotation.getM02() * z;
        final double ny = rotation.getM10() * x + rotation.getM11() * y + rotation.getM12() * z;
        final double nz = rotation.getM20() * x + rotation.getM21() * y + rotation.getM22() * z;
        x = nx;
        y = ny;
        z = nz;

        return this;
    }

    /**
     * implements the operation defined by the Transform interface
     * 
     * <p>
     * DEMETER
     * 
     * @pre argument has type Vector33
     * 
     * @param operand
     *            the operand of the transformation
     * 
     * @return the transformed operand
     */
    public final Object transform(Object operand) {
        return set((Vector33) operand);
    }

}
