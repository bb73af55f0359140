/*
 * Keeps a running mass-weighted average of location and motion over the first count bodies of a
 * FamilyNode segment. Body 0 is the segment's own properties and body i is its child i. setSegment
 * seeds the sums from body 0, and setCount grows or shrinks that prefix one body at a time by
 * adding or undoing each body's weighted share. The transform methods apply rotations,
 * displacements and affine maps to the stored averages in place. While initialized is false, only
 * the count is stored and the getters fall back to BodySystem's mass, location and motion.
 */
package syvidor;

/**
 * Calculates the weighted center of a pool of bodies.
 */
public final class CentroidEstimator
  extends BodySystem
{


//{{{ MEMBER VARIABLES
  
  private FamilyNode segment;
   
   /**
    * Number of bodies folded into the sums: 0 when segment is null, otherwise from 1 to
    * segment.getChildCount().
    */
   private int count;
   
   /**
    * Set by the constructor; while false, setCount records only the count and the getters defer to
    * BodySystem.
    */
   private boolean initialized;
   
   
   /**
    * Total mass of the counted bodies, the divisor that turns the weighted totals back into
    * averages.
    */
   private double weight;
   
   private Position centroid;
   
   /**
    * Mass-weighted average of the counted bodies' motion, updated in the same steps as centroid.
    */
   private Vector3 moment;
   
//}}}

/**
 * Constructs an empty instance.
 */
  public CentroidEstimator()
  {
    super();
    
    // A new instance starts with initialized false, so this block runs and allocates both vectors
    // before setSegment and setCount write to them.
    if (!this.initialized)
    {
      this.initialized = true;
      if (this.centroid == null)
      {
        this.centroid = new Vector3d();
        
        this.moment = new DoubleVector3();
      }
      
      final int count = this.count;
      // With no segment yet, this zeroes weight, centroid and moment and leaves count at 0, which
      // setCount(0) then accepts.
      setSegment (this.segment);
      setCount (count);
    }
    
    setSegment ((FamilyNode) null);
  }
//public CentroidEstimator ()


// Java: Cloneable

  @Override
  public final boolean equals (
      final Object that
    )
  {
    // Only the segment and count are compared, not the cached weight or vectors, which setCount
    // derives from those two.
    if ((that != null) && (this.getClass() == that.getClass()))
    {
      final CentroidEstimator obj = (CentroidEstimator) that;
      
      return
        ((this.segment == obj.segment) || ((this.segment != null) && this.segment.equals (obj.segment))) &&
        (this.count == obj.count);
    }
    else return false;
  }
//public final boolean equals (Object)

/**
 * Returns an exact copy of this object.
 */
  @Override
  public final Object clone()
  {
    final CentroidEstimator obj = (CentroidEstimator) super.clone();
    
    // Gives the copy the results of centroid.clone() and moment.clone() in place of the vector
    // references it would otherwise share with this instance.
    if (obj.centroid != null)
    {
      obj.centroid = (Position) obj.centroid.clone();
      
      obj.moment = (Vector3) obj.moment.clone();
    }
    
    return obj;
  }
//public final Object clone ()

// AffineTransform

  public final void transform (
      final RotationMatrix factor
    )
  {
    // Skipped when there is no segment, so an empty estimator keeps the zero vectors that
    // setSegment(null) left.
    if (this.initialized && (this.segment != null))
    {
      this.centroid.visit (factor);
      
      this.moment.visit (factor);
    }
  }
//public final void transform (RotationMatrix)

  public final void transform (
      final Vector33 displace
    )
  {
    if (this.initialized && (this.segment != null))
    {
      this.centroid.visit (displace);
      
      this.moment.visit (displace);
    }
  }
//public final void transform (Vector33)

  public final void transform (
      final AffineTransform2 affine
    )
  {
    if (this.initialized && (this.segment != null))
    {
      this.centroid.visit (affine);
      
      this.moment.visit (affine);
    }
  }
//public final void transform (AffineTransform2)

  public final void setHandler (
      final MutableDouble height
    )
  {
    if (this.initialized)
    {
      final FamilyNode segment = this.segment;
    }
  }
//public final void setHandler (MutableDouble)


  public final boolean isInitialized()
  {
    return this.initialized;
  }
//public final boolean isInitialized ()

  public final double getWeight()
  {
    if (this.initialized) return this.weight;
    else                  return super.getMass();
  }
//public final double getWeight ()

  public final Position getCentroid()
  {
    if (this.initialized) return this.centroid;
    else                  return super.getLocation();
  }
//public final Position getCentroid ()

  public final Vector3 getMoment()
  {
    if (this.initialized) return this.moment;
    else                  return super.getMotion();
  }
//public final Vector3 getMoment ()

  public final int size()
  {
    return this.count;
  }
  
  @Override
  public final int getChildCount()
  {
    return this.count;
  }
//public final int size ()

  @Override
  public final boolean isEmpty()
  {
    return (size() == 0);
  }
//public final boolean isEmpty ()


  public final FamilyNode getSegment()
  {
    return this.segment;
  }
//public final FamilyNode getSegment ()

  @Override
  public final CelestialObject getNode (
      final int index
    )
  {
    // Index 0 maps to the segment's own properties and any higher index to that child, the same
    // order in which setCount accumulates bodies.
    assert (0 <= index) && (index < this.count) : index;
    
    if (this.segment == null) return null;
    else
    if (index == 0) return this.segment.getProperties();
    else            return this.segment.getChild (index);
  }
//public final CelestialObject getNode (int)

  private CelestialBody firstSegment()
  {
    if (this.segment == null) return null;
    else                      return this.segment.getProperties();
  }
//private CelestialBody firstSegment ()

  public final void setCount (
      final int count
    )
  {
    // With no segment, only a count of 0 is allowed and nothing changes.
    if (this.segment == null)
    {
      assert (count == 0) : count;
      
      return;
    }
    else assert
    
      (0 < count) && (count <= this.segment.getChildCount()) : count;
    
    if (this.initialized)
    {
      // When the target is half the current count or less, restarting from body 0 takes fewer
      // steps than removing bodies one by one. For example, going from 10 to 3 gives 10 >= 6, so
      // the sums reset to one body and bodies 1 and 2 are added. Going from 10 to 8 gives 10 >=
      // 16, which fails, so bodies 9 and 8 are removed.
      if (this.count >= (count << 1))
      {
        this.weight = firstSegment().getMass();
        
        this.centroid.transform ((Object) firstSegment().getLocation());
        
        this.moment.transform ((Object) firstSegment().getMotion());
        
        // The sums now describe body 0 alone, the same starting state setSegment sets up.
        this.count = 1;
      }
      
    // Unaccumulate the removed bodies.
      while (this.count > count)
      {
        // Removes the last counted body, index count - 1. Each average is turned back into a
        // weighted total W*c, the body's m*p is subtracted, and the result is divided by W - m.
        // For example, W 3 with x 2, minus a body of mass 1 at x 4, gives (6 - 4) / 2 = 1.
        final FamilyNode child = this.segment.getChild (this.count - 1);
        
        final double rznChild = child.getMass();
        
        final Position ref_obj = child.getLocation();
        
        this.centroid.set (
          this.weight * this.centroid.getX() - (rznChild * ref_obj.getX()),
          this.weight * this.centroid.getY() - (rznChild * ref_obj.getY()),
          this.weight * this.centroid.getZ() - (rznChild * ref_obj.getZ())
        );
        
        final Vector3 ref_vec = child.getMotion();
        
        this.moment.set (
          this.weight * this.moment.getX() - (rznChild * ref_vec.getX()),
          this.weight * this.moment.getY() - (rznChild * ref_vec.getY()),
          this.weight * this.moment.getZ() - (rznChild * ref_vec.getZ())
        );
        
        this.weight = this.weight - rznChild;
        
        // The weight is updated before this division, so the average is taken over the new total.
        this.centroid.scale (1.0 / this.weight);
        
        this.moment.scale (1.0 / this.weight);
        
        this.count -= 1;
      }
      
    // Accumulate the next bodies.
      while (this.count < count)
      {
        // Adds the body at index count as (W*c + m*p) / (W + m). For example, W 2 at x 1 plus a
        // body of mass 1 at x 4 gives (2 + 4) / 3 = 2.
        final FamilyNode child = this.segment.getChild (this.count);
        
        final double rznChild = child.getMass();
        
        final Position ref_obj = child.getLocation();
        
        this.centroid.set (
          this.weight * this.centroid.getX() + (rznChild * ref_obj.getX()),
          this.weight * this.centroid.getY() + (rznChild * ref_obj.getY()),
          this.weight * this.centroid.getZ() + (rznChild * ref_obj.getZ())
        );
        
        final Vector3 ref_vec = child.getMotion();
        
        this.moment.set (
          this.weight * this.moment.getX() + (rznChild * ref_vec.getX()),
          this.weight * this.moment.getY() + (rznChild * ref_vec.getY()),
          this.weight * this.moment.getZ() + (rznChild * ref_vec.getZ())
        );
        
        this.weight = this.weight + rznChild;
        
        this.centroid.scale (1.0 / this.weight);
        
        this.moment.scale (1.0 / this.weight);
        
        this.count += 1;
      }
    }
    else this.count = count;
  }
//public final void setCount (int)

  public final void setSegment (
      final FamilyNode segment
    )
  {
    this.segment = segment;
    // A non-null segment always starts with its own body counted, so count is 1 and the sums
    // describe body 0.
    this.count   = (segment == null) ? 0 : 1;
    
    if (this.initialized)
    {
      if (segment == null)
      {
        this.weight = 0.0;
        
        this.centroid.setZero();
        this.moment.setZero();
        
        return;
      }
      else
      {
        // Loads the one-body starting state from the segment's properties: its mass, location and
        // motion.
        this.weight = firstSegment().getMass();
        
        this.centroid.transform ((Object) firstSegment().getLocation());
        
        this.moment.transform ((Object) firstSegment().getMotion());
      }
    }
  }
//public final void setSegment (FamilyNode)

/**
 * Replaces this estimator's value with that of the given estimator.
 */
public final CentroidEstimator copyFrom (
      final CentroidEstimator nbrGroup
    )
  {
    this.segment = nbrGroup.segment;
    this.count   = nbrGroup.count;
    
    if (this.initialized)
    {
      // Reads through the getters, so a source that is not initialized supplies its BodySystem
      // mass, location and motion instead of its own fields.
      this.weight = nbrGroup.getWeight();
      
      this.centroid.transform ((Object) nbrGroup.getCentroid());
      
      this.moment.transform ((Object) nbrGroup.getMoment());
    }
    
    return this;
  }
//public final CentroidEstimator copyFrom (CentroidEstimator)

/**
 * Direct assignment of the segment reference.
 */
  protected final void setSegmentRaw (
      final FamilyNode segment
    )
  {
    // Changes only the reference; count and the sums are left as they were, so the caller must
    // bring them in line with the new segment.
    this.segment = segment;
  }
//protected final void setSegmentRaw (FamilyNode)

  public static void init() {}


}
//public final class CentroidEstimator
