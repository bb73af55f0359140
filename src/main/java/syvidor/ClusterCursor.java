package syvidor;

/**
 * Traverses the members of a {@link syvidor.Cluster Cluster}.
 */
public interface ClusterCursor
{
	
	/**
	 * Positions the cursor on the first member of the given
	 * cluster and returns it.
	 * @param of
	 * @return the first member or null
	 */
	public PointMass first(final Cluster of);

	/**
	 * Moves the cursor to the next member and returns it.
	 * 
	 * @return the next member or null
	 */
	public PointMass next();
	
}
