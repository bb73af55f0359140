/*
 * Declares a three-component vector of doubles: getters and setters for x, y and z, arithmetic
 * methods that return a Vector3, and scalar queries such as dot product, length, angle and
 * distance.
 */
package syvidor;

public interface Vector3 extends Streamable, Transform, Transformable, Vectorial, Cloneable {
	/**
	 * Redeclared so that clone can be called through the interface type, since Cloneable declares
	 * no methods and Object.clone is protected.
	 */
	Object clone();

	double getX();

	double getY();

	double getZ();

	double length();

	double lengthSquared();

	boolean isZero();

	void setX(double x);

	void setY(double y);

	void setZ(double z);

	void set(double x, double y, double z);

	void setZero();

	Vector3 add(Vector3 other);

	Vector3 addComponents(double x, double y, double z);

	Vector3 subtract(Vector3 other);

	Vector3 subtractComponents(double x, double y, double z);

	/** Sets this vector to the difference {@code to - from}. */
	Vector3 setDifference(MutableVector from, MutableVector to);

	Vector3 negate();

	Vector3 scale(double factor);

	Vector3 cross(Vector3 other);

	Vector3 setLength(double newLength);

	Vector3 normalize();

	double dot(Vector3 other);

	double angleTo(Vector3 other);

	double distanceTo(Vector3 other);

	double distanceSquared(Vector3 other);
}
