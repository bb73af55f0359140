/*
 * Holds a 3×3 double matrix in nine public row-major fields and builds rotation matrices from an
 * axis index, a rotation vector or three Euler angles. Constructors delegate to setters that
 * overwrite all nine elements, and each rotation builder ends by asserting the result is not a
 * reflection. multiply replaces the matrix with multiplier × this, transpose works in place, and
 * readFrom/writeTo stream the nine doubles in one fixed order. Mutators return this so calls
 * chain, and Translation.transform applies the matrix to a column vector.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class Matrix3x3 implements BinaryData, Assignable, Cloneable {
    public double m00, m01, m02;
    public double m10, m11, m12;
    public double m20, m21, m22;

    public Matrix3x3() {
        setIdentity();
    }

    public Matrix3x3(double angle, int axis) {
        setAxisRotation(angle, axis);
    }

    /** Rotation about the vector's direction by an angle equal to its length. */
    public Matrix3x3(Vector3 rotation) {
        double d;
        double x;
        double y;
        double z;
        {
            double r = rotation.length();
            d = r;
            // A zero-length vector leaves r = 0, so x, y and z are all zero and, with sin 0 = 0
            // and cos 0 = 1, the result is the identity rather than a division by zero.
            if (d > 0) {
                r = 1.0 / r;
            } else {
                r = 0.0f;
            }
            double ri = r;
            x = ri * rotation.getX();
            y = ri * rotation.getY();
            z = ri * rotation.getZ();
        }
        double sd = MathUtil.sin(d);
        double cd = MathUtil.cos(d);

        // Axis–angle form with unit axis (x, y, z) and angle d; the sine terms carry the signs
        // setAxisRotation uses, so a vector (a, 0, 0) gives m11 = m22 = cos a, m12 = sin a, m21 =
        // -sin a, exactly setAxisRotation(a, 0), also for negative a because x then becomes -1.
        m00 = cd + x*(x*(1 - cd));
        m01 = y*(x*(1 - cd)) + z*sd;
        m02 = z*(x*(1 - cd)) - y*sd;
        m10 = x*(y*(1 - cd)) - z*sd;
        m11 = cd + y*(y*(1 - cd));
        m12 = z*(y*(1 - cd)) + x*sd;
        m20 = x*(z*(1 - cd)) + y*sd;
        m21 = y*(z*(1 - cd)) - x*sd;
        m22 = cd + z*(z*(1 - cd));

        assert !isReflected();
    }

    public Matrix3x3(double latitude, double longitude, double twist) {
        setEulerAngles(latitude, longitude, twist);
    }

    public Matrix3x3(DoubleTriple angles) {
        setEulerAngles(angles.x, angles.y, angles.z);
    }

    public Matrix3x3(double m00, double m01, double m02,
                double m10, double m11, double m12,
                double m20, double m21, double m22) {

        set(m00, m01, m02,
            m10, m11, m12,
            m20, m21, m22);
    }

    /**
     * Bounds the cosine by -1 and 1 first, so rounding error just past either end is pulled back
     * before the arc cosine.
     */
    public static double safeAcos(double cosine) {
        cosine = MathUtil.clamp(-1.0, cosine, 1.0);
        return MathUtil.acos(cosine);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Matrix3x3)) {
            return false;
        }
        Matrix3x3 x = (Matrix3x3)o;
        // Exact element-by-element comparison with no tolerance, so matrices that differ only by
        // rounding are unequal.
        return m00 == x.m00
            &&  m01 == x.m01
            &&  m02 == x.m02
            &&  m10 == x.m10
            &&  m11 == x.m11
            &&  m12 == x.m12
            &&  m20 == x.m20
            &&  m21 == x.m21
            &&  m22 == x.m22;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 17;
        // Each element's 64-bit pattern, with negative zero taken as zero, is folded to 32 bits by
        // XOR with its upper half, then mixed into the 17/31 chain in the same row order equals uses.
        result = prime * result + (int)(Double.doubleToLongBits(m00 + 0.0) ^ (Double.doubleToLongBits(m00 + 0.0) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(m01 + 0.0) ^ (Double.doubleToLongBits(m01 + 0.0) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(m02 + 0.0) ^ (Double.doubleToLongBits(m02 + 0.0) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(m10 + 0.0) ^ (Double.doubleToLongBits(m10 + 0.0) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(m11 + 0.0) ^ (Double.doubleToLongBits(m11 + 0.0) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(m12 + 0.0) ^ (Double.doubleToLongBits(m12 + 0.0) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(m20 + 0.0) ^ (Double.doubleToLongBits(m20 + 0.0) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(m21 + 0.0) ^ (Double.doubleToLongBits(m21 + 0.0) >>> 32));
        result = prime * result + (int)(Double.doubleToLongBits(m22 + 0.0) ^ (Double.doubleToLongBits(m22 + 0.0) >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        return "((" + m00 + ", " + m01 + ", " + m02 + "), ("
                  + m10 + ", " + m11 + ", " + m12 + "), ("
                  + m20 + ", " + m21 + ", " + m22 + "))";
    }

    @Override
    public final Object clone() {
        try {
            // Object.clone copies the nine primitive fields, so the copy shares no state; the
            // catch is unreachable because the class implements Cloneable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public final Matrix3x3 set(Matrix3x3 o) {
        m00 = o.m00;
        m01 = o.m01;
        m02 = o.m02;
        m10 = o.m10;
        m11 = o.m11;
        m12 = o.m12;
        m20 = o.m20;
        m21 = o.m21;
        m22 = o.m22;
        return this;
    }

    @Override
    public final void readFrom(DataInput input) throws IOException {
        // Nine doubles, 72 bytes, in the same row-major order writeTo emits; changing either order
        // breaks data already written.
        m00 = input.readDouble();
        m01 = input.readDouble();
        m02 = input.readDouble();
        m10 = input.readDouble();
        m11 = input.readDouble();
        m12 = input.readDouble();
        m20 = input.readDouble();
        m21 = input.readDouble();
        m22 = input.readDouble();
    }

    @Override
    public final void writeTo(DataOutput output) throws IOException {
        output.writeDouble(m00);
        output.writeDouble(m01);
        output.writeDouble(m02);
        output.writeDouble(m10);
        output.writeDouble(m11);
        output.writeDouble(m12);
        output.writeDouble(m20);
        output.writeDouble(m21);
        output.writeDouble(m22);
    }

    public final void setIdentity() {
        m00 = 1; m01 = 0; m02 = 0;
        m10 = 0; m11 = 1; m12 = 0;
        m20 = 0; m21 = 0; m22 = 1;

        assert !isReflected();
    }

    /**
     * Axis must be 0, 1 or 2; any other value throws AssertionError even with assertions disabled.
     * An angle of 0 gives the identity for every axis.
     */
    public final void setAxisRotation(final double angle, final int axis) {
        double sin = MathUtil.sin(angle);
        double cos = MathUtil.cos(angle);

        switch (axis) {
        case 0:
            m00 = 1; m01 = 0.0; m02 = 0.0;
            m10 = 0.0; m11 = cos; m12 = sin;
            m20 = 0.0; m21 = -sin; m22 = cos;
            break;
        case 1:
            m00 = cos; m01 = 0.0; m02 = -sin;
            m10 = 0.0; m11 = 1; m12 = 0.0;
            m20 = sin; m21 = 0.0; m22 = cos;
            break;
        case 2:
            m00 = cos; m01 = sin; m02 = 0.0;
            m10 = -sin; m11 = cos; m12 = 0.0;
            m20 = 0.0; m21 = 0.0; m22 = 1;
            break;
        default:
            throw new AssertionError(axis);
        }

        assert !isReflected();
    }

    /**
     * The result equals A(twist, 2) × A(longitude, 0) × A(latitude, 2), where A(angle, axis) is
     * the matrix setAxisRotation builds; all three angles zero give the identity.
     */
    public final void setEulerAngles(final double latitude, final double longitude, final double twist) {
        double sin1 = MathUtil.sin(latitude);
        double cos1 = MathUtil.cos(latitude);
        double sin2 = MathUtil.sin(longitude);
        double cos2 = MathUtil.cos(longitude);
        double sin3 = MathUtil.sin(twist);
        double cos3 = MathUtil.cos(twist);

        m00 = cos3 * cos1 - sin3 * cos2 * sin1;
        m01 = cos3 * sin1 + sin3 * cos2 * cos1;
        m02 = sin3 * sin2;
        m10 = -sin3 * cos1 - cos3 * cos2 * sin1;
        m11 = -sin3 * sin1 + cos3 * cos2 * cos1;
        m12 = cos3 * sin2;
        m20 = sin2 * sin1;
        m21 = -sin2 * cos1;
        m22 = cos2;

        assert !isReflected();
    }

    /**
     * Math.max returns NaN for a NaN argument, so NaN reaches the square root and comes back as
     * NaN.
     */
    public static double safeSqrt(double x) {
        // Negative values are treated as zero.
        return Math.sqrt(Math.max(0.0, x));
    }

    public final void set(double m00, double m01, double m02,
                       double m10, double m11, double m12,
                       double m20, double m21, double m22) {
        this.m00 = m00; this.m01 = m01; this.m02 = m02;
        this.m10 = m10; this.m11 = m11; this.m12 = m12;
        this.m20 = m20; this.m21 = m21; this.m22 = m22;
    }

    /**
     * Element (i, j) of the result is row i of multiplier dotted with column j of this. Example:
     * this = A(a, 2) and multiplier = A(b, 2) give A(a + b, 2).
     */
    public final Matrix3x3 multiply(Matrix3x3 multiplier) {
        double new00 = multiplier.m00 * m00 + multiplier.m01 * m10 + multiplier.m02 * m20;
        double new01 = multiplier.m00 * m01 + multiplier.m01 * m11 + multiplier.m02 * m21;
        double new02 = multiplier.m00 * m02 + multiplier.m01 * m12 + multiplier.m02 * m22;
        double new10 = multiplier.m10 * m00 + multiplier.m11 * m10 + multiplier.m12 * m20;
        double new11 = multiplier.m10 * m01 + multiplier.m11 * m11 + multiplier.m12 * m21;
        double new12 = multiplier.m10 * m02 + multiplier.m11 * m12 + multiplier.m12 * m22;
        double new20 = multiplier.m20 * m00 + multiplier.m21 * m10 + multiplier.m22 * m20;
        double new21 = multiplier.m20 * m01 + multiplier.m21 * m11 + multiplier.m22 * m21;
        double new22 = multiplier.m20 * m02 + multiplier.m21 * m12 + multiplier.m22 * m22;

        // All nine products are formed before any field is written because each reads a whole
        // column of the old matrix; this also keeps multiply(this) correct.
        m00 = new00; m01 = new01; m02 = new02;
        m10 = new10; m11 = new11; m12 = new12;
        m20 = new20; m21 = new21; m22 = new22;

        return this;
    }

    /**
     * For the rotation matrices built here the transpose is the inverse rotation, e.g. A(a, 0)
     * becomes A(-a, 0).
     */
    public final Matrix3x3 transpose() {
        double temp;
        temp = m01; m01 = m10; m10 = temp;
        temp = m02; m02 = m20; m20 = temp;
        temp = m12; m12 = m21; m21 = temp;
        return this;
    }

    /**
     * Uses the sign of one first-row term, element times its cofactor, in place of the full
     * determinant. For an orthogonal matrix each cofactor equals det × element, so that term is
     * det × mij² and its sign is that of det; the identity gives cofactor 1 and m00 = 1, hence
     * false.
     */
    public final boolean isReflected() {
        // find a non-zero determinant
        double m1110m0100 = m11 * m22 - m12 * m21;
        if (m1110m0100 != 0 && m00 != 0) {
            return (m1110m0100 > 0) != (m00 > 0);
        }
        // Reached when m00 or its cofactor is zero; m01 and then m02 are tried the same way.
        double m1200m1010 = m12 * m20 - m10 * m22;
        if (m1200m1010 != 0 && m01 != 0) {
            return (m1200m1010 > 0) != (m01 > 0);
        }
        double m1010m1100 = m10 * m21 - m11 * m20;
        if (m1010m1100 != 0 && m02 != 0) {
            return (m1010m1100 > 0) != (m02 > 0);
        }
        // Reached only if every first-row element or its cofactor is zero, e.g. a zero first row,
        // which no rotation matrix has.
        throw new AssertionError();
    }

    @Override
    public final Object assign(Object o) {
        // The cast throws ClassCastException for anything other than a Matrix3x3.
        return set((Matrix3x3) o);
    }
}
