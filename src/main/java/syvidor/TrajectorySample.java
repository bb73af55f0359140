package syvidor;

/**
 * A {@link HermiteTrajectory} sample.
 */
final class TrajectorySample implements Comparable
	{
	/**
	 * The time of this sample.
	 */
	double time;
		
	/**
	 * The sample position for this time.
	 */
	MutableVector position = new Vector3d();
	
	/**
	 * The sample velocity for this time.
	 */
	Vector3 velocity = new DoubleVector3();
	
	/**
	 * A sample for a {@link HermiteTrajectory}.
	 */
	public TrajectorySample()
		{
		}
	
	@Override
	protected final void finalize() throws Throwable
		{
		super.finalize();
		}
	
	/** {@inheritDoc} */
	@Override
	public final String toString()
		{
		StringBuilder builder = new StringBuilder();

		builder.append("time = ");
		builder.append(this.time);
		
		builder.append(", position = ");
		builder.append(this.position);
		
		builder.append(", velocity = ");
		builder.append(this.velocity);
		
		return builder.toString();
		}
	
	/** {@inheritDoc} */
	@Override
	public final int compareTo(Object sample)
		{
		TrajectorySample other = (TrajectorySample)sample;
		// Double.compare orders NaN times last and -0.0 before 0.0, so sorting is consistent for
		// those values. Comparing with any other type throws ClassCastException.
		return Double.compare(this.time, other.time);
		}
	}
