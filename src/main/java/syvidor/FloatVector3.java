/*
 * Mutable three-component vector that stores float components but does most of its arithmetic in
 * double: getters widen, and additions, subtractions, scaling, cross products and rotations
 * compute in double and narrow each resulting component back to float once. Every mutator returns
 * this for chaining, and queries read the other vector only through Vector3 methods, so float and
 * double implementations can be mixed. Rotations act on the components while translations are
 * ignored. read and write use three 4-byte floats, half the width of the double vector's stream.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class FloatVector3 implements Vector3 {
	/**
	 * Components stay private; all access goes through the double-typed getters and setters.
	 */
	private float x;
	private float y;
	private float z;

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean equals(Object obj) {
		if (obj != null && this.getClass() == obj.getClass()) {
			FloatVector3 other = (FloatVector3)obj;
			if (this.x == other.x && this.y == other.y && this.z == other.z) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public final int hashCode() {
		// adding 0.0f maps -0.0f to 0.0f, which equals treats as the same value
		return java.util.Arrays.hashCode(new float[] {this.x + 0.0f, this.y + 0.0f, this.z + 0.0f});
	}

	public final String toString() {
		StringBuilder result = new StringBuilder();
		result.append("(").append(this.x).append(", ").append(this.y).append(", ").append(this.z).append(")");
		return result.toString();
	}

	public final Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	/**
	 * The float components are promoted to double in the products and only the final sums are
	 * narrowed, so each component is rounded once.
	 */
	public final void visit(RotationMatrix rotationMatrix) {
		double tx = rotationMatrix.getM00() * this.x + rotationMatrix.getM01() * this.y + rotationMatrix.getM02() * this.z;
		double ty = rotationMatrix.getM10() * this.x + rotationMatrix.getM11() * this.y + rotationMatrix.getM12() * this.z;
		double tz = rotationMatrix.getM20() * this.x + rotationMatrix.getM21() * this.y + rotationMatrix.getM22() * this.z;
		this.x = (float)tx;
		this.y = (float)ty;
		this.z = (float)tz;
	}

	// a translation leaves this vector unchanged
	public final void visit(Vector33 vector3) {
	}

	/**
	 * Applies only the rotation part of the transform.
	 */
	public final void visit(AffineTransform2 affineTransform) {
		this.visit(affineTransform.rotation);
		Vector33 t = affineTransform.translation;
	}

	public final void transform(Matrix3x3 matrix) {
		double tx = matrix.m00 * this.x + matrix.m01 * this.y + matrix.m02 * this.z;
		double ty = matrix.m10 * this.x + matrix.m11 * this.y + matrix.m12 * this.z;
		double tz = matrix.m20 * this.x + matrix.m21 * this.y + matrix.m22 * this.z;
		this.x = (float)tx;
		this.y = (float)ty;
		this.z = (float)tz;
	}

	// a translation leaves this vector unchanged
	public final void transform(Translation offset) {
	}

	public final void transform(RigidTransform frame) {
		this.transform(frame.rotation);
	}

	/**
	 * Reads three floats in x, y, z order; a stream written by the double vector cannot be read
	 * back here.
	 */
	public final void read(DataInput input) throws IOException {
		this.x = input.readFloat();
		this.y = input.readFloat();
		this.z = input.readFloat();
	}

	public final void write(DataOutput output) throws IOException {
		output.writeFloat(this.x);
		output.writeFloat(this.y);
		output.writeFloat(this.z);
	}

	/**
	 * Widening is exact, but a value set as 0.1 comes back as 0.10000000149011612, the nearest
	 * float.
	 */
	public final double getX() {
		return (double)this.x;
	}

	public final double getY() {
		return (double)this.y;
	}

	public final double getZ() {
		return (double)this.z;
	}

	public final double length() {
		return Math.sqrt(this.lengthSquared());
	}

	/**
	 * The products and the sum are float arithmetic, widened only on return, whereas dot and
	 * distanceSquared work in double.
	 */
	public final double lengthSquared() {
		return this.x * this.x + this.y * this.y + this.z * this.z;
	}

	public final boolean isZero() {
		// Exact test; -0.0F also counts as zero.
		if (this.x == 0.0F && this.y == 0.0F && this.z == 0.0F) {
			return true;
		} else {
			return false;
		}
	}

	public final void setX(double newX) {
		this.x = (float)newX;
	}

	public final void setY(double newY) {
		this.y = (float)newY;
	}

	public final void setZ(double newZ) {
		this.z = (float)newZ;
	}

	/**
	 * Each value is narrowed on its own; doubles beyond float range become infinity.
	 */
	public final void set(double newX, double newY, double newZ) {
		this.x = (float)newX;
		this.y = (float)newY;
		this.z = (float)newZ;
	}

	public final void setZero() {
		this.x = 0.0F;
		this.y = 0.0F;
		this.z = 0.0F;
	}

	public final Vector3 add(Vector3 other) {
		this.x = (float)((double)this.x + other.getX());
		this.y = (float)((double)this.y + other.getY());
		this.z = (float)((double)this.z + other.getZ());
		return this;
	}

	public final Vector3 addComponents(double otherX, double otherY, double otherZ) {
		this.x = (float)((double)this.x + otherX);
		this.y = (float)((double)this.y + otherY);
		this.z = (float)((double)this.z + otherZ);
		return this;
	}

	public final Vector3 subtract(Vector3 other) {
		this.x = (float)((double)this.x - other.getX());
		this.y = (float)((double)this.y - other.getY());
		this.z = (float)((double)this.z - other.getZ());
		return this;
	}

	public final Vector3 subtractComponents(double otherX, double otherY, double otherZ) {
		this.x = (float)((double)this.x - otherX);
		this.y = (float)((double)this.y - otherY);
		this.z = (float)((double)this.z - otherZ);
		return this;
	}

	public final Vector3 setDifference(MutableVector from, MutableVector to) {
		this.set(to.getX() - from.getX(), to.getY() - from.getY(), to.getZ() - from.getZ());
		return this;
	}

	public final Vector3 negate() {
		this.x = -this.x;
		this.y = -this.y;
		this.z = -this.z;
		return this;
	}

	public final Vector3 scale(double scalar) {
		this.x = (float)((double)this.x * scalar);
		this.y = (float)((double)this.y * scalar);
		this.z = (float)((double)this.z * scalar);
		return this;
	}

	/**
	 * The other vector's components are read into locals before anything is written, so crossing a
	 * vector with itself still gives zero; e.g. (0, 1, 0) × (0, 0, 1) = (1, 0, 0).
	 */
	public final Vector3 cross(Vector3 other) {
		double ox = other.getX();
		double oy = other.getY();
		double oz = other.getZ();
		double tx = (double)this.y * oz - (double)this.z * oy;
		double ty = (double)this.z * ox - (double)this.x * oz;
		double tz = (double)this.x * oy - (double)this.y * ox;
		this.x = (float)tx;
		this.y = (float)ty;
		this.z = (float)tz;
		return this;
	}

	/**
	 * Divides newLength by the current length and scales; a zero vector ends with NaN components,
	 * and e.g. (0, 3, 4) with newLength 1 becomes (0, 0.6, 0.8) up to float rounding.
	 */
	public final Vector3 setLength(double newLength) {
		this.scale(newLength / Math.sqrt(this.lengthSquared()));
		return this;
	}

	public final Vector3 normalize() {
		return this.setLength(1.0D);
	}

	public final double dot(Vector3 other) {
		return (double)this.x * other.getX() + (double)this.y * other.getY() + (double)this.z * other.getZ();
	}

	/**
	 * A zero-length vector on either side makes sq 0, so the result is acos(0) = pi/2.
	 */
	public final double angleTo(Vector3 other) {
		double sq = this.lengthSquared() * other.lengthSquared();
		return Math.acos(sq > 0.0D ? MathUtil.clampToUnit(this.dot(other) / Math.sqrt(sq)) : 0.0D);
	}

	public final double distanceTo(Vector3 other) {
		return Math.sqrt(this.distanceSquared(other));
	}

	/**
	 * Widens this vector's components so the differences are taken in double.
	 */
	public final double distanceSquared(Vector3 other) {
		double dx = other.getX() - (double)this.x;
		double dy = other.getY() - (double)this.y;
		double dz = other.getZ() - (double)this.z;
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * Accepts any Vector3 and narrows its double components to float; sources that are not a
	 * Vector3 throw ClassCastException.
	 */
	public final Object transform(Object source) {
		Vector3 s = (Vector3)source;
		FloatVector3 destination = this;
		destination.x = (float)s.getX();
		destination.y = (float)s.getY();
		destination.z = (float)s.getZ();
		return destination;
	}
}
