package syvidor;

/**
 * Merges bodies whose cubed separation stays within their combined
 * mass times the squared scaled threshold.
 */
public final class DistanceMerger extends ClusterMerger
{
	
	private double scale;
	private double thresholdSq;

	/**
	 * @param sweeps whether to sweep instead of merging pair by pair
	 * @param factor scale applied to the time value
	 */
	public DistanceMerger(final boolean sweeps, final double factor)
	{
		super(sweeps);
		scale = factor;
	}

	public final String toString()
	{
		return getClass().getName();
	}
	
	public final void applyScale(final Cluster root, final double value)
	{
		// Bodies merge when distance cubed is at most (ma + mb)·t².
		thresholdSq = scale * value;
		thresholdSq *= thresholdSq;
		assert (assertionsOff || !root.hasSubclusters()) : root;
		
		if (useSweep) sweepCluster(root);
		else mergeAll(root);
	}
	
	public final boolean isMergeable(final PointMass a, final PointMass b)
	{
		// E.g. masses 1 and 1 with t 2 give tor 8, so they merge within distance 2.
		double tor = (a.mass + b.mass) * thresholdSq;
		
		// cheap per axis rejection first
		double dx = Math.abs(a.x - b.x);
		// An axis gap never exceeds the full distance, so one axis over the limit rejects.
		if (dx * dx * dx > tor) return false;
		double dy = Math.abs(a.y - b.y);
		if (dy * dy * dy > tor) return false;
		double dz = Math.abs(a.z - b.z);
		if (dz * dz * dz > tor) return false;
		
		double dis = dx * dx + dy * dy + dz * dz;
		// Squared distance cubed against tor squared avoids a root.
		return dis * dis * dis <= tor * tor;
	}
	
	public final double linkDistance(final PointMass a, final PointMass b)
	{
		return MathUtil.cbrt((a.mass + b.mass) * thresholdSq);
	}

}
