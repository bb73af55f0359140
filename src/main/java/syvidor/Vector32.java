package syvidor;

public interface Vector32 extends Streamable, Transform, Transformable, Vectorial, Cloneable {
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

	Vector32 add(Vector32 other);

	Vector32 addComponents(double x, double y, double z);

	Vector32 subtract(Vector32 other);

	Vector32 subtractComponents(double x, double y, double z);

	/** Sets this vector to the difference {@code to - from}. */
	Vector32 setDifference(MutableVector from, MutableVector to);

	Vector32 negate();

	Vector32 scale(double factor);

	Vector32 cross(Vector32 other);

	Vector32 setLength(double newLength);

	Vector32 normalize();

	double dot(Vector32 other);

	double angleTo(Vector32 other);

	double distanceTo(Vector32 other);

	double distanceSquared(Vector32 other);
}
