package syvidor;

/**
 * A utility class for recycling Cluster objects,
 * keeping garbage collection low.
 */
final class ClusterPool
{
	/**
	 * Uses Cluster's assertion status, not this class's.
	 */
	private static boolean assertionsOff = !Cluster.class.desiredAssertionStatus();

	final int type;
	final Class elementClass;
	
	/**
	 * First member of the recycled list.
	 */
	private Cluster freeList;
	/**
	 * Number of objects allocated by this pool.
	 * Includes in use and recycled objects.
	 */
	private int allocated;
	/**
	 * Number of objects currently waiting in this pool.
	 */
	private int pooled;

	/**
	 * Initializes a new pool for default scalar elements.
	 */
	public ClusterPool()
	{
		this(1, CompensatedDouble.class);
	}

	/**
	 * ClusterPool.
	 * 
	 * @param ofType type passed on to created clusters
	 * @param ofElementClass element class passed on to created clusters
	 */
	public ClusterPool(final int ofType, final Class ofElementClass)
	{
		type = ofType;
		elementClass = ofElementClass;
	}
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public final synchronized String toString()
	{
		final StringBuilder buffer = new StringBuilder();
		buffer.append("created=").append(getAllocated());
		buffer.append(", in use=").append(getInUse());
		buffer.append(", size=").append(getPooled());
		return buffer.toString();
	}
	
	private synchronized int getAllocated() { return this.allocated; }

	private synchronized int getInUse() { return getAllocated() - getPooled(); }

	private synchronized int getPooled()
	{
		// With assertions on, walks the free list and throws AssertionError if its length differs
		// from pooled.
		if (assertionsOff) return this.pooled;
		
		// verify the counter against the free list
		final int last = pooled;
		int pooled = 0;
		for (PointMass next = freeList; next != null; next = next.next)
		{
			assert (assertionsOff || next instanceof Cluster);
			pooled++;
		}
		if (last != pooled) throw new AssertionError();
		return this.pooled;
	}
	
	/**
	 * Returns an object from the pool. If the pool is
	 * empty then a new Cluster will be created.
	 * 
	 * @return ready for use
	 */
	public final synchronized Cluster obtain()
	{
		Cluster result;
		if (freeList == null)
		{
			// Only newly built clusters count toward allocated. They start empty and owned by this
			// pool.
			result = new Cluster(this);
			allocated++;
		}
		else
		{
			result = freeList;
			freeList = (Cluster) result.next;
			// Pooled clusters were reset on recycle, so only their links need clearing.
			result.parent = null;
			result.next = null;
			pooled--;
		}
		return result;
	}

	/**
	 * Recycles an object for reuse later.
	 * 
	 * @param object no longer in use
	 * @throws NullPointerException
	 * @throws AssertionError if misplaced object type
	 */
	public final synchronized void recycle(final Cluster object)
	{
		assert (assertionsOff || object.getStateClass() == this.elementClass);
		// The free list is chained through next. The cluster must be in no list and not already
		// pooled.
		object.reset();
		object.next = freeList;
		freeList = object;
		pooled++;
	}

}
