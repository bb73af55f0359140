/*
 * Contract for a timestamped position and velocity that can be streamed, cloned, copied from
 * another state, visited and ordered.
 */
package syvidor;

public interface TimedState extends Streamable, Transform, Visitor, Cloneable, Comparable {
	Object clone();

	double getTime();

	Position getPosition();

	Vector3 getVelocity();

	void setTime(double time);

	void setPosition(Position position);

	void setVelocity(Vector3 velocity);

	void set(double time, Position position, Vector3 velocity);

	void reset();
}
