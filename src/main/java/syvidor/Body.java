package syvidor;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A body of the simulated system. It holds its own state, its satellites, the
 * link to its parent, and its motion and orbit relative to that parent.
 */
public final class Body extends CompositeBody implements ViewTarget, Comparable
{
	/** The body's own state; it is returned as child 0. */
	public SingleBody state;
	
	/**
	 * Satellites of the body. Slot 0 is not used, since child 0 is the state.
	 */
	Body[] children;
	
	/** Number of children, counting the state at index 0. */
	public int childCount;
	
	/** Link to the parent body. */
	public Hub parentLink;
	
	/** Position and velocity relative to the parent. */
	public RelativeMotion motion;
	
	/** Orbital elements relative to the parent. */
	public Orbit orbit;
	
	public DottedVersion stats;
	
	/**
	 * When set, the gravitational parameter is reduced by the luminosity terms
	 * of this body and its parent.
	 */
	boolean subtractSatelliteMass;
	
	/**
	 * Starts with ten array slots. Slot 0 stays empty because child 0 is the state.
	 */
	public Body()
	{
		this(new SingleBody(), 10);
	}
	
	/**
	 * The byte only picks this constructor. With capacity 1 the first addChild grows the array to
	 * max(2, 10) = 10.
	 */
	public Body(byte t)
	{
		this(new SingleBody(), 1);
	}
	
	public Body(SingleBody bodyState)
	{
		this(bodyState, 10);
	}
	
	public Body(SingleBody bodyState, int capacity)
	{
		super();
		
		this.state = bodyState;
		this.children = new Body[capacity];
		// The count starts at 1 because child 0 is the state, not an array entry.
		this.childCount = 1;
		
		this.parentLink = new Hub();
		this.motion = new RelativeMotion();
		this.orbit = new Orbit();
		this.stats = new DottedVersion();
		
		this.subtractSatelliteMass = false;
	}
	
	/**
	 * Deep copy: the state, the child array and each child are copied. Each copied child is then
	 * pointed at the new parent, so the copy shares no nodes with the original.
	 */
	public final Object clone() throws CloneNotSupportedException
	{
		Body clone = (Body)(super.clone());
		
		clone.state = (SingleBody)(clone.state.clone());
		clone.children = clone.children.clone();
		
		// Stops before 0 because slot 0 holds no body.
		for (int i = clone.childCount; --i > 0; )
		{
			clone.children[i] = ((Body)(clone.children[i].clone()));
			clone.children[i].parentLink.parent = clone;
		}
		
		clone.parentLink = (Hub)(clone.parentLink.clone());
		clone.motion = (RelativeMotion)(clone.motion.clone());
		clone.orbit = (Orbit)(clone.orbit.clone());
		clone.stats = (DottedVersion)(clone.stats.clone());
		
		return (clone);
	}
	
	// ----------------------------------------------------------------------
	// The apply() methods delegate to objects handling the actual processing.
	// ----------------------------------------------------------------------
	
	public final void apply(Matrix3x3 matrix)
	{
		this.state.applyTransform(matrix);
		
		// Visits children from last down to index 1. Index 0 is the state, handled above.
		for (int count = this.childCount; --count > 0; )
		{
			this.children[count].apply(matrix);
		}
		
		// A detached body has no parent, so its link, motion and orbit are skipped.
		if (!this.isDetached())
		{
			this.parentLink.apply(matrix);
			this.motion.applyTransform(matrix);
			this.orbit.applyTransform(matrix);
		}
	}
	
	public final void apply(Translation visitor)
	{
		this.state.applyTranslation(visitor);
		
		for (int count = this.childCount; --count > 0; )
		{
			this.children[count].apply(visitor);
		}
		
		if (!this.isDetached())
		{
			this.parentLink.apply(visitor);
		}
	}
	
	public final void apply(RigidTransform visitor)
	{
		this.state.applyFrame(visitor);
		
		for (int count = this.childCount; --count > 0; )
		{
			this.children[count].apply(visitor);
		}
		
		if (!this.isDetached())
		{
			this.parentLink.apply(visitor);
			this.motion.applyFrame(visitor);
			this.orbit.applyFrame(visitor);
		}
	}
	
	public final void apply(TimeShift visitor)
	{
		this.state.applyTimeShift(visitor);
		
		for (int count = this.childCount; --count > 0; )
		{
			this.children[count].apply(visitor);
		}
		
		if (!this.isDetached())
		{
			this.parentLink.apply(visitor);
		}
	}
	
