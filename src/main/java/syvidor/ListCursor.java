package syvidor;

/**
 * A cursor following the member links of a cluster.
 * Not thread safe.
 */
public final class ListCursor implements ClusterCursor
{
	
	
	private PointMass current;
	
	protected final void finalize() throws Throwable { super.finalize(); }
	
	public final PointMass first(final Cluster of)
	{
		current = of.head;
		return next();
	}

	/**
	 * @return next object or null at the end of the list
	 */
	public final PointMass next()
	{
		// Calling again after null was returned throws NullPointerException.
		current = current.next;
		return current;
	}
	
}
