package syvidor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A body made of a linked list of member bodies.
 *  + keeps track of the total mass
 *  + keeps track of the center of mass and its velocity
 */
public final class Cluster extends PointMass
{
	/**
	 * Read once at class load; when true the size check in relinkSorted is skipped.
	 */
	private static boolean assertionsOff = !Cluster.class.desiredAssertionStatus();

	/**
	 * Manages recycling of this particular type.
	 */
	private ClusterPool pool;
	
	/**
	 * The number of objects in the collection.
	 */
	public int size;
	
	/**
	 * Private list head. 
	 * The first member is <code>head.next</code> if present.
	 * All modifications are made to this internally linked list.
	 */
	public final PointMass head;
	
	/**
	 * The list tail. Always points to the final item or
	 * the head if the cluster is empty.
	 */
	PointMass tail;
	

	/**
	 * Creates an empty cluster for default scalar elements.
	 */
	public Cluster()
	{
		this(new ClusterPool(1, CompensatedDouble.class));
	}

	/**
	 * Initializes a new empty cluster with its own pool.
	 * 
	 * @param states
	 * @param stateClass
	 */
	public Cluster(final int states, final Class stateClass)
	{
		this(new ClusterPool(states, stateClass));
	}

	/**
	 * Constructor intended for pool operations.
	 * @param defaultPool
	 */
	Cluster(final ClusterPool defaultPool)
	{
		// The head is a particle sentinel outside the count. active set true is what marks this
		// body as a cluster: active members are cast to Cluster throughout.
		super(defaultPool.type, defaultPool.elementClass);
		pool = defaultPool;
		size = 0;
		head = new Particle(defaultPool.type, defaultPool.elementClass);
		tail = head;
		active = true;
	}
	
	public final String toString()
	{
		PointMass member;
		StringBuilder buffer = new StringBuilder();
		buffer.append('(');
		for (member = head.next; member != null; member = member.next)
		{
			buffer.append(member);
			if (member != tail) buffer.append(", ");
		}
		buffer.append(')');
		return buffer.toString();
	}
	
	/**
	 * Any active direct member counts as a subcluster.
	 */
	public final boolean hasSubclusters()
	{
		PointMass next;
		for (next = head.next; next != null; next = next.next)
		{
			if (next.active) return true;
		}
		return false;
	}
	
	/**
	 * Looks one level down only.
	 */
	public final boolean hasNestedSubclusters()
	{
		PointMass next;
		for (next = head.next; next != null; next = next.next)
		{
			if (next.active && ((Cluster) next).hasSubclusters()) return true;
		}
		return false;
	}
	
	/**
	 * Clears the cluster for recycling.
	 */
	public final void reset()
	{
		// Head and pool are kept, so a recycled cluster reuses its sentinel.
		size = 0;
		tail = head; tail.next = null;
		mass = 0; x = 0; y = 0; z = 0;
		// active remains true
		// pool remains intact
		vx = 0; vy = 0; vz = 0;
	}
	
	/**
	 * Appends a body to this cluster maintaining mass and center.
	 * 
	 * @param member
	 * @throws NullPointerException
	 */
	public final void append(final PointMass member)
	{
		size++; linkBetween(tail, member, null); tail = member;
		updateCentroid(member);
	}

	/**
	 * Gathers subclusters at the front of the list, keeping their order.
	 * 
	 * @return the last gathered subcluster or the head if no clusters
	 */
	public final PointMass moveClustersLast()
	{
		// skip the subclusters already at the front
		PointMass modifiable = head, zero;
		while (modifiable != tail)
		{
			zero = modifiable.next;
			if (zero.active) modifiable = zero;
			else break;
		}
		
		// linearly scan and move any found clusters behind the gathered ones
		PointMass first = modifiable, next;
		while (first != tail)
		{
			next = first.next;
			if (next.active)
			{
				// Unlink next, keeping tail valid, and insert it after the gathered run. first
				// stays put because its new successor is still unexamined.
				link(first, next.next);
				if (next == tail) tail = first;
				linkBetween(modifiable, next, modifiable.next);
				modifiable = next;
			}
			else first = next;
		}
		return modifiable;
	}
	
	/**
	 * Both arguments must be distinct direct members. second leaves the list and the result takes
	 * first's place, being first itself when first is a cluster. Two particles get a fresh pooled
	 * cluster. Size drops by one.
	 */
	public final Cluster merge(PointMass first, PointMass second)
	{
		Cluster merged;
		size--;

		// remove second from list
		link(second.parent, second.next);
		// parent is the predecessor in the list, not an owner.
		if (second == tail) tail = second.parent;

		if (first.active)
		{
			merged = (Cluster) first;
			if (second.active)
			{ // combine subclusters
				Cluster aSbGroup = (Cluster) second;
				Cluster sbGrpA = merged;
				sbGrpA.size += aSbGroup.size;

				// merge the lists
				link(sbGrpA.tail, aSbGroup.head.next);
				link(aSbGroup.tail, null);
				sbGrpA.tail = aSbGroup.tail;

				// merge mass to new center
				sbGrpA.updateCentroid(aSbGroup);
				// The emptied group is reset by the pool.
				aSbGroup.returnToPool();
			}
			else
			{ // add object to existing subcluster
				merged.append(second); // add obj B and update mass / center
			}
		}
		else
		{ // make new subcluster
			if (second.active)
			{	// start with second element / cluster
				merged = (Cluster) second;
			}
			else
			{	// grab a new subcluster and populate it with second
				merged = pool.obtain();
				merged.append(second);
			}
			// put it in place of first
			linkBetween(first.parent, merged, first.next);
			if (first == tail) tail = merged;
			// update size, link first in after head, update centroid
			merged.size++;
			// first is placed ahead of the merged cluster's existing members.
			linkBetween(merged.head, first, merged.head.next);
			merged.updateCentroid(first);
		}
		return merged;
	}
	
