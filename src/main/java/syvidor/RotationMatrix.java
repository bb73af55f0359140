package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RotationMatrix implements Streamable, Transform, Cloneable {

    private double m00;

    private double m01;

    private double m02;

    private double m10;

    private double m11;

    private double m12;

    private double m20;

    private double m21;

    private double m22;

    /**
     * default constructor: constructs equivalent of identity matrix
     */
    public RotationMatrix() {
        setIdentity();
    }

    /**
     * constructs a matrix for rotation about a coordinate axis
     * 
     * @param angle
     *            positive orientation (right hand rule), radians
     * @param axis
     *            0=x axis, 1=y axis, 2=z axis
     */
    public RotationMatrix(double angle, int axis) {
        setAxisRotation(angle, axis);
    }

    /**
     * constucts a rotation matrix with three Euler angles
     * 
     * @param angleX
     *            the precession angle, radians
     * @param angleY
     *            the inclination angle, radians
     * @param angleZ
     *            the orbit angle, radians
     */
    public RotationMatrix(double angleX, double angleY, double angleZ) {
        setEulerAngles(angleX, angleY, angleZ);
    }

    /**
     * constructs a rotation matrix from three Euler angles
     * 
     * @param angles
     *            three Euler angles
     */
    public RotationMatrix(DoubleTriple angles) {
        this(angles.x, angles.y, angles.z);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * compares this matrix with another object
     * 
     * @return true if the other object is a RotationMatrix equal to this
     *         matrix, false otherwise
     */
    public final boolean equals(Object other) {
        if (other instanceof RotationMatrix) {
            RotationMatrix m = (RotationMatrix) other;
            return m00 == m.m00 && m01 == m.m01 && m02 == m.m02 && m10 == m.m10
                && m11 == m.m11 && m12 == m.m12 && m20 == m.m20 && m21 == m.m21
                && m22 == m.m22;
        }
        return false;
    }

    /**
     * converts this matrix to text String representation
     * 
     * @return a string representation of this matrix
     * 
     * @post $none
     */
    public String toString() {
        return new StringBuilder("((").append(m00).append(", ")
            .append(m01).append(", ").append(m02).append("), (")
            .append(m10).append(", ").append(m11).append(", ")
            .append(m12).append("), (").append(m20).append(", ")
            .append(m21).append(", ").append(m22).append("))").toString();
    }

    /**
     * returns a new RotationMatrix with equal value to this matrix
     * 
     * @return a shallow copy of this matrix
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * sets this matrix to the value of another RotationMatrix
     * 
     * @param other
     *            the matrix to set this matrix to
     * 
     * @return this matrix
     */
    public final RotationMatrix set(RotationMatrix other) {
        m00 = other.m00;
        m01 = other.m01;
        m02 = other.m02;
        m10 = other.m10;
        m11 = other.m11;
        m12 = other.m12;
        m20 = other.m20;
        m21 = other.m21;
        m22 = other.m22;
        return this;
    }

    /**
     * sets this matrix to the nine elements of a Matrix3x3 rotation (same row-major order)
     * 
     * @return this matrix
     */
    public final RotationMatrix set(Matrix3x3 other) {
        m00 = other.m00;
        m01 = other.m01;
        m02 = other.m02;
        m10 = other.m10;
        m11 = other.m11;
        m12 = other.m12;
        m20 = other.m20;
        m21 = other.m21;
        m22 = other.m22;
        return this;
    }

    /**
     * read this RotationMatrix from a DataInput
     */
    public final void read(DataInput in) throws IOException {
        m00 = in.readDouble();
        m01 = in.readDouble();
        m02 = in.readDouble();
        m10 = in.readDouble();
        m11 = in.readDouble();
        m12 = in.readDouble();
        m20 = in.readDouble();
        m21 = in.readDouble();
        m22 = in.readDouble();
    }

    /**
     * write this RotationMatrix to a DataOutput
     */
    public final void write(DataOutput out) throws IOException {
        out.writeDouble(m00);
        out.writeDouble(m01);
        out.writeDouble(m02);
        out.writeDouble(m10);
        out.writeDouble(m11);
        out.writeDouble(m12);
        out.writeDouble(m20);
        out.writeDouble(m21);
        out.writeDouble(m22);
    }

    /**
     * get the value of the 0,0 element of this matrix
     * 
     * @return the value of the 0,0 element of this matrix
     * 
     * @pre $none
     * @post $none
     */
    public final double getM00() {
        return m00;
    }

    /**
     * get the value of the 0,1 element of this matrix
     * 
     * @return the value of the 0,1 element of this matrix
     * 
     * @pre $none
     * @post $none
     */
    public final double getM01() {
        return m01;
    }

    /**
     * get the value of the 0,2 element of this matrix
     * 
     * @return the value of the 0,2 element of this matrix
     * 
     * @pre $none
     * @post $none
     */
    public final double getM02() {
        return m02;
    }

    /**
     * get the value of the 1,0 element of this matrix
     * 
     * @return the value of the 1,0 element of this matrix
     * 
     * @pre $none
     * @post $none
     */
    public final double getM10() {
        return m10;
    }

    /**
     * get the value of the 1,1 element of this matrix
     * 
     * @return the value of the 1,1 element of this matrix
     * 
     * @pre $none
     * @post $none
     */
    public final double getM11() {
        return m11;
    }

    /**
     * get the value of the 1,2 element of this matrix
     * 
     * @return the value of the 1,2 element of this matrix
     * 
     * @pre $none
     * @post $none
     */
    public final double getM12() {
        return m12;
    }

    /**
     * get the value of the 2,0 element of this matrix
     * 
     * @return the value of the 2,0 element of this matrix
     * 
     * @pre $none
     * @post $none
     */
    public final double getM20() {
        return m20;
    }

    /**
     * get the value of the 2,1 element of this matrix
     * 
     * @return the value of the 2,1 element of this matrix
     * 
     * @pre $none
     * @post $none
     */
    public final double getM21() {
        return m21;
    }

    /**
     * get the value of the 2,2 element of this matrix
     * 
     * @return the value of the 2,2 element of this matrix
     * 
     * @pre $none
     * @post $none
     */
    public final double getM22() {
        return m22;
    }

    /**
     * set the value of this matrix to represent an identity transformation
     * (changes it to all zeros except for ones on the main diagonal)
     * 
     * @post $none
     */
    public final void setIdentity() {
        m00 = 1;
        m01 = 0;
        m02 = 0;
        m10 = 0;
        m11 = 1;
        m12 = 0;
        m20 = 0;
        m21 = 0;
        m22 = 1;
        assert !hasInconsistentSign();
    }

    /**
     * Sets this matrix to a rotation about a coordinate axis.
     * 
     * @param angle
     *            the magnitude of the coordinate rotation in radians.
     * 
     * @param axis
     *            0 for the x axis, 1 for the y axis and 2 for the z axis.
     */

    public final void setAxisRotation(double angle, int axis) {
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        switch (axis) {
        case 0:
            m00 = 1.0;
            m01 = 0.0;
            m02 = 0.0;
            m10 = 0.0;
            m11 = cos;
            m12 = sin;
            m20 = 0.0;
            m21 = -sin;
            m22 = cos;
            break;
        case 1:
            m00 = cos;
            m01 = 0.0;
            m02 = -sin;
            m10 = 0.0;
            m11 = 1.0;
            m12 = 0.0;
            m20 = sin;
            m21 = 0.0;
            m22 = cos;
            break;
        case 2:
            m00 = cos;
            m01 = sin;
            m02 = 0.0;
            m10 = -sin;
            m11 = cos;
            m12 = 0.0;
            m20 = 0.0;
            m21 = 0.0;
            m22 = 1.0;
            break;
        default:
            throw new AssertionError(axis);
        }
        assert !hasInconsistentSign();
    }

    /**
     * sets this matrix to rotation about a vector
     * 
     * @param axisAngle
     *            the axis of rotation (right hand rule); its length is the
     *            rotation angle in radians
     */
    public final void setAxisAngle(Vector3 axisAngle) {
        final double angle = axisAngle.length();
        final double factor = angle > 0.0 ? 1.0 / angle : 0.0;
        double x = factor * axisAngle.getX();
        double y = factor * axisAngle.getY();
        double z = factor * axisAngle.getZ();
        final double sin = Math.sin(angle);
        final double cos = Math.cos(angle);
        final double oneMinusCos = 1.0 - cos;

        final double xc = x * oneMinusCos;
        final double yc = y * oneMinusCos;
        final double zc = z * oneMinusCos;

        m00 = cos + x * xc;
        m01 = y * xc + z * sin;
        m02 = z * xc - y * sin;

        m10 = x * yc - z * sin;
        m11 = cos + y * yc;
        m12 = z * yc + x * sin;

        m20 = x * zc + y * sin;
        m21 = y * zc - x * sin;
        m22 = cos + z * zc;
        assert !hasInconsistentSign();
    }

    /**
     * sets this matrix to a rotation with three Euler angles
     * 
     * @param angleX
     *            the precession angle, radians
     * @param angleY
     *            the inclination angle, radians
     * @param angleZ
     *            the orbit angle, radians
     * 
     * @pre $none
     */
    public final void setEulerAngles(double angleX, double angleY, double angleZ) {
        double siX = Math.sin(angleX);
        double coX = Math.cos(angleX);
        double siY = Math.sin(angleY);
        double coY = Math.cos(angleY);
        double siZ = Math.sin(angleZ);
        double coZ = Math.cos(angleZ);

        m00 = coZ * coX - siZ * coY * siX;
        m01 = coZ * siX + siZ * coY * coX;
        m02 = siZ * siY;
        m10 = (-siZ * coX - coZ * coY * siX);
        m11 = (-siZ * siX + coZ * coY * coX);
        m12 = coZ * siY;
        m20 = siY * siX;
        m21 = -siY * coX;
        m22 = coY;
        assert !hasInconsistentSign();
    }

    /**
     * sets this matrix to rotation from the Earth's equatorial plane to a
     * vertical plane containing a point on the Earth's surface
     * 
     * @param angles
     *            a longitude and latitude defining the point on the Earth's
     *            surface
     */
    public final void setFromAngles(SphericalCoords angles) {
        double longitude = angles.getLongitude();
        double latitude = angles.getLatitude();
        double siX = Math.sin(longitude);
        double coX = Math.cos(longitude);
        double siY = Math.sin(latitude);
        double coY = Math.cos(latitude);

        m00 = coX * coY;
        m01 = siX * coY;
        m02 = siY;
        m10 = -siX;
        m11 = coX;
        m12 = 0.0;
        m20 = -coX * siY;
        m21 = -siX * siY;
        m22 = coY;
        assert !hasInconsistentSign();
    }

    /**
     * premultiplies this matrix by another matrix (this = r * this)
     * 
     * @param r
     *            the matrix to premultiply this matrix by
     * 
     * @return this matrix
     */
    public final RotationMatrix multiply(RotationMatrix r) {
        final double nm00 = r.m00 * m00 + r.m01 * m10 + r.m02 * m20;
        final double nm01 = r.m00 * m01 + r.m01 * m11 + r.m02 * m21;
        final double nm02 = r.m00 * m02 + r.m01 * m12 + r.m02 * m22;

        final double nm10 = r.m10 * m00 + r.m11 * m10 + r.m12 * m20;
        final double nm11 = r.m10 * m01 + r.m11 * m11 + r.m12 * m21;
        final double nm12 = r.m10 * m02 + r.m11 * m12 + r.m12 * m22;

        final double nm20 = r.m20 * m00 + r.m21 * m10 + r.m22 * m20;
        final double nm21 = r.m20 * m01 + r.m21 * m11 + r.m22 * m21;
        final double nm22 = r.m20 * m02 + r.m21 * m12 + r.m22 * m22;

        m00 = nm00;
        m01 = nm01;
        m02 = nm02;

        m10 = nm10;
        m11 = nm11;
        m12 = nm12;

        m20 = nm20;
        m21 = nm21;
        m22 = nm22;

        return this;
    }

    /**
     * replaces this matrix by its transpose
     * 
     * @return this matrix
     */
    public final RotationMatrix transpose() {
        double t;

        t = m01;
        m01 = m10;
        m10 = t;

        t = m02;
        m02 = m20;
        m20 = t;

        t = m12;
        m12 = m21;
        m21 = t;

        return this;
    }

    /**
     * compares the sign of the first usable top row element with the sign of
     * its minor; true if they differ
     */
    private boolean hasInconsistentSign() {
        double minor;

        if ((minor = m11 * m22 - m12 * m21) != 0.0 && m00 != 0.0) {
            return (minor > 0) != (m00 > 0);
        }

        if ((minor = m12 * m20 - m10 * m22) != 0.0 && m01 != 0.0) {
            return (minor > 0) != (m01 > 0);
        }

        if ((minor = m10 * m21 - m11 * m20) != 0.0 && m02 != 0.0) {
            return (minor > 0) != (m02 > 0);
        }

        throw new AssertionError();
    }

    /**
     * implements the operation defined by the Transform interface
     * 
     * <p>
     * DEMETER
     * 
     * @pre argument has type RotationMatrix
     * 
     * @param operand
     *            the operand of the transformation
     * 
     * @return the transformed operand
     */
    public final Object transform(Object operand) {
        return set((RotationMatrix) operand);
    }

}
