package syvidor;

/**
*   (For Java) An element record.  Conceptually, this represents a particle.
*/
public final class ElementRecord extends PointMass
{
    //------------------------------------------------------------------
    /**
    *   The index of the record.
    */
    public int          index;
    
    /**
    *   The name of the particle.
    */
    public String       name;
    
    /**
    *   The operational status of the record.
    */
    public byte         status;
    
    /**
    *   The red offset value, which has to be adjusted by 0x80 to become the red component.
    *   The value zero represents the component 0x80.
    */
    private byte        red;
    
    /**
    *   The green offset value, which has to be adjusted by 0x80 to become the green component.
    *   The value zero represents the component 0x80.
    */
    private byte        green;
    
    /**
    *   The blue offset value, which has to be adjusted by 0x80 to become the blue component.
    *   The value zero represents the component 0x80.
    */
    private byte        blue;
    
    /**
    *   The mass of the particle.
    */
    public double       mass;
    
    /**
    *   The weight, used to weight the positions and velocities when records are merged or collide.
    */
    public double       weight;
    
    /**
    *   The radius of the particle.
    */
    public double       radius;
    
    /**
    *   The gravitational parameter with which the particle attracts others; zero for a body too
    *   light to count.
    */
    public double       charge;
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    public ElementRecord ()
    {
        this(1, MutableDouble.class);
        
        return;
    }
    
    
    public ElementRecord (int gridSize, Class sampleType)
    {
        super(gridSize, sampleType);
        
        return;
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    @Override
    public final String toString()
    {
        return (this.name);
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    /**
    *   Get the red component of the particle.
    */
    public final int getRed ()
    {
        return (this.red + 128);
    }
    
    
    /**
    *   Get the green component of the particle.
    */
    public final int getGreen ()
    {
        return (this.green + 128);
    }
    
    
    /**
    *   Get the blue component of the particle.
    */
    public final int getBlue ()
    {
        return (this.blue + 128);
    }
    
    
    /**
    *   Set the red component of the particle.
    *
    *   @param  red is the component, a value from 0 to 255
    */
    public final void setRed (int red)
    {
        this.red = (byte)(red - 128);
        
        return;
    }
    
    
    /**
    *   Set the green component of the particle.
    *
    *   @param  green is the component, a value from 0 to 255
    */
    public final void setGreen (int green)
    {
        this.green = (byte)(green - 128);
        
        return;
    }
    
    
    /**
    *   Set the blue component of the particle.
    *
    *   @param  blue is the component, a value from 0 to 255
    */
    public final void setBlue (int blue)
    {
        this.blue = (byte)(blue - 128);
        
        return;
    }
    //------------------------------------------------------------------
    
    
    //------------------------------------------------------------------
    @Override
    public final void reset ()
    {
        super.reset();
        
        this.index = 0;
        this.name = null;
        
        this.status = 0;
        this.red = 0;
        this.green = 0;
        this.blue = 0;
        
        this.mass = 0.0;
        this.weight = 0.0;
        this.radius = 0.0;
        this.charge = 0.0;
        
        return;
    }
    
    
    /**
    *   Negate the velocity components of this element record.
    */
    public final void negateVelocity ()
    {
        super.vx = -super.vx;
        super.vy = -super.vy;
        super.vz = -super.vz;
        
        return;
    }
    
    
    /**
    *   Merge the current instance with a passed instance.
    *   This method combines the characteristics of the two instances, putting the results into the current instance.
    *   This instance is adjusted to represent the conglomerate element, and the passed instance is adjusted
    *   to represent a simple, dark location empty of mass.
    *
    *   @param  instance is another record
    */
    public final void merge (ElementRecord instance)
    {
        double this_vol, that_vol, frac;
        double this_wt, that_wt;
        
        
        // Set the status of the new element.
        if (((this.status != 0.0) && (instance.mass > 0.0)))
        {
            this.status = 1;
        }
        // Merge the colour.  Attempt to approximate a merging of two spheres into a single.
        this_vol = 4.1887902047863905 * this.radius * this.radius * this.radius;
        that_vol = 4.1887902047863905 * instance.radius * instance.radius * instance.radius;
        frac = this_vol + that_vol;
        if (frac > 0.0)
        {
            frac = 1.0 / frac;
            this.setRed((int)(0.5 + frac * (((double)this.getRed() * this_vol) + ((double)instance.getRed() * that_vol))));
            this.setGreen((int)(0.5 + frac * (((double)this.getGreen() * this_vol) + ((double)instance.getGreen() * that_vol))));
            this.setBlue((int)(0.5 + frac * (((double)this.getBlue() * this_vol) + ((double)instance.getBlue() * that_vol))));
        }
        else
        {
            this.setRed((int)(0.5 + 0.5 * (double)(this.getRed() + instance.getRed())));
            this.setGreen((int)(0.5 + 0.5 * (double)(this.getGreen() + instance.getGreen())));
            this.setBlue((int)(0.5 + 0.5 * (double)(this.getBlue() + instance.getBlue())));
        }
        // Merge the radius.  Calculate the volume as defined above, add, find the new radius.
        frac = this_vol + that_vol;
        this.radius = Math.cbrt(0.238732414637843 * frac);
        // Merge the mass.
        this.mass += instance.mass;
        // Merge the weight.
        this_wt = this.weight;
        that_wt = instance.weight;
        frac = this_wt + that_wt;
        if (frac > 0.0)
        {
            frac = 1.0 / frac;
            this.x = (this.x * this_wt + instance.x * that_wt) * frac;
            this.y = (this.y * this_wt + instance.y * that_wt) * frac;
            this.z = (this.z * this_wt + instance.z * that_wt) * frac;
            this.vx = (this.vx * this_wt + instance.vx * that_wt) * frac;
            this.vy = (this.vy * this_wt + instance.vy * that_wt) * frac;
            this.vz = (this.vz * this_wt + instance.vz * that_wt) * frac;
        }
        else
        {
            this.x = 0.5 * (this.x + instance.x);
            this.y = 0.5 * (this.y + instance.y);
            this.z = 0.5 * (this.z + instance.z);
            this.vx = 0.5 * (this.vx + instance.vx);
            this.vy = 0.5 * (this.vy + instance.vy);
            this.vz = 0.5 * (this.vz + instance.vz);
        }
        this.weight = this_wt + that_wt;
        // Merge the charge.
        this.charge += instance.charge;
        
        // Set the passed element to a dead state.
        instance.status = 0;
        instance.setRed(0);
        instance.setGreen(0);
        instance.setBlue(0);
        instance.radius = 0.0;
        instance.mass = 0.0;
        instance.weight = 0.0;
        instance.charge = 0.0;
        instance.x = this.x;
        instance.y = this.y;
        instance.z = this.z;
        instance.vx = this.vx;
        instance.vy = this.vy;
        instance.vz = this.vz;
        
        return;
    }
    //------------------------------------------------------------------
}


// end of file
