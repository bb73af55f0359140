package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Represents a three-dimensional vector with-component specified in
 * {@code float} format. It serves both as a {@link Position} and as a
 * {@link MutableVector}.
 */
public final class Vector3f implements Position, MutableVector {

    /**
     * The x-component of the vector.
     */
    private float x;

    /**
     * The y-component of the vector.
     */
    private float y;

    /**
     * The z-component of the vector.
     */
    private float z;

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Gets a text form of the components of this vector.
     * 
     * @return the components in parentheses.
     */
    public String toString() {
        return "(" + this.x + ", " + this.y + ", " + this.z + ")";
    }

    /**
     * Creates a copy of this vector.
     * 
     * @return the copy.
     */
    public Object clone() {
        try {
            return super.clone();

        } catch (CloneNotSupportedException exception) {
            throw new InternalError();
        }
    }

    /**
     * Applies a matrix-based rotation transformation to the vector.
     * 
     * @param matrix
     *            the matrix by which the vector is to be rotated.
     * @throws NullPointerException
     *             if {@code matrix} is {@code null}.
     */
    public void visit(final RotationMatrix matrix) {
        // Compute the components of the product of the matrix and the vector.
        double x1 = matrix.getM00() * this.x + matrix.getM01() * this.y
            + matrix.getM02() * this.z;
        double y1 = matrix.getM10() * this.x + matrix.getM11() * this.y
            + matrix.getM12() * this.z;
        double z1 = matrix.getM20() * this.x + matrix.getM21() * this.y
            + matrix.getM22() * this.z;
        this.x = (float) x1;
        this.y = (float) y1;
        this.z = (float) z1;
    }

    /**
     * Applies a vector-based offset.
     * 
     * @param vector
     *            the translation that is to be applied.
     * @throws NullPointerException
     *             if {@code vector} is {@code null}.
     */
    public void visit(final Vector33 vector) {
        this.x += vector.x;
        this.y += vector.y;
        this.z += vector.z;
    }

    /**
     * Visits an affine-transformation.
     * 
     * @param transformation
     *            the transformation to be visited.
     * @throws NullPointerException
     *             if {@code transformation} is {@code null}.
     */
    public void visit(final AffineTransform2 transformation) {
        this.visit(transformation.rotation);
        this.visit(transformation.translation);
    }

    /**
     * Reads the object from a supplied binary stream.
     * 
     * @param stream
     *            the source stream.
     * @throws IOException
     *             if an I/O error occurs.
     * @throws NullPointerException
     *             if {@code stream} is {@code null}.
     */
    public void read(final DataInput stream) throws IOException {
        this.x = stream.readFloat();
        this.y = stream.readFloat();
        this.z = stream.readFloat();
    }

    /**
     * Writes a representation of the object onto a specific binary stream.
     * 
     * @param stream
     *            the stream to which the data is to be written.
     * @throws IOException
     *             if an I/O error occurs.
     * @throws NullPointerException
     *             if {@code stream} is {@code null}.
     */
    public void write(final DataOutput stream) throws IOException {
        stream.writeFloat(this.x);
        stream.writeFloat(this.y);
        stream.writeFloat(this.z);
    }

    /**
     * Gets the x-component of the vector.
     * 
     * @return the x-component of the vector.
     */
    public double getX() {
        return this.x;
    }

    /**
     * Gets the y-component of the vector.
     * 
     * @return the y-component of the vector.
     */
    public double getY() {
        return this.y;
    }

    /**
     * Gets the z-component of the vector.
     * 
     * @return the z-component of the vector.
     */
    public double getZ() {
        return this.z;
    }

    /**
     * Returns the length of the vector.
     * 
     * @return the length of the vector.
     */
    public double getLength() {
        return Math.sqrt(this.getLengthSquared());
    }

    /**
     * Returns the squared-length of the vector.
     * 
     * @return the squared-length of the vector.
     */
    public double getLengthSquared() {
        return this.x * this.x + this.y * this.y + this.z * this.z;
    }

