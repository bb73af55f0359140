/*
 * Moves a whole BodySystem by moving one vector: every change to this vector is also applied to
 * the location of each child node of the group. addComponents and subtractComponents do the
 * broadcasting, shifting the children first and then this vector. The set family and copyFrom
 * express a move as a delta from the group's current location, and scale shifts the children by (s
 * - 1) times that location.
 */
package syvidor;

/**
*   A special Vector3d that offsets all bodies in an instance of BodySystem by the components of
*   a given vector.
*/
final class BroadcastVector
extends Vector3d
{
    //------------------------------------------------------------------
    private BodySystem               group;
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    public BroadcastVector (BodySystem group)
    {
        super();
        
        this.group = group;
        
        return;
    }
    
    
    public BroadcastVector (BodySystem group, double x, double y, double z)
    {
        super(x, y, z);
        
        this.group = group;
        
        return;
    }
    
    
    @Override
    public final Position copyFrom (Position p)
    {
        // Goes through the broadcasting set, so copying a position also moves every child.
        this.set(p.getX(), p.getY(), p.getZ());
        
        return (this);
    }
    
    
    @Override
    public final void setX (double x)
    {
        // The delta is measured from the group's location, not from this vector's x. With a
        // location x of 1 and a new x of 4, every child and this vector move by +3.
        this.subtractComponents(this.group.getLocation().getX(), 0.0, 0.0);
        this.addComponents(x, 0.0, 0.0);
        
        return;
    }
    
    
    @Override
    public final void setY (double y)
    {
        this.subtractComponents(0.0, this.group.getLocation().getY(), 0.0);
        this.addComponents(0.0, y, 0.0);
        
        return;
    }
    
    
    @Override
    public final void setZ (double z)
    {
        this.subtractComponents(0.0, 0.0, this.group.getLocation().getZ());
        this.addComponents(0.0, 0.0, z);
        
        return;
    }
    
    
    @Override
    public final void set (double x, double y, double z)
    {
        Position center;
        
        
        center = this.group.getLocation();
        
        // The net shift is the target minus the group location. A location of (1, 2, 3) and set(4,
        // 2, 3) move each child by (3, 0, 0). This vector lands on the target only if it held that
        // location beforehand.
        this.subtractComponents(center.getX(), center.getY(), center.getZ());
        this.addComponents(x, y, z);
        
        return;
    }
    
    
    @Override
    public final Position add (Vector3 v)
    {
        this.addComponents(v.getX(), v.getY(), v.getZ());
        
        return (this);
    }
    
    
    @Override
    public final Vector3d addScaled (Vector3 v, double s)
    {
        this.addComponents(s * v.getX(), s * v.getY(), s * v.getZ());
        
        return (this);
    }
    
    
    @Override
    public final Position addComponents (double x, double y, double z)
    {
        int end;
        
        
        // The count is read once. An empty group skips the loop, and only this vector moves.
        end = this.group.getChildCount();
        while (--end >= 0)
        {
            this.group.getNode(end).getLocation().addComponents(x, y, z);
        }
        
        super.addComponents(x, y, z);
        
        return (this);
    }
    
    
    @Override
    public final Position subtractComponents (double x, double y, double z)
    {
        int end;
        
        
        end = this.group.getChildCount();
        while (--end >= 0)
        {
            this.group.getNode(end).getLocation().subtractComponents(x, y, z);
        }
        
        super.subtractComponents(x, y, z);
        
        return (this);
    }
    
    
    @Override
    public final Vector3d scale (double s)
    {
        Position center;
        int end;
        
        
        center = this.group.getLocation();
        
        end = this.group.getChildCount();
        while (--end >= 0)
        {
            // With a location of (2, 0, 0) and s = 3, each child moves by (4, 0, 0), the same step
            // that takes (2, 0, 0) to (6, 0, 0).
            this.group.getNode(end).getLocation().addComponents((s - 1.0) * center.getX(), (s - 1.0) * center.getY(), (s - 1.0) * center.getZ());
        }
        super.scale(s);
        
        return (this);
    }
    
    
    final void setRaw (double x, double y, double z)
    {
        // Uses Vector3d's set rather than the override in this class, so the delta step performed
        // by set here does not run.
        super.set(x, y, z);
        
        return;
    }
    //------------------------------------------------------------------
}


// end of file
