package syvidor;

public interface TimedState extends Persistable, Transform, Visitor, Cloneable, Comparable {
	Object clone();

	double getTime();

	Vector3 getPosition();

	Vector32 getVelocity();

	void setTime(double time);

	void setPosition(Vector3 position);

	void setVelocity(Vector32 velocity);

	void set(double time, Vector3 position, Vector32 velocity);

	void reset();
}