	public final void apply(VelocityShift action)
	{
		this.state.applyVelocityShift(action);
		
		for (int count = this.childCount; --count > 0; )
		{
			this.children[count].apply(action);
		}
		
		if (!this.isDetached())
		{
			this.parentLink.apply(action);
		}
	}
	
	// ----------------------------------------------------------------------
	// The methods of the children collection.
	// ----------------------------------------------------------------------
	
	public final int getChildCount()
	{
		return (this.childCount);
	}
	
	public final boolean isLeaf()
	{
		return ((this.childCount == 0) ? (true) : (false));
	}
	
	public final boolean isSingleChild()
	{
		return ((this.childCount == 1) ? (true) : (false));
	}
	
	public final PhysicalBody getChild(int index)
	{
		// Index 0 gives the state and 1 up to childCount - 1 give satellites.
		assert ((index >= 0) && (index < this.childCount)) : index;
		
		return ((index == 0) ? (this.state) : (this.children[index]));
	}
	
	public final SingleBody getState()
	{
		return (this.state);
	}
	
	/** A family goes by the name of its own state. */
	public final String getName()
	{
		return (this.state.getName());
	}
	
	public final Body getSatellite(int index)
	{
		// Index 0 is refused here because slot 0 holds no body.
		assert ((index > 0) && (index < this.childCount)) : index;
		
		return (this.children[index]);
	}
	
	// ----------------------------------------------------------------------
	// Access to the parent link.
	// ----------------------------------------------------------------------
	
	public final Hub getParentLink()
	{
		return (this.parentLink);
	}
	
	public final Body getParent()
	{
		return (this.parentLink.parent);
	}
	
	public final boolean isDetached()
	{
		return ((this.parentLink.parent == null) ? (true) : (false));
	}
	
	public final boolean isDominant()
	{
		// The body dominates when its own state holds at least 90% of the
		// total mass.
		
		return ((this.state.getMass() >= (0.90d * this.getMass())) ? (true) : (false));
	}
	
	/**
	 * Walks up from the subject's parent, so a body is never its own ancestor. A null or detached
	 * subject gives false.
	 */
	public final boolean isAncestorOf(Body subject)
	{
		Body node = subject;
		
		for (node = subject; node != null; )
		{
			if ((node = node.parentLink.parent) == this)
			{
				return (true);
			}
		}
		
		return (false);
	}
	
	// ----------------------------------------------------------------------
	// Orbital elements and derived quantities.
	// ----------------------------------------------------------------------
	
	/**
	 * Period of one revolution; positive infinity when the orbit is not
	 * closed. The parent link's index is temporarily set to this body's index
	 * for the calculation.
	 */
	public final double getPeriod()
	{
		// The period is 2π·sqrt(a³/μ). For example a = 1 and μ = 4π² give 1.
		if (this.orbit.eccentricity < 1.0d)
		{
			int childIndex = 0;
			
			// When the stored index is stale, the real index is set and the position recomputed.
			// After the period is taken, the old index is restored and the position recomputed
			// again.
			if ((childIndex = this.getIndexInParent()) == this.parentLink.index)
			{
				return (6.283185307179586476925286766559d * Math.sqrt((this.orbit.semiMajorAxis * this.orbit.semiMajorAxis * this.orbit.semiMajorAxis) / this.getGravParameter()));
			}
			else
			{
				int storedIndex = this.parentLink.index;
				
				this.parentLink.setIndex(childIndex);
				
				this.updatePosition();
				
				double period = 6.283185307179586476925286766559d * Math.sqrt((this.orbit.semiMajorAxis * this.orbit.semiMajorAxis * this.orbit.semiMajorAxis) / this.getGravParameter());
				
				this.parentLink.setIndex(storedIndex);
				
				this.updatePosition();
				
				return (period);
			}
		}
		else
		{
			return (Double.POSITIVE_INFINITY);
		}
	}
	
	public final Orbit getOrbit()
	{
		return (this.orbit);
	}
	
	/**
	 * Returns the eccentricity of the orbit.
	 */
	public final double getEccentricity()
	{
		return (this.orbit.eccentricity);
	}
	
	/**
	 * Returns the longitude of periapsis plus the eccentric anomaly,
	 * normalized when the orbit is closed.
	 */
	public final double getEccentricLongitude()
	{
		double longitude = this.orbit.longitudeOfPeriapsis + this.orbit.getEccentricAnomaly();
		return ((this.orbit.eccentricity < 1.0d) ? (MathUtil.wrapPositive(longitude)) : (longitude));
	}
	
