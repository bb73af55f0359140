/*
 * Mutable three-component vector stored as public doubles. Arithmetic methods change this vector
 * and return it so calls chain, while the length, dot, angle and distance queries leave it alone
 * and read the other vector only through Vector3 methods, so they accept any implementation.
 * Rotations from a RotationMatrix or Matrix3x3 act on the components, affine and rigid transforms
 * pass on only their rotation, and translations are ignored. The stream format is three doubles.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DoubleVector3 implements Vector3 {
	public double x;
	public double y;
	public double z;

	public DoubleVector3() {
	}

	public DoubleVector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public DoubleVector3(DataInput input) throws IOException {
		this.read(input);
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public boolean equals(Object obj) {
		if (obj != null && this.getClass() == obj.getClass()) {
			DoubleVector3 other = (DoubleVector3)obj;
			if (this.x == other.x && this.y == other.y && this.z == other.z) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public int hashCode() {
		// adding 0.0 maps -0.0 to 0.0, which equals treats as the same value
		return java.util.Arrays.hashCode(new double[] {this.x + 0.0, this.y + 0.0, this.z + 0.0});
	}

	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("(").append(this.x).append(", ").append(this.y).append(", ").append(this.z).append(")");
		return result.toString();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	/**
	 * Copies through the getters, so a float-backed source arrives with its float values widened.
	 */
	public Vector3 setFrom(Vector3 source) {
		this.x = source.getX();
		this.y = source.getY();
		this.z = source.getZ();
		return this;
	}

	/**
	 * All three results go into locals before assignment because each row needs the original x, y
	 * and z; e.g. with M00=0, M01=-1, M10=1, M11=0, M22=1 and the other entries 0, (1, 0, 0)
	 * becomes (0, 1, 0).
	 */
	public final void visit(RotationMatrix rotationMatrix) {
		double tx = rotationMatrix.getM00() * this.x + rotationMatrix.getM01() * this.y + rotationMatrix.getM02() * this.z;
		double ty = rotationMatrix.getM10() * this.x + rotationMatrix.getM11() * this.y + rotationMatrix.getM12() * this.z;
		double tz = rotationMatrix.getM20() * this.x + rotationMatrix.getM21() * this.y + rotationMatrix.getM22() * this.z;
		this.x = tx;
		this.y = ty;
		this.z = tz;
	}

	// a translation leaves this vector unchanged
	public final void visit(Vector33 vector3) {
	}

	/**
	 * Applies only the rotation part of the transform to this vector.
	 */
	public final void visit(AffineTransform2 affineTransform) {
		this.visit(affineTransform.rotation);
		Vector33 t = affineTransform.translation;
	}

	public final void transform(Matrix3x3 matrix) {
		double tx = matrix.m00 * this.x + matrix.m01 * this.y + matrix.m02 * this.z;
		double ty = matrix.m10 * this.x + matrix.m11 * this.y + matrix.m12 * this.z;
		double tz = matrix.m20 * this.x + matrix.m21 * this.y + matrix.m22 * this.z;
		this.x = tx;
		this.y = ty;
		this.z = tz;
	}

	// a translation leaves this vector unchanged
	public final void transform(Translation offset) {
	}

	/**
	 * As with visit(AffineTransform2), only the frame's rotation is applied.
	 */
	public final void transform(RigidTransform frame) {
		this.transform(frame.rotation);
	}

	public final void read(DataInput input) throws IOException {
		this.x = input.readDouble();
		this.y = input.readDouble();
		this.z = input.readDouble();
	}

	public final void write(DataOutput output) throws IOException {
		output.writeDouble(this.x);
		output.writeDouble(this.y);
		output.writeDouble(this.z);
	}

	public final double getX() {
		return this.x;
	}

	public final double getY() {
		return this.y;
	}

	public final double getZ() {
		return this.z;
	}

	public final double length() {
		return Math.sqrt(this.lengthSquared());
	}

	public final double lengthSquared() {
		return this.x * this.x + this.y * this.y + this.z * this.z;
	}

	/**
	 * Exact comparison: a vector with tiny but nonzero components is not zero, while -0.0 counts
	 * as zero.
	 */
	public final boolean isZero() {
		if (this.x == 0.0D && this.y == 0.0D && this.z == 0.0D) {
			return true;
		} else {
			return false;
		}
	}

	public void setX(double newX) {
		this.x = newX;
	}

	public void setY(double newY) {
		this.y = newY;
	}

	public void setZ(double newZ) {
		this.z = newZ;
	}

	public void set(double newX, double newY, double newZ) {
		this.x = newX;
		this.y = newY;
		this.z = newZ;
	}

	public final void setZero() {
		this.x = 0.0D;
		this.y = 0.0D;
		this.z = 0.0D;
	}

	public Vector3 add(Vector3 other) {
		this.x += other.getX();
		this.y += other.getY();
		this.z += other.getZ();
		return this;
	}

	public Vector3 addComponents(double otherX, double otherY, double otherZ) {
		this.x += otherX;
		this.y += otherY;
		this.z += otherZ;
		return this;
	}

	public Vector3 subtract(Vector3 other) {
		this.x -= other.getX();
		this.y -= other.getY();
		this.z -= other.getZ();
		return this;
	}

	public Vector3 subtractComponents(double otherX, double otherY, double otherZ) {
		this.x -= otherX;
		this.y -= otherY;
		this.z -= otherZ;
		return this;
	}

	/**
	 * Stores to minus from, e.g. from (1, 2, 3) to (4, 6, 3) gives (3, 4, 0).
	 */
	public Vector3 setDifference(MutableVector from, MutableVector to) {
		this.set(to.getX() - from.getX(), to.getY() - from.getY(), to.getZ() - from.getZ());
		return this;
	}

	public Vector3 negate() {
		this.x = -this.x;
		this.y = -this.y;
		this.z = -this.z;
		return this;
	}

	public Vector3 scale(double scalar) {
		this.x *= scalar;
		this.y *= scalar;
		this.z *= scalar;
		return this;
	}

	public Vector3 cross(Vector3 other) {
		return this.crossComponents(other.getX(), other.getY(), other.getZ());
	}

	/**
	 * Replaces this with this × other using temporaries, since x, y and z are each read twice;
	 * e.g. (1, 0, 0) crossed with (0, 1, 0) gives (0, 0, 1).
	 */
	public Vector3 crossComponents(double otherX, double otherY, double otherZ) {
		double tx = this.y * otherZ - this.z * otherY;
		double ty = this.z * otherX - this.x * otherZ;
		double tz = this.x * otherY - this.y * otherX;
		this.x = tx;
		this.y = ty;
		this.z = tz;
		return this;
	}

	/**
	 * Scales by newLength divided by the current length, e.g. (3, 4, 0) with newLength 10 scales
	 * by 2 to (6, 8, 0); a zero vector divides by zero and its components become NaN.
	 */
	public Vector3 setLength(double newLength) {
		this.scale(newLength / Math.sqrt(this.lengthSquared()));
		return this;
	}

	public Vector3 normalize() {
		return this.setLength(1.0D);
	}

	public final double dot(Vector3 other) {
		return this.x * other.getX() + this.y * other.getY() + this.z * other.getZ();
	}

	/**
	 * If either vector has zero length, sq is 0 and the result is acos(0), i.e. pi/2, instead of a
	 * division by zero.
	 */
	public final double angleTo(Vector3 other) {
		double sq = this.lengthSquared() * other.lengthSquared();
		return Math.acos(sq > 0.0D ? MathUtil.clampToUnit(this.dot(other) / Math.sqrt(sq)) : 0.0D);
	}

	public final double distanceTo(Vector3 other) {
		return Math.sqrt(this.distanceSquared(other));
	}

	/**
	 * The differences are squared, so it does not matter which vector is subtracted from which;
	 * distanceTo takes the square root of this value.
	 */
	public final double distanceSquared(Vector3 other) {
		double dx = other.getX() - this.x;
		double dy = other.getY() - this.y;
		double dz = other.getZ() - this.z;
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * Any Vector3 source is accepted; other types throw ClassCastException.
	 */
	public Object transform(Object source) {
		return this.setFrom((Vector3)source);
	}
}
