package syvidor;

/**
 * Groups the members of a cluster into subclusters of bodies that
 * are close enough to each other, either by sweeping all or nothing
 * into one group or by merging pair by pair.
 */
public abstract class ClusterMerger
{

	boolean useSweep;

	static final boolean assertionsOff = !ClusterMerger.class.desiredAssertionStatus();

	public ClusterMerger(final boolean sweep)
	{
		useSweep = sweep;
	}
	
	protected void finalize() throws Throwable { super.finalize(); }

	public String toString()
	{
		return getClass().getName();
	}
	
	/**
	 * Groups the members of the specified cluster using the given
	 * time scale.
	 * 
	 * @param cluster root of list / container, without subclusters
	 * @param scale   time scale
	 * @throws java.lang.NullPointerException if cluster is null
	 */
	public abstract void applyScale(final Cluster cluster, final double scale);

	/**
	 * Determines whether two bodies belong in the same cluster.
	 * 
	 * @param a
	 * @param b
	 * @return true if a and b are to be merged
	 * @throws NullPointerException
	 */
	public abstract boolean isMergeable(final PointMass a, final PointMass b);

	/**
	 * Distance within which two bodies may be merged.
	 * 
	 * @param a
	 * @param b
	 * @return
	 * @throws NullPointerException
	 */
	public abstract double linkDistance(final PointMass a, final PointMass b);

	/**
	 * All or nothing: one mergeable pair merges every member into a single subcluster. Otherwise
	 * members stay separate, though the large case re-sorts them.
	 */
	final void sweepCluster(final Cluster subject)
	{
		// Under 140 members every pair is tested.
		if (subject.size < 140)
		{
			// compare every pair
			PointMass primary = subject.head, first, secondary;
			for (; primary != subject.tail; primary = primary.next)
			{
				first = primary.next;
				secondary = first.next;
				for (;;)
				{
					if (secondary == null) break;
					else if (isMergeable(first, secondary))
					{
						mergeToSingle(subject);
						return;
					}
					else secondary = secondary.next;
				}
			}
			return; // nothing to merge
		}
		
		double sortmass = 0;
		double comx = 0, comy = 0, comz = 0, multi, linklen2, dx, dy, dz, sorkey;
		PointMass b, a;
		
		// calculate total mass and weighted location
		for (b = subject.head.next; b != null; b = b.next)
		{
			sortmass += b.mass;
			comx += b.mass * b.x;
			comy += b.mass * b.y;
			comz += b.mass * b.z;
		}
		
		// With zero total mass there is no centre to sort around, so nothing merges.
		if (sortmass == 0) return;
		
		// calculate center of mass
		multi = 1 / sortmass;
		comx *= multi;
		comy *= multi;
		comz *= multi;
		
		// calculate sort key based on 3D distance
		for (b = subject.head.next; b != null; b = b.next)
		{
			dx = b.x - comx;
			dy = b.y - comy;
			dz = b.z - comz;
			b.sortKey = Math.sqrt(dx * dx + dy * dy + dz * dz);
		}
		
		// Sorted by distance from the centre of mass. Bodies whose keys differ by more than a
		// distance cannot lie within that distance.
		subject.sortChildren(new SortKeyComparator());
		
		// only neighbours within the link distance on the sort key can merge
		for (b = subject.head.next; b != null; b = b.next)
		{
			// b's own mass, counted twice, sets the search window.
			linklen2 = linkDistance(b, b);
			sorkey = b.sortKey - linklen2;
			for (a = b.parent; a != subject.head; a = a.parent)
			{
				if (a.sortKey < sorkey) break;
				else if (isMergeable(b, a))
				{
					mergeToSingle(subject);
					return;
				}
			}
			sorkey = b.sortKey + linklen2;
			for (a = b.next;; a = a.next)
			{
				if (a == null) break;
				else if (a.sortKey > sorkey) break;
				else if (isMergeable(b, a))
				{
					mergeToSingle(subject);
					return;
				}
			}
		}
	}

	/**
	 * Called only after a mergeable pair was found, so size is at least 2. Each merge lowers size
	 * by one.
	 */
	private static void mergeToSingle(final Cluster cluster)
	{
		while (cluster.size != 1)
		{
			cluster.merge(cluster.head.next, cluster.head.next.next);
		}
	}

