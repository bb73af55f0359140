package syvidor;

/**
 * The place of one family in the hierarchy that TreeSolver builds: the family, its distance from
 * the root body (by which the solver sorts its nodes) and its index in that order. A node
 * attaches to a parent by becoming a child of the parent's family.
 */
final class SolverNode
{
	private static final double G = 6.6725985E-11;
	
	private final TreeSolver owner;
	private FamilyNode node;
	private double distance;
	private int depth;
	
	SolverNode(TreeSolver owner)
	{
		this.owner = owner;
	}
	
	public final String toString()
	{
		return (String.valueOf(this.node));
	}
	
	public final FamilyNode getNode()
	{
		return (this.node);
	}
	
	public final void setNode(FamilyNode node)
	{
		this.node = node;
	}
	
	/** The distance from the root body, as set by computeDistance. */
	public final double getDistance()
	{
		return (this.distance);
	}
	
	public final void computeDistance(SolverNode root)
	{
		this.distance = Math.sqrt(this.distanceSquared(root));
	}
	
	/** The index of this node in the solver's order. */
	public final int getSortIndex()
	{
		return (this.depth);
	}
	
	public final void setDepth(int depth)
	{
		this.depth = depth;
	}
	
	private CelestialBody body()
	{
		return (this.node.getProperties());
	}
	
	public final boolean hasMass()
	{
		return (this.body().getMass() > 0.0);
	}
	
	/** Whether this node is still free to join the hierarchy: not attached and not its root. */
	public final boolean isFree()
	{
		return (this.node.isRoot() && (this != this.owner.root));
	}
	
	public final SolverNode getParent()
	{
		FamilyNode parent = this.node.getParent();
		
		return ((parent == null) ? (null) : ((SolverNode)(parent.getUserData())));
	}
	
	/** Whether both nodes hang from the same top node. */
	public final boolean sharesNodeWith(SolverNode other)
	{
		return (top(this.node) == top(other.node));
	}
	
	private static FamilyNode top(FamilyNode node)
	{
		while (!node.isRoot())
		{
			node = node.getParent();
		}
		
		return (node);
	}
	
	/**
	 * Positive when this body ranks above the other: it is heavier, or as heavy with a smaller id.
	 */
	public final int compareBodies(SolverNode other)
	{
		int c = Double.compare(this.body().getMass(), other.body().getMass());
		
		return ((c != 0) ? (c) : (Integer.compare(other.body().getIndex(), this.body().getIndex())));
	}
	
	public final boolean isDominantOverParent()
	{
		SolverNode parent = this.getParent();
		
		return ((parent != null) && (this.compareBodies(parent) > 0));
	}
	
	public final double distanceSquared(SolverNode other)
	{
		return (this.body().getLocation().distanceSquaredTo(other.body().getLocation()));
	}
	
	/** The separation of the two bodies. */
	public final double distanceTo(SolverNode other)
	{
		return (Math.sqrt(this.distanceSquared(other)));
	}
	
	/** The orbital period of the family about its parent. */
	public final double getPeriod()
	{
		return (this.node.getPeriod());
	}
	
	/**
	 * The radius of this body's sphere of influence about its parent, d (m / M)^(2/5); without a
	 * parent it is unbounded.
	 */
	public final double influenceRadius()
	{
		SolverNode parent = this.getParent();
		
		if (parent == null)
		{
			return (Double.POSITIVE_INFINITY);
		}
		
		return (Math.sqrt(this.distanceSquared(parent)) * Math.pow(this.body().getMass() / parent.body().getMass(), 0.4));
	}
	
	/** The distance within which the other body moves about this one: this body's reach. */
	public final double reachAt(SolverNode other)
	{
		return (this.influenceRadius());
	}
	
	/** The gravitational parameter of the pair. */
	public final double orbitalParameter(SolverNode other)
	{
		return (G * (this.body().getMass() + other.body().getMass()));
	}
	
	/** Makes the other, free node a satellite of this one. */
	public final void adoptSatellite(SolverNode other)
	{
		other.detach();
		this.node.addChild(other.node);
	}
	
	public final void removeChild(SolverNode child)
	{
		this.node.removeChild(child.node);
	}
	
	public final void detach()
	{
		SolverNode parent = this.getParent();
		
		if (parent != null)
		{
			parent.removeChild(this);
		}
	}
}
