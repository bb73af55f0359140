/*
 * Contract for a point given by radius, longitude and latitude that can be streamed, cloned,
 * copied from another instance, converted to and from Cartesian Position values, and turned into
 * rotation matrices.
 */
package syvidor;

public interface SphericalCoords extends Streamable, Transform, Transformable, Cloneable {
	Object clone();

	double getRadius();

	double getLongitude();

	double getLatitude();

	void setRadius(double radius);

	void setLongitude(double longitude);

	void setLatitude(double latitude);

	void setAngles(double longitude, double latitude);

	void setFromCartesian(Position vector3);

	void toCartesian(Position vector3);

	RotationMatrix toRotation(RotationMatrix rotationMatrix);

	RotationMatrix toInverseRotation(RotationMatrix rotationMatrix);
}