	/**
	 * Merges mergeable bodies of the cluster into subclusters and
	 * gathers the subclusters at the front of the list.
	 */
	final void mergeAll(final Cluster cluster)
	{
		// Below 140, each entry first absorbs mergeable later bodies. Each subcluster then absorbs
		// anything touching a member. Subclusters are gathered at the front and re-merged until
		// stable.
		if (cluster.size < 140)
		{
			boolean doMerge = false;
			PointMass primary = cluster.head;
			for (; primary != cluster.tail; primary = primary.next)
			{
				if (mergeWith(cluster, primary.next))
					doMerge = true;
			}
			
			if (!doMerge) return;
			
			// merge whatever touches a member of a subcluster into that subcluster
			for (primary = cluster.head; primary != cluster.tail; primary = primary.next)
			{
				if (!primary.next.active) continue;
				PointMass group = primary.next, member, secondary, next;
				for (member = ((Cluster) group).head.next; member != null; member = member.next)
				{
					// Only entries after the group are tested; earlier ones were handled as groups
					// themselves.
					secondary = group.next;
					while (secondary != null)
					{
						boolean hit = false;
						if (secondary.active)
						{
							for (next = ((Cluster) secondary).head.next; next != null; next = next.next)
							{
								if (isMergeable(member, next))
								{
									hit = true;
									break;
								}
							}
						}
						else if (isMergeable(member, secondary)) hit = true;
						
						if (hit)
						{
							// Save the successor before merge unlinks secondary.
							next = secondary.next;
							cluster.merge(group, secondary);
							secondary = next;
						}
						else secondary = secondary.next;
					}
				}
			}
			
			// bring clusters to the front
			cluster.moveClustersLast();
			
			// repeat on the leading subclusters until nothing changes
			while (doMerge)
			{
				doMerge = false;
				// After moveClustersLast the subclusters lead, so the loop stops at the first
				// particle.
				for (primary = cluster.head; primary != cluster.tail && primary.next.active; primary = primary.next)
				{
					if (mergeWith(cluster, primary.next))
						doMerge = true;
				}
			}
		}
		else
		{
			// Merging keeps total mass and mass-weighted position, so one centre serves every
			// pass.
			boolean changed = true, firstPass = true;
			double sortmass = 0;
			double comx = 0, comy = 0, comz = 0, multi, linklen2, dx, dy, dz, sorkey;
			PointMass b, a;
			
			// calculate total mass and weighted location
			for (b = cluster.head.next; b != null; b = b.next)
			{
				sortmass += b.mass;
				comx += b.mass * b.x;
				comy += b.mass * b.y;
				comz += b.mass * b.z;
			}

			if (sortmass == 0) return;

			// calculate center of mass
			multi = 1 / sortmass;
			comx *= multi;
			comy *= multi;
			comz *= multi;

			while (changed)
			{
				changed = false;
				
				// calculate sort key based on 3D distance
				for (b = cluster.head.next; b != null; b = b.next)
				{
					// After the first pass only clusters can have moved.
					if (firstPass || b.active)
					{
						dx = b.x - comx;
						dy = b.y - comy;
						dz = b.z - comz;
						b.sortKey = Math.sqrt(dx * dx + dy * dy + dz * dz);
					}
				}
				
				cluster.sortChildren(new SortKeyComparator());
				
				for (b = cluster.head.next; b != null; b = b.next)
				{
					if (firstPass || b.active)
					{
						linklen2 = linkDistance(b, b);
						sorkey = b.sortKey - linklen2;
						for (a = b.parent; a != cluster.head; a = a.parent)
						{
							if (a.sortKey < sorkey) break;
							else if (isMergeable(b, a))
							{
								// Step back before merge removes a. The following a = a.next and
								// the loop's a = a.parent land on that predecessor again.
								a = a.parent;
								b = cluster.merge(b, a.next);
								changed = true;
								// continue from the node after the merged one
								a = a.next;
							}
						}
						sorkey = b.sortKey + linklen2;
						for (a = b.next;;)
						{
							if (a == null) break;
							else if (a.sortKey > sorkey) break;
							else if (isMergeable(b, a))
							{
								// Advance first; the entry left behind, or the tail when none
								// follows, is merged into b.
								a = a.next;
								b = cluster.merge(b, a == null ? cluster.tail : a.parent);
								changed = true;
							}
							else a = a.next;
						}
					}
				}
				
				firstPass = false;
			}
			
			// bring clusters to the front
			cluster.moveClustersLast();
		}
	}
	/**
	 * Pulls every later mergeable entry into primary, which becomes the merged cluster. Returns
	 * true if anything merged.
	 */
	private boolean mergeWith(final Cluster cluster, PointMass primary)
	{
		boolean merged = false;
		PointMass secondary = primary.next;
		while (secondary != null)
		{
			if (isMergeable(primary, secondary))
			{
				PointMass next = secondary.next;
				primary = cluster.merge(primary, secondary);
				secondary = next;
				merged = true;
			}
			else secondary = secondary.next;
		}
		return merged;
	}

}
