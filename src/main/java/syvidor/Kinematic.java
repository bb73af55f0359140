package syvidor;

/**
 * The timed state of a body as the stars, the bodies and their trails see it: a time, a position
 * and a velocity, moved as a whole by the rotation (Matrix3x3), translation (Translation), frame
 * (RigidTransform), time shift (TimeShift) and velocity shift (VelocityShift) operands. It is the
 * TimedState of DoubleTimedState and FloatTimedState under the names these callers use.
 */
public interface Kinematic extends Streamable, Cloneable
{
	public Object clone();

	public double getTime();

	public void setTime(double time);

	public MutableVector getPosition();

	public Vector3 getVelocity();

	public void setPosition(MutableVector position);

	public void reset();

	/** Copies time, position and velocity of another state into this one. */
	public default void copyFrom(Kinematic source)
	{
		this.setTime(source.getTime());
		this.setPosition(source.getPosition());
		this.getVelocity().transform(source.getVelocity());
	}

	/** Rotates position and velocity. */
	public default void applyTransform(Matrix3x3 rotation)
	{
		rotate(this.getPosition(), rotation);
		rotate(this.getVelocity(), rotation);
	}

	/** Moves the position by a translation. */
	public void applyTranslation(Translation translation);

	/** Rotates position and velocity, then moves the position by the frame's translation. */
	public default void applyFrame(RigidTransform frame)
	{
		this.applyTransform(frame.rotation);
		this.applyTranslation(frame.translation);
	}

	/** Shifts the time. */
	public default void applyTimeShift(TimeShift timeShift)
	{
		this.setTime(this.getTime() + timeShift.value);
	}

	/** Adds a velocity. */
	public default void applyVelocityShift(VelocityShift velocityShift)
	{
		this.getVelocity().addComponents(velocityShift.x, velocityShift.y, velocityShift.z);
	}

	/** Sets the components of v to m × v. */
	static void rotate(MutableVector v, Matrix3x3 m)
	{
		double x = v.getX(), y = v.getY(), z = v.getZ();
		v.set(m.m00 * x + m.m01 * y + m.m02 * z,
			m.m10 * x + m.m11 * y + m.m12 * z,
			m.m20 * x + m.m21 * y + m.m22 * z);
	}

	/** Sets the components of v to m × v. */
	static void rotate(Vector3 v, Matrix3x3 m)
	{
		double x = v.getX(), y = v.getY(), z = v.getZ();
		v.set(m.m00 * x + m.m01 * y + m.m02 * z,
			m.m10 * x + m.m11 * y + m.m12 * z,
			m.m20 * x + m.m21 * y + m.m22 * z);
	}
}