	/**
	 * Returns the longitude of periapsis plus the mean anomaly, normalized
	 * when the orbit is closed.
	 */
	public final double getMeanLongitude()
	{
		double mean = this.orbit.longitudeOfPeriapsis + this.orbit.getMeanAnomaly();
		return ((this.orbit.eccentricity < 1.0d) ? (MathUtil.wrapPositive(mean)) : (mean));
	}
	
	/**
	 * For a root this is G times its own mass. Otherwise it is G times the sum of its mass and the
	 * parent's mass.
	 */
	public final double getGravParameter()
	{
		if (this.parentLink.isRoot())
		{
			return (6.6725985e-11 * this.getMass());
		}
		else
		{
			double parameter = 6.6725985e-11 * (this.getMass() + this.parentLink.getMass());
			
			if (this.subtractSatelliteMass)
			{
				double temp = this.parentLink.getLuminosity();
				
				assert (temp >= 0.0d) : temp;
				
				// Only a positive luminosity subtracts, and zero leaves the parameter unchanged.
				// Negative values trip the asserts when assertions are enabled.
				if (temp > 0.0d)
				{
					parameter -= (this.getRadiationPressureFactor() * temp);
				}
				
				temp = this.getLuminosity();
				
				assert (temp >= 0.0d) : temp;
				
				if (temp > 0.0d)
				{
					parameter -= (this.parentLink.getRadiationPressureFactor() * temp);
				}
			}
			
			return (parameter);

		}
	}
	
	/** Sets the eccentricity of the orbit. */
	public final void setEccentricity(double value)
	{
		this.orbit.setEccentricity(value);
	}
	
	/** Sets the semi-major axis of the orbit. */
	public final void setSemiMajorAxis(double value)
	{
		this.orbit.setSemiMajorAxis(value);
	}
	
	/** Sets the inclination of the orbit. */
	public final void setInclination(double value)
	{
		this.orbit.setInclination(value);
	}
	
	public final void setNodeLongitude(double value)
	{
		this.orbit.setAscendingNode(value);
	}
	
	/** Sets the longitude of periapsis of the orbit. */
	public final void setLongitudeOfPeriapsis(double value)
	{
		this.orbit.setLongitudeOfPeriapsis(value);
	}
	
	/** Sets the true longitude of the orbit. */
	public final void setTrueLongitude(double value)
	{
		this.orbit.setTrueLongitude(value);
	}
	
	/** Sets the true anomaly of the orbit. */
	public final void setTrueAnomaly(double value)
	{
		this.orbit.setTrueAnomaly(value);
	}
	
	/** Sets the eccentric anomaly of the orbit. */
	public final void setEccentricAnomaly(double value)
	{
		this.orbit.setEccentricAnomaly(value);
	}
	
	/**
	 * Recomputes the orbital elements from the position and velocity relative
	 * to the parent.
	 */
	public final void updateElements()
	{
		this.orbit.setFromStateVector(this.getGravParameter(), this.motion);
	}
	
	/**
	 * A root has no relative motion, so both vectors become NaN. The orbit below is still
	 * recomputed from them.
	 */
	public final void updatePosition()
	{
		if (this.parentLink.isRoot())
		{
			this.motion.position.set(Double.NaN, Double.NaN, Double.NaN);
			this.motion.velocity.set(Double.NaN, Double.NaN, Double.NaN);
		}
		else
		{
			MutableVector childPosition = this.getPosition();
			MutableVector parentPosition = this.parentLink.getPosition();
			
			this.motion.position.set
			(
				(childPosition.getX() - parentPosition.getX()),
				(childPosition.getY() - parentPosition.getY()),
				(childPosition.getZ() - parentPosition.getZ())
			);
			
			((Vector3) this.motion.velocity.transform(this.getVelocity())).subtract(this.parentLink.getVelocity());
		}
		
		this.updateElements(); // starting from position & velocity
	}
	
	public final void applyToState()
	{
		((MutableVector) this.getPosition().assign(this.parentLink.getPosition())).add(this.motion.position.getX(), this.motion.position.getY(), this.motion.position.getZ());
		((Vector3) this.getVelocity().transform(this.parentLink.getVelocity())).add(this.motion.velocity);
	}
	
	/**
	 * Sets the relative motion from the orbital elements first, then derives the absolute state
	 * from the parent's.
	 */
	public final void updateOrbitState()
	{
		this.motion.setFromOrbitalElements(this.getGravParameter(), this.orbit);
		
		this.applyToState();
	}
	
	// ----------------------------------------------------------------------
	// The modifiers to the primary hierarchy.
	// ----------------------------------------------------------------------
	
