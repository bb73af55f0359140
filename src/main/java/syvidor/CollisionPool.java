package syvidor;

/**
*   A pool of reusable Collision instances.  A new instance is allocated whenever one is requested
*   while the free list is empty; released instances are pushed onto the free list for reuse.
*/
public final class CollisionPool
{
    //------------------------------------------------------------------
    /**
    *   The head of the free list.
    */
    private Collision freeHead;
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    @Override
    protected final void finalize ()
    throws Throwable
    {
        super.finalize();
        
        return;
    }
    
    
    /** Convert to a String instance.
    *
    *   @return a String that represents this pool
    */
    @Override
    public final String toString ()
    {
        return ("size=" + this.countFree());
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    /** Acquire (retrieve) a Collision instance from this CollisionPool.
    *
    *   @return a Collision instance
    */
    public final Collision acquire (PairInteraction integrator, ElementRecord bodyA, ElementRecord bodyB, double timInt, double time)
    {
        Collision col;
        
        
        // If there are no free objects available, then allocate a new object.  Otherwise
        // take the head of the free list.
        if (this.freeHead == null)
        {
            col = new Collision(integrator, bodyA, bodyB, timInt, time);
        }
        else
        {
            col = this.freeHead;
            this.freeHead = col.nextFree;
            
            col.integrator = integrator;
            col.bodyA = bodyA;
            col.bodyB = bodyB;
            col.timInt = timInt;
            col.time = time;
        }
        
        return (col);
    }
    
    
    /** Release (recycle) a Collision instance back into this CollisionPool.
    *
    *   @param  col is a Collision instance to recycle
    */
    public final void release (Collision col)
    {
        assert (!contains(this.freeHead, col)) : col;
        col.nextFree = this.freeHead;
        this.freeHead = col;
        
        return;
    }
    
    
    /**
    *   Check whether the passed instance is already in the free list starting at the passed head.
    */
    private static boolean contains (Collision head, Collision col)
    {
        Collision node;
        
        
        for (node = head; node != null; node = node.nextFree)
        {
            if (node == col)
            {
                return (true);
            }
        }
        
        return (false);
    }
    
    
    /**
    *   Count the instances in the free list.
    */
    private int countFree ()
    {
        Collision col;
        int count;
        
        
        count = 0;
        for (col = this.freeHead; col != null; col = col.nextFree)
        {
            ++count;
        }
        
        return (count);
    }
    //------------------------------------------------------------------
}


// end of file