	/**
	 * Cluster flattening: the members of each subcluster replace it
	 * in this list and the subcluster is recycled.
	 */
	public final void flatten()
	{
		// item advances only past particles, so spliced members are examined again and nested
		// subclusters are flattened too. Total mass and centroid stay unchanged.
		PointMass item = head, next;
		Cluster subc;
		while (item != tail)
		{
			if ((next = item.next).active)
			{
				subc = (Cluster) next;
				if (subc.head == subc.tail)
				{ // subcluster has no items, just remove the empty cluster
					size--;
					link(item, subc.next);
					if (next == tail) tail = item;
					subc.returnToPool();
				}
				else
				{
					// A subcluster of n members becomes n entries, so size grows by n − 1.
					size += subc.size - 1;
					// splice the members in place of the subcluster
					PointMass superClusterItem = subc.head.next;
					link(item, superClusterItem);
					link(subc.tail, subc.next);
					if (next == tail) tail = subc.tail;
					subc.returnToPool();
				}
			}
			else item = next;
		}
	}
	
	/**
	 * Finds the first direct particle member of the given type.
	 * 
	 * @param ofType
	 * @return the member or null
	 */
	public final PointMass findByNumber(final int ofType)
	{
		PointMass item;
		for (item = head.next; item != null; item = item.next)
		{
			if (item.active) continue;
			if (((Particle) item).number == ofType) return item;
		}
		return null;
	}
	
	/**
	 * Same as findByNumber(10).
	 */
	public final PointMass findSun()
	{
		PointMass item;
		for (item = head.next; item != null; item = item.next)
		{
			if (item.active) continue;
			if (((Particle) item).number == 10)
				return item;
		}
		return null;
	}
	
	/**
	 * Same as findByNumber(399).
	 */
	public final PointMass findEarth()
	{
		PointMass item;
		for (item = head.next; item != null; item = item.next)
		{
			if (item.active) continue;
			if (((Particle) item).number == 399)
				return item;
		}
		return null;
	}
	
	
	

	/**
	 * Reused across calls; it keeps references to the last sorted members.
	 */
	private ArrayList sortBuffer;
	public final void sortChildren(final Comparator compareBy)
	{
		if (sortBuffer == null) sortBuffer = new ArrayList();
		else sortBuffer.clear();
		sortBuffer.ensureCapacity(size);
		
		for (PointMass next = head.next; next != null; next = next.next)
		{
			sortBuffer.add(next);
		}
		
		// Collections.sort is stable, so equal keys keep their list order.
		Collections.sort(sortBuffer, compareBy);
		
		relinkSorted();
	}
	
	/*
	 * Returns this cluster back to the memory pool.
	 */
	private void returnToPool()
	{
		pool.recycle(this);
	}
	
	/**
	 * Keeps track of mass, position and velocity of centroid of group.
	 * 
	 * @param member body added to the cluster list
	 */
	private void updateCentroid(final PointMass member)
	{
		// Incremental weighted average: mass 2 at x 0 plus mass 1 at x 3 gives mass 3 at x 1.
		// Non-positive masses are ignored, except that a zero-mass cluster copies the member's
		// values.
		double factor, other;
		
		if (mass == 0)
		{	// take over the member's values
			mass = member.mass; x = member.x; y = member.y; z = member.z;
			vx = member.vx; vy = member.vy; vz = member.vz;
		}
		else if (member.mass > 0)
		{	// center of mass = sum( mi * ri ) / sum( mi )
			factor = 1.0 / (mass + member.mass);
			// other must be taken before factor is scaled by the old mass.
			other = member.mass * factor; // other first
			factor *= mass;
			mass += member.mass;
			// update position
			x = factor * x + other * member.x;
			y = factor * y + other * member.y;
			z = factor * z + other * member.z;
			// update velocity
			vx = factor * vx + other * member.vx;
			vy = factor * vy + other * member.vy;
			vz = factor * vz + other * member.vz;
		}
		// else no change; adding a non-positive mass component
	}
	
	/**
	 * Rebuilds the list links in the order of the sort buffer.
	 */
	private void relinkSorted()
	{
		assert (assertionsOff || size == sortBuffer.size());
		if (size == 0)
		{
			link(head, null);
		}
		else
		{
			link(head, (PointMass) sortBuffer.get(0));
			int i;
			for (i = 1; i < size; i++)
			{
				link((PointMass) sortBuffer.get(i - 1), (PointMass) sortBuffer.get(i));
			}
			link((PointMass) sortBuffer.get(size - 1), null);
			tail = (PointMass) sortBuffer.get(size - 1);
		}
	}
	
	/**
	 * The head is the parent of the first member. Either end may be null.
	 */
	static void link(final PointMass first, final PointMass next)
	{
		if (first != null) first.next = next;
		if (next != null) next.parent = first; // reverse link
	}
	
	/**
	 * next may be null to append at the end.
	 */
	private static void linkBetween
	(final PointMass first, final PointMass member, final PointMass next)
	{
		if (first != null) first.next = member;
		if (member != null)
		{
			member.parent = first;
			member.next = next;
		}
		if (next != null) next.parent = member;
	}
	
}