    /**
     * Sets the x-component of the vector to a value.
     * 
     * @param value
     *            the value to which the component is set.
     */
    public void setX(final double value) {
        this.x = (float) value;
    }

    /**
     * Sets the y-component of the vector to a value.
     * 
     * @param value
     *            the value to which the component is set.
     */
    public void setY(final double value) {
        this.y = (float) value;
    }

    /**
     * Sets the z-component of the vector to a value.
     * 
     * @param value
     *            the value to which the component is set.
     */
    public void setZ(final double value) {
        this.z = (float) value;
    }

    /**
     * Sets all the components of the vector to a set of specific values.
     * 
     * @param x
     *            the value to which the x-component is set.
     * @param y
     *            the value to which the y-component is set.
     * @param z
     *            the value to which the z-component is set.
     */
    public void set(final double x, final double y, final double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
    }

    /**
     * Sets all components of the vector to zero.
     */
    public void setZero() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
    }

    /**
     * Adds a specific vector to the vector.
     * 
     * @param value
     *            the vector to be added.
     * @return the vector sum.
     * @throws NullPointerException
     *             if {@code value} is {@code null}.
     */
    public Position add(final Vector3 value) {
        this.x += value.getX();
        this.y += value.getY();
        this.z += value.getZ();
        return this;
    }

    /**
     * Adds the product between a specific vector and a specific scalar.
     * 
     * @param value
     *            the vector to be added.
     * @param scale
     *            the scalar by which the vector is to be scaled.
     * @return the vector sum.
     * @throws NullPointerException
     *             if {@code value} is {@code null}.
     */
    public Vector3f addScaled(final Vector3 value, final double scale) {
        this.x += value.getX() * scale;
        this.y += value.getY() * scale;
        this.z += value.getZ() * scale;
        return this;
    }

    /**
     * Adds vector component-values to the vector.
     * 
     * @param x
     *            the value to be added to the x-component.
     * @param y
     *            the value to be added to the y-component.
     * @param z
     *            the value to be added to the z-component.
     * @return the vector sum.
     */
    public Position addComponents(final double x, final double y,
        final double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    /**
     * Subtracts a set of specific component-values from the vector.
     * 
     * @param x
     *            the value to be subtracted from the x-component.
     * @param y
     *            the value to be subtracted from the y-component.
     * @param z
     *            the value to be subtracted from the z-component.
     * @return the vector difference.
     */
    public Position subtractComponents(final double x, final double y,
        final double z) {
        this.x -= x;
        this.y -= y;
        this.z -= z;
        return this;
    }

    /**
     * Scales the vector by a specific value.
     * 
     * @param value
     *            the scale-value.
     * @return the scaled vector.
     */
    public Vector3f scale(final double value) {
        this.x *= value;
        this.y *= value;
        this.z *= value;

        return this;
    }

    /**
     * Computes the magnitude of the distance between the vector and a
     * specific vector.
     * 
     * @param vector
     *            the vector.
     * @return the distance.
     * @throws NullPointerException
     *             if {@code vector} is {@code null}.
     */
    public double distanceTo(final Position vector) {
        return Math.sqrt(this.distanceSquaredTo(vector));
    }

    /**
     * Computes the magnitude of the squared-distance between the vector and
     * a specific vector.
     * 
     * @param vector
     *            the vector.
     * @return the squared-distance.
     * @throws NullPointerException
     *             if {@code vector} is {@code null}.
     */
    public double distanceSquaredTo(final Position vector) {
        double deltaX = vector.getX() - this.x;
        double deltaY = vector.getY() - this.y;
        double deltaZ = vector.getZ() - this.z;

        return deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
    }

    /**
     * Tests whether the object is equal to a specific object.
     * 
     * @return <code>true</code> if the object is equal to the specific
     *         object; otherwise, <code>false</code>.
     */
    public boolean equals(final Object object) {
        // Compare the equality of each of the points.
        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }
        Vector3f vector = (Vector3f) object;
        return this.x == vector.x && this.y == vector.y && this.z == vector.z;
    }

    /**
     * Gets a hash code consistent with {@link #equals(Object)}.
     * 
     * @return the hash code of the components.
     */
    public int hashCode() {
        // Adding positive zero maps negative zero to positive zero.
        return java.util.Arrays.hashCode(new float[] {this.x + 0.0f, this.y + 0.0f, this.z + 0.0f});
    }

    /**
     * Copies the components of a specific vector to the vector.
     * 
     * @param obj
     *            the vector to be copied.
     * @return this vector.
     * @throws NullPointerException
     *             if {@code obj} is {@code null}.
     * @see syvidor.Transform#transform(java.lang.Object)
     */
    public Object transform(final Object obj) {
        Position vector = (Position) obj;
        this.x = (float) vector.getX();
        this.y = (float) vector.getY();
        this.z = (float) vector.getZ();
        return this;
    }


    /**
     * Gets the homogeneous weight of the point, which the rigid transforms
     * applied to it leave at one.
     * 
     * @return one.
     */
    public double getW() {
        return 1.0d;
    }

    /**
     * Returns the length of the vector.
     * 
     * @return the length of the vector.
     */
    public double getNorm() {
        return this.getLength();
    }

    /**
     * Scales the vector to unit length, keeping its direction.
     */
    public void normalize() {
        this.scale(1.0d / this.getLength());
    }

    /**
     * Adds vector component-values to the vector.
     * 
     * @return the vector sum.
     */
    public MutableVector add(final double x, final double y, final double z) {
        this.addComponents(x, y, z);
        return this;
    }

    /**
     * Adds a specific vector to the vector.
     * 
     * @return the vector sum.
     */
    public MutableVector addVector(final Vector3 value) {
        this.add(value);
        return this;
    }

    /**
     * Subtracts a set of specific component-values from the vector.
     * 
     * @return the vector difference.
     */
    public MutableVector subtract(final double x, final double y,
        final double z) {
        this.subtractComponents(x, y, z);
        return this;
    }

    /**
     * Computes the dot product with a specific vector.
     * 
     * @return the dot product.
     */
    public double dot(final MutableVector vector) {
        return this.x * vector.getX() + this.y * vector.getY() + this.z
            * vector.getZ();
    }

    /**
     * Computes the angle between the vector and a specific vector.
     * 
     * @return the angle in radians, from 0 to pi; 0 if either vector is zero.
     */
    public double angleTo(final MutableVector vector) {
        double product = this.getLengthSquared() * vector.getNorm()
            * vector.getNorm();
        if (product <= 0.0d) {
            return 0.0d;
        }
        double cosine = this.dot(vector) / Math.sqrt(product);
        return Math.acos(Math.max(-1.0d, Math.min(1.0d, cosine)));
    }

    /**
     * Applies a translation to the vector.
     */
    public void transform(final Translation offset) {
        this.x += offset.x;
        this.y += offset.y;
        this.z += offset.z;
    }

    /**
     * Applies a matrix-based rotation transformation to the vector.
     */
    public void transform(final Matrix3x3 matrix) {
        double x1 = matrix.m00 * this.x + matrix.m01 * this.y + matrix.m02
            * this.z;
        double y1 = matrix.m10 * this.x + matrix.m11 * this.y + matrix.m12
            * this.z;
        double z1 = matrix.m20 * this.x + matrix.m21 * this.y + matrix.m22
            * this.z;
        this.x = (float) x1;
        this.y = (float) y1;
        this.z = (float) z1;
    }

    /**
     * Applies a frame transform: its rotation, then its translation.
     */
    public void transform(final RigidTransform frame) {
        this.transform(frame.rotation);
        this.transform(frame.translation);
    }

    /**
     * Copies the components of a specific vector to the vector.
     * 
     * @param obj
     *            the vector to be copied.
     * @return this vector.
     */
    public Object assign(final Object obj) {
        MutableVector vector = (MutableVector) obj;
        this.set(vector.getX(), vector.getY(), vector.getZ());
        return this;
    }

}
