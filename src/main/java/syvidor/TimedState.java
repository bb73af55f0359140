package syvidor;

public interface TimedState extends Streamable, Transform, Visitor, Cloneable, Comparable {
	Object clone();

	double getTime();

	Position getPosition();

	Vector32 getVelocity();

	void setTime(double time);

	void setPosition(Position position);

	void setVelocity(Vector32 velocity);

	void set(double time, Position position, Vector32 velocity);

	void reset();
}
