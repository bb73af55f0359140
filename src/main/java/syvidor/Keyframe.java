package syvidor;

/**
* A keyframe for a Hermite trajectory.
*/
public final class Keyframe implements Comparable
{
	/**
	* The parameter value. Must be between 0 and 1 inclusive,
	* where 0 represents the start and 1 represents the end
	* of the trajectory.
	*/
	private double parameter;


	/** The position of the keyframe. */
	private Position position = new Vector3d();


	/** The velocity of the keyframe. */
	private Vector3 velocity = new DoubleVector3();



	protected final void finalize() throws Throwable
	{
		super.finalize();
	}


	/** Returns a string representation of this object. */
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("parameter = ").append(parameter);
		sb.append(", position = ").append(position);
		sb.append(", velocity = ").append(velocity);
		return sb.toString();
	}


	/** Returns the parameter value. */
	public final double getParameter()
	{
		return parameter;
	}


	/** Returns the keyframe position. */
	public final Position getPosition()
	{
		return position;
	}


	/** Returns the velocity of the keyframe. */
	public final Vector3 getVelocity()
	{
		return velocity;
	}


	/**
	* Sets the parameter value. Must be between 0 and 1 inclusive,
	* where 0 represents the start and 1 represents the end
	* of the trajectory.
	*/
	public final void setParameter(double value)
	{
		parameter = value;
	}


	/** Sets the keyframe position. */
	public final void setPosition(Position point)
	{
		position.transform(point);
	}


	/** Sets the velocity of the keyframe. */
	public final void setVelocity(Vector3 vector)
	{
		velocity.transform(vector);
	}


	/**
	* Compares the parameter of this keyframe and the supplied keyframe.
	*/
	public final int compareTo(Object o)
	{
		Keyframe keyframe = (Keyframe) o;
		return Double.compare(parameter, keyframe.parameter);
	}
}
