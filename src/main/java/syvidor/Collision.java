package syvidor;

/**
*   (For Java) A collision instance.
*/
public final class Collision
implements Comparable
{
    //------------------------------------------------------------------
    /**
    *   The pair interaction integrator of this collision.
    */
    PairInteraction     integrator;
    
    /**
    *   The two elements that experienced the collision.
    */
    ElementRecord       bodyA, bodyB;
    
    /**
    *   The interval of time of the integration that found this collision.
    */
    double              timInt;
    
    /**
    *   The time that the collision occurs.
    */
    double              time;
    
    /**
    *   The next free instance in the pool's free list.
    */
    Collision           nextFree;
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    private Collision ()
    {
        
        return;
    }
    
    
    Collision (PairInteraction integrator, ElementRecord bodyA, ElementRecord bodyB, double timInt, double time)
    {
        this.integrator = integrator;
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        this.timInt = timInt;
        this.time = time;
        
        return;
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    @Override
    protected final void finalize ()
    throws Throwable
    {
        super.finalize();
        
        return;
    }
    
    
    @Override
    public final String toString ()
    {
        StringBuilder sb;
        
        
        sb = new StringBuilder(128);
        sb.append(this.integrator);
        sb.append(", ");
        sb.append(this.bodyA);
        sb.append(":");
        sb.append(this.bodyB);
        sb.append(", timInt = ");
        sb.append(this.timInt);
        sb.append(", time = ");
        sb.append(this.time);
        
        return (sb.toString());
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    public final PairInteraction getIntegrator ()
    {
        return (this.integrator);
    }
    
    
    
    public final ElementRecord getBodyA ()
    {
        return (this.bodyA);
    }
    
    
    public final ElementRecord getBodyB ()
    {
        return (this.bodyB);
    }
    
    
    public final double getTimeInt ()
    {
        return (this.timInt);
    }
    
    
    public final void setBodyA (ElementRecord bodyA)
    {
        this.bodyA = bodyA;
        
        return;
    }
    
    
    public final void setBodyB (ElementRecord bodyB)
    {
        this.bodyB = bodyB;
        
        return;
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    /**
    *   Compare this object with another Collision instance.
    *
    *   @return a negative number if this instance is less than the other, zero if they
    *       are equal, and a positive number if this object is greater than the other
    */
    public final int compareTo (Object object)
    {
        Collision instance = (Collision)object;
        
        
        return (Double.compare(this.time, instance.time));
    }
    //------------------------------------------------------------------
}


// end of file