	public final void addChild(Body child)
	{
		// The child must be detached; it is appended last. A full array doubles, with at least ten
		// slots: a count of 10 grows to 20.
		assert (child.isDetached()) : child;
		
		if (this.childCount == this.children.length)
		{
			this.ensureChildCapacity(Math.max(this.childCount << 1, 10));
		}
		
		this.children[this.childCount++] = child;
		child.parentLink.setParent(this);
	}
	
	public final void insertChild(int index, Body child)
	{
		// The index runs from 1 to childCount. childCount appends; any other index shifts later
		// children one slot right.
		assert ((index > 0) && (index <= this.childCount)) : index;
		assert (child.isDetached()) : child;
		
		if (this.childCount == this.children.length)
		{
			this.ensureChildCapacity(Math.max(this.childCount << 1, 10));
		}
		
		System.arraycopy(this.children, index, this.children, index + 1, this.childCount - index);
		++this.childCount;
		this.children[index] = child;
		child.parentLink.setParent(this);
	}
	
	public final void removeAllChildren()
	{
		for (int i = this.childCount; --i > 0; )
		{
			Body child = this.getSatellite(i);
			
			assert (!child.isDetached()) : child;
			
			child.parentLink.setParent((Body)(null));
			this.children[i] = null;
		}
		// Resetting to 1 keeps the state as child 0 and drops all satellites.
		this.childCount = 1;
	}
	
	public final Body removeChildAt(int index)
	{
		assert ((index > 0) && (index < this.childCount)) : index;
		
		Body child = this.getSatellite(index);
		
		assert (!child.isDetached()) : child;
		
		// Closes the gap by shifting the later children one slot left.
		System.arraycopy(this.children, index + 1, this.children, index, this.childCount - index - 1);
		this.children[--this.childCount] = null;
		child.parentLink.setParent((Body)(null));
		
		return (child);
	}
	
	/**
	 * Returns the removed index, or -1 when the body is not a child.
	 */
	public final int removeChild(Body child)
	{
		int index = -1;
		if ((index = this.indexOfChild(child)) > 0)
		{
			this.removeChildAt(index);
		}
		return (index);
	}
	
	public final int indexOfChild(Body child)
	{
		// Linear search; the children are not assumed to be sorted.
		
		int start = 1, upper = this.childCount;
		this.checkRange(start, upper);
		
		// Compares by identity, not by equals.
		for (int i = start; i < upper; i++)
		{
			Body test = this.getSatellite(i);
			
			if (test == child)
			{
				return (i);
			}
		}
		
		return (-1);
	}
	
	/**
	 * Sorts children from start up to, but not including, upper. The range must start at 1 or more
	 * and end at childCount or less. The comparator receives Body objects.
	 */
	public final void sortChildren(Comparator comparator, int start, int upper)
	{
		this.checkRange(start, upper);
		
		Arrays.sort(this.children, start, upper, comparator);
	}
	
	/**
	 * Returns the index of this body among its parent's children, trying the
	 * index stored in the parent link first.
	 */
	public final int getIndexInParent()
	{
		// The body must have a parent; a null parent throws NullPointerException.
		Body parent = this.parentLink.parent;
		
		int i = 0;
		
		if (parent.getChild(this.parentLink.index) == this)
		{
			return (this.parentLink.index);
		}
		else
		{
			do { i++; } while (parent.getChild(i) != this); return (i);
		}
	}
	
	// ----------------------------------------------------------------------
	// Workers for the tree management methods.
	// ----------------------------------------------------------------------
	
	private void ensureChildCapacity(int capacity)
	{
		// Only ever grows. Copies the first childCount slots, including the unused slot 0.
		if (capacity > this.children.length)
		{
			Body[] old = this.children;
			this.children = new Body[capacity];
			System.arraycopy(old, 0, this.children, 0, this.childCount);
		}
	}
	
	private void checkRange(int startRange, int endRange)
	{
		// Valid only when 0 < start <= end <= childCount.
		if (!((startRange > 0) && (startRange <= endRange) && (endRange <= this.childCount)))
		{
			throw new IllegalArgumentException();
		}
	}
	
	// ----------------------------------------------------------------------
	// The Comparable interface implementation.
	// ----------------------------------------------------------------------
	
	public final int compareTo(Object object)
	{
		// Orders by state number, ascending. Equal numbers compare as 0 even for different bodies.
		Body objectBody = (Body)object;
		
		if (this.state.number < objectBody.state.number)
		{
			return (-1);
		}
		else if (this.state.number > objectBody.state.number)
		{
			return (1);
		}
		else
		{
			return (0);
		}
	}
}
