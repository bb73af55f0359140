package syvidor;

/**
 * The link from a body to its parent, and the centre it orbits: the parent's first index children
 * (child 0 being the parent's own state) taken as one composite body. Index 1 is the parent alone;
 * a larger index adds the inner siblings, so the body orbits their common centre of mass.
 */
public final class Hub extends CompositeBody
{
	/** The parent body, or null for a root. */
	public Body parent;
	
	/** The number of the parent's children that make up the centre. */
	public int index;
	
	/** A flag the model sets on every family's link together (Model.setRootFlagged). */
	public boolean checking;
	
	public Hub()
	{
		super();
	}
	
	/** A root has no parent and orbits nothing. */
	public final boolean isRoot()
	{
		return (this.parent == null);
	}
	
	/** Links to a new parent, whose own state alone is then the centre. */
	public final void setParent(Body parent)
	{
		this.parent = parent;
		this.index = (parent == null) ? (0) : (1);
	}
	
	public final void setIndex(int index)
	{
		assert ((this.parent == null) ? (index == 0) : ((0 < index) && (index <= this.parent.getChildCount()))) : index;
		
		this.index = index;
	}
	
	/** Checks that the centre is made of children the parent has. */
	public final void verify()
	{
		assert ((this.parent == null) ? (this.index == 0) : ((0 < this.index) && (this.index <= this.parent.getChildCount()))) : this.index;
	}
	
	public final void setChecking(boolean checking)
	{
		this.checking = checking;
	}
	
	public final Hub copyFrom(Hub link)
	{
		this.parent = link.parent;
		this.index = link.index;
		this.checking = link.checking;
		
		return (this);
	}
	
	public final int getChildCount()
	{
		return ((this.parent == null) ? (0) : (this.index));
	}
	
	public final PhysicalBody getChild(int i)
	{
		return (this.parent.getChild(i));
	}
	
	// The centre is derived from the parent's children each time it is read, so a frame change
	// reaches it through them and it holds nothing of its own to transform.
	
	public final void apply(Matrix3x3 rotation)
	{
	}
	
	public final void apply(Translation translation)
	{
	}
	
	public final void apply(RigidTransform frame)
	{
	}
	
	public final void apply(TimeShift timeShift)
	{
	}
	
	public final void apply(VelocityShift velocityShift)
	{
	}
}
