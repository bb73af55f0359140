/*
 * Holds a position and a velocity as six separate TimeValue components, each built reflectively
 * from a caller-chosen class. Getters read getValue and setters write setValue on the matching
 * component. The addTo group forwards to setStep and the subtractFrom group to setScale, so how
 * those calls alter a value rests on the TimeValue class in use. clear resets every component
 * through setValue(0.0), and toString prints position then velocity.
 */
package syvidor;

import java.lang.reflect.InvocationTargetException;

/**
*   (for Java) A state vector of position and velocity components.
*/
public final class StateVector
{
    //------------------------------------------------------------------
    public TimeValue posX, posY, posZ, velX, velY, velZ;
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    public StateVector ()
    {
        // Defaults the component type to DoubleTimeValue.
        this(DoubleTimeValue.class);
        
        return;
    }
    
    
    /**
     * sampleType needs a public no-argument constructor and must produce TimeValue instances. A
     * class that is not a TimeValue makes the cast throw ClassCastException, which none of the
     * catches below handles.
     */
    public StateVector (Class sampleType)
    {
        try
        {
            // Each call builds a separate instance, so the six components share no state.
            this.posX = (TimeValue)sampleType.getConstructor().newInstance();
            this.posY = (TimeValue)sampleType.getConstructor().newInstance();
            this.posZ = (TimeValue)sampleType.getConstructor().newInstance();
            
            this.velX = (TimeValue)sampleType.getConstructor().newInstance();
            this.velY = (TimeValue)sampleType.getConstructor().newInstance();
            this.velZ = (TimeValue)sampleType.getConstructor().newInstance();
        }
        catch (NoSuchMethodException noSuchEx)
        {
            // Reflection failures are only printed and construction still returns. The component
            // being built and all later ones stay null, so later accessors on them throw
            // NullPointerException.
            noSuchEx.printStackTrace();
        }
        catch (InstantiationException instEx)
        {
            // Thrown when sampleType is abstract or an interface.
            instEx.printStackTrace();
        }
        catch (IllegalAccessException illAcEx)
        {
            // Thrown when the class or its constructor cannot be accessed from here.
            illAcEx.printStackTrace();
        }
        catch (InvocationTargetException targetEx)
        {
            // Wraps an exception thrown inside the TimeValue constructor itself.
            targetEx.printStackTrace();
        }
        
        return;
    }
    
    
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
        
        
        sb = new StringBuilder();
        // Output looks like (1.0, 2.0, 3.0) : (0.5, 0.0, 0.0), position first and then velocity,
        // with each value read through getValue.
        sb.append("(").append(this.posX.getValue()).append(", ").append(this.posY.getValue()).append(", ").append(this.posZ.getValue()).append(")");
        sb.append(" : ");
        sb.append("(").append(this.velX.getValue()).append(", ").append(this.velY.getValue()).append(", ").append(this.velZ.getValue()).append(")");
        
        return (sb.toString());
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    public final double getPosX ()
    {
        // Each getter returns the component's current getValue with no caching.
        return (this.posX.getValue());
    }
    
    
    public final double getPosY ()
    {
        return (this.posY.getValue());
    }
    
    
    public final double getPosZ ()
    {
        return (this.posZ.getValue());
    }
    
    
    public final double getVelX ()
    {
        return (this.velX.getValue());
    }
    
    
    public final double getVelY ()
    {
        return (this.velY.getValue());
    }
    
    
    public final double getVelZ ()
    {
        return (this.velZ.getValue());
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    public final void setPosX (double value)
    {
        // Setters hand the value straight to setValue on the matching component.
        this.posX.setValue(value);
        
        return;
    }
    
    
    public final void setPosY (double value)
    {
        this.posY.setValue(value);
        
        return;
    }
    
    
    public final void setPosZ (double value)
    {
        this.posZ.setValue(value);
        
        return;
    }
    
    
    public final void setVelX (double value)
    {
        this.velX.setValue(value);
        
        return;
    }
    
    
    public final void setVelY (double value)
    {
        this.velY.setValue(value);
        
        return;
    }
    
    
    public final void setVelZ (double value)
    {
        this.velZ.setValue(value);
        
        return;
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    public final void addToPosX (double value)
    {
        // Passes the argument to setStep, not setValue, so the effect on posX's value depends on
        // the TimeValue implementation.
        this.posX.setStep(value);
        
        return;
    }
    
    
    public final void addToPosY (double value)
    {
        this.posY.setStep(value);
        
        return;
    }
    
    
    public final void addToPosZ (double value)
    {
        this.posZ.setStep(value);
        
        return;
    }
    
    
    public final void addToVelX (double value)
    {
        this.velX.setStep(value);
        
        return;
    }
    
    
    public final void addToVelY (double value)
    {
        this.velY.setStep(value);
        
        return;
    }
    
    
    public final void addToVelZ (double value)
    {
        this.velZ.setStep(value);
        
        return;
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    public final void subtractFromPosX (double value)
    {
        // Passes the argument to setScale on posX. No subtraction happens in this method.
        this.posX.setScale(value);
        
        return;
    }
    
    
    public final void subtractFromPosY (double value)
    {
        this.posY.setScale(value);
        
        return;
    }
    
    
    public final void subtractFromPosZ (double value)
    {
        this.posZ.setScale(value);
        
        return;
    }
    
    
    public final void subtractFromVelX (double value)
    {
        this.velX.setScale(value);
        
        return;
    }
    
    
    public final void subtractFromVelY (double value)
    {
        this.velY.setScale(value);
        
        return;
    }
    
    
    public final void subtractFromVelZ (double value)
    {
        this.velZ.setScale(value);
        
        return;
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    /**
    *   Clear all of the state vector's values to zero.
    */
    public final void clear ()
    {
        // Position and velocity are both zeroed, and the six component objects stay in place.
        this.posX.setValue(0.0);
        this.posY.setValue(0.0);
        this.posZ.setValue(0.0);
        
        this.velX.setValue(0.0);
        this.velY.setValue(0.0);
        this.velZ.setValue(0.0);
        
        return;
    }
    //------------------------------------------------------------------
}


// end of file
