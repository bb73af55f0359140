package syvidor;

public interface SphericalCoords extends Persistable, Transform, Visitor, Cloneable {
	Object clone();

	double getRadius();

	double getLongitude();

	double getLatitude();

	void setRadius(double radius);

	void setLongitude(double longitude);

	void setLatitude(double latitude);

	void setAngles(double longitude, double latitude);

	void setFromCartesian(Vector3 vector3);

	void toCartesian(Vector3 vector3);

	RotationMatrix transformInto(RotationMatrix rotationMatrix);

	RotationMatrix transformedCopy(RotationMatrix rotationMatrix);
}
