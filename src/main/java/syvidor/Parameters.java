/*
 * Holds the simulation settings, notifies listeners when they change, and saves and loads them as
 * a versioned binary record. Every setter acts only when the value really changes: it stores the
 * value, fires a SettingsChange whose code (0 to 10) names the setting, then sets modified, which
 * fires code 10 itself when the flag flips. write always emits version 8, while read accepts
 * versions 3 to 8. Fields an older record lacks keep their current values, except where the
 * version 3 branch fixes them. The evolver is stored only as its type byte and rebuilt by
 * createEvolver.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.event.EventListenerList;

public final class Parameters implements Streamable, Transform, Cloneable
{
    public static final int [] DEFAULT_ORDER = new int [] {0, 1, 2}, DEFAULT_INDEX = new int [] {0, 1, 2};

    /**
     * Compared by identity in equals; clone and read always install a new instance, while copyFrom
     * shares the source's.
     */
    private Integrator evolver;
    /**
     * Version 7 records store this as a boolean mapped to 2 (true) or 0 (false).
     */
    private int evolutionType;
    private double timeStep;
    /**
     * Defaults to positive infinity; version 8 is the only record layout that stores it.
     */
    private double maxTimInt;
    private double massThreshold;
    /**
     * Defaults to 1, and read raises any stored value below 1 to 1; the setter itself does not
     * clamp.
     */
    private long iterations;
    /**
     * Its setter is private, so only read and copyFrom change it; only version 8 records carry it.
     */
    private boolean simpleGroups;
    /**
     * Version 3 records force this to 1.
     */
    private int collisionType;
    private double coefficientOfRestitution;
    private double coefficientOfFriction;
    /**
     * Left out of equals, but copied by copyFrom and stored in every record.
     */
    private boolean modified;
    /**
     * Holds (class, listener) pairs for Swing's EventListenerList. clone does not replace it, so a
     * clone notifies the same listeners as its source.
     */
    private EventListenerList listeners = new EventListenerList ();

    /**
     * Fields are assigned directly rather than through the setters, so construction fires no
     * events and modified starts false.
     */
    public Parameters ()
    {
        evolver = new Integrator2 ();
        evolutionType = 0;
        timeStep = 1.0;
        maxTimInt = Double.POSITIVE_INFINITY;
        massThreshold = 0.0;
        iterations = 1L;
        simpleGroups = false;
        collisionType = 0;
        coefficientOfRestitution = 0.8;
        coefficientOfFriction = 0.2;
        modified = false;
    }

    protected final void finalize () throws Throwable
    {
        super.finalize ();
    }

    /**
     * Compares every setting except modified. The evolver is compared by identity, so a clone,
     * which always gets a new evolver, never equals its source, while a copyFrom target shares the
     * evolver and can.
     */
    public final boolean equals (final Object object)
    {
        if (object == null || getClass () != object.getClass ())
        {
            return false;
        }

        final Parameters parameters = (Parameters) object;
        if (evolver != parameters.evolver ||
            evolutionType != parameters.evolutionType ||
            timeStep != parameters.timeStep ||
            maxTimInt != parameters.maxTimInt ||
            massThreshold != parameters.massThreshold ||
            iterations != parameters.iterations ||
            simpleGroups != parameters.simpleGroups ||
            collisionType != parameters.collisionType ||
            coefficientOfRestitution != parameters.coefficientOfRestitution ||
            coefficientOfFriction != parameters.coefficientOfFriction)
        {
            return false;
        }
        return true;
    }

    public final String toString ()
    {
        final StringBuilder b = new StringBuilder (256);

        b.append ("evolver = ");
        b.append (evolver);
        b.append (", evolutionType = ");
        b.append (evolutionType);
        b.append (", timeStep = ");
        b.append (timeStep);
        b.append (", maxTimInt = ");
        b.append (maxTimInt);
        b.append (", massThreshold = ");
        b.append (massThreshold);
        b.append (", iterations = ");
        b.append (iterations);
        b.append (", simpleGroups = ");
        b.append (simpleGroups);
        b.append (", collisionType = ");
        b.append (collisionType);
        b.append (", coefficientOfRestitution = ");
        b.append (coefficientOfRestitution);
        b.append (", coefficientOfFriction = ");
        b.append (coefficientOfFriction);

        return b.toString ();
    }

    public final Object clone ()
    {
        try
        {
            final Parameters parameters = (Parameters) super.clone ();

            // Gives the clone its own evolver of the same type; the shallow copy would otherwise
            // share the instance.
            parameters.evolver = createEvolver (evolver.getVersion ());

            return parameters;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError ();
        }
    }

    /**
     * Copies through the setters, so each differing field fires its own event on this object; the
     * evolver instance itself is shared, not recreated.
     */
    public final Parameters copyFrom (final Parameters parameters)
    {
        setEvolver (parameters.evolver);
        setEvolutionType (parameters.evolutionType);
        setTimeStep (parameters.timeStep);
        setMaxTimInt (parameters.maxTimInt);
        setMassThreshold (parameters.massThreshold);
        setIterations (parameters.iterations);
        setSimpleGroups (parameters.simpleGroups);
        setCollisionType (parameters.collisionType);
        setCoefficientOfRestitution (parameters.coefficientOfRestitution);
        setCoefficientOfFriction (parameters.coefficientOfFriction);
        // Runs last, so modified ends up equal to the source's flag instead of the true that the
        // earlier setters may have left.
        setModified (parameters.modified);

        return this;
    }

    /**
     * The first byte selects the record layout, and each branch must read fields in exactly that
     * layout's order; the version 8 branch mirrors write. An unknown version byte throws
     * UnknownRecordException with nothing further read.
     */
    public final void read (final DataInput in) throws IOException
    {
        final byte type = in.readByte ();
        if (type == (byte) 8)
        {
            setEvolver (createEvolver (in.readByte ()));
            setEvolutionType (in.readInt ());
            setTimeStep (in.readDouble ());
            setMaxTimInt (in.readDouble ());
            setMassThreshold (in.readDouble ());
            setCollisionType (in.readInt ());
            setCoefficientOfRestitution (in.readDouble ());
            setCoefficientOfFriction (in.readDouble ());
            setSimpleGroups (in.readBoolean ());
            // A stored count below 1 is raised to 1; for example, 0 becomes 1.
            setIterations (Math.max (in.readLong (), 1L));
            // Read and discarded so the stream stays aligned with the two zero doubles that write
            // emits.
            in.readDouble (); // unused
            in.readDouble (); // unused
            // Read last, so it overrides the true left by the setters above.
            setModified (in.readBoolean ());
        }
        else if (type == (byte) 7)
        {
            setEvolver (createEvolver (in.readByte ()));
            setTimeStep (in.readDouble ());
            setMassThreshold (in.readDouble ());
            setCollisionType (in.readInt ());
            setCoefficientOfRestitution (in.readDouble ());
            setCoefficientOfFriction (in.readDouble ());
            setEvolutionType (in.readBoolean ()? 2: 0);
            setModified (in.readBoolean ());
        }
        else if (type == (byte) 6)
        {
            setEvolver (createEvolver (in.readByte ()));
            setTimeStep (in.readDouble ());
            setMassThreshold (in.readDouble ());
            setCollisionType (in.readInt ());
            setCoefficientOfRestitution (in.readDouble ());
            setCoefficientOfFriction (in.readDouble ());
            setModified (in.readBoolean ());
        }
        else if (type == (byte) 5)
        {
            setEvolver (createEvolver (in.readByte ()));
            setTimeStep (in.readDouble ());
            setMassThreshold (in.readDouble ());
            setCollisionType (in.readInt ());
            setCoefficientOfRestitution (in.readDouble ());
            setModified (in.readBoolean ());
        }
        else if (type == (byte) 4)
        {
            setEvolver (createEvolver (in.readByte ()));
            setTimeStep (in.readDouble ());
            setMassThreshold (in.readDouble ());
            setCollisionType (in.readInt ());
            setModified (in.readBoolean ());
        }
        else if (type == (byte) 3)
        {
            // In version 3 the evolver byte follows three discarded fields, and the record has no
            // mass threshold or collision type, so these are forced to 0 and 1.
            setTimeStep (in.readDouble ());
            in.readDouble (); // unused
            in.readInt (); // unused
            in.readByte (); // unused
            setEvolver (createEvolver (in.readByte ()));
            setMassThreshold (0.0);
            setCollisionType (1);
            setModified (in.readBoolean ());
        }
        else
        {
            throw new UnknownRecordException (type);
        }
    }

    /**
     * Always writes the version 8 layout, in the field order that read's version 8 branch
     * consumes.
     */
    public final void write (final DataOutput out) throws IOException
    {
        out.writeByte ((byte) 8);
        out.writeByte (evolver.getVersion ());
        out.writeInt (evolutionType);
        out.writeDouble (timeStep);
        out.writeDouble (maxTimInt);
        out.writeDouble (massThreshold);
        out.writeInt (collisionType);
        out.writeDouble (coefficientOfRestitution);
        out.writeDouble (coefficientOfFriction);
        out.writeBoolean (simpleGroups);
        out.writeLong (iterations);
        out.writeDouble (0.0); // unused
        out.writeDouble (0.0); // unused
        out.writeBoolean (modified);
    }

    public final Integrator getEvolver ()
    {
        return evolver;
    }

    public final int getEvolutionType ()
    {
        return evolutionType;
    }

    public final double getTimeStep ()
    {
        return timeStep;
    }

    public final double getMaxTimInt ()
    {
        return maxTimInt;
    }

    public final double getMassThreshold ()
    {
        return massThreshold;
    }

    public final long getIterations ()
    {
        return iterations;
    }

    public final boolean isSimpleGroups ()
    {
        return simpleGroups;
    }

    public final int getCollisionType ()
    {
        return collisionType;
    }

    public final double getCoefficientOfRestitution ()
    {
        return coefficientOfRestitution;
    }

    public final double getCoefficientOfFriction ()
    {
        return coefficientOfFriction;
    }

    public final boolean isModified ()
    {
        return modified;
    }

    /**
     * Compares by reference, so assigning a different instance of the same type still fires code 0
     * and marks the settings modified.
     */
    public final void setEvolver (final Integrator value)
    {
        if (evolver != value)
        {
            evolver = value;
            fireSettingsChanged (0);
            setModified (true);
        }
    }

    public final void setEvolutionType (final int value)
    {
        if (evolutionType != value)
        {
            evolutionType = value;
            fireSettingsChanged (1);
            setModified (true);
        }
    }

    public final void setTimeStep (final double value)
    {
        if (timeStep != value)
        {
            timeStep = value;
            fireSettingsChanged (2);
            setModified (true);
        }
    }

    public final void setMaxTimInt (final double value)
    {
        if (maxTimInt != value)
        {
            maxTimInt = value;
            fireSettingsChanged (3);
            setModified (true);
        }
    }

    public final void setMassThreshold (final double value)
    {
        if (massThreshold != value)
        {
            massThreshold = value;
            fireSettingsChanged (4);
            setModified (true);
        }
    }

    public final void setIterations (final long value)
    {
        if (iterations != value)
        {
            iterations = value;
            fireSettingsChanged (5);
            setModified (true);
        }
    }

    private void setSimpleGroups (final boolean value)
    {
        if (simpleGroups != value)
        {
            simpleGroups = value;
            fireSettingsChanged (6);
            setModified (true);
        }
    }

    public final void setCollisionType (final int value)
    {
        if (collisionType != value)
        {
            collisionType = value;
            fireSettingsChanged (7);
            setModified (true);
        }
    }

    public final void setCoefficientOfRestitution (final double value)
    {
        if (coefficientOfRestitution != value)
        {
            coefficientOfRestitution = value;
            fireSettingsChanged (8);
            setModified (true);
        }
    }

    public final void setCoefficientOfFriction (final double value)
    {
        if (coefficientOfFriction != value)
        {
            coefficientOfFriction = value;
            fireSettingsChanged (9);
            setModified (true);
        }
    }

    /**
     * Fires code 10 only when the flag flips, so a setter running while modified is already true
     * fires only its own code.
     */
    public final void setModified (final boolean value)
    {
        if (modified != value)
        {
            modified = value;
            fireSettingsChanged (10);
        }
    }

    /**
     * Type 1 maps to LegacyIntegrator. Every other byte, including 9 and 10, yields a new
     * Integrator2, so an unrecognised type never fails.
     */
    private static Integrator createEvolver (final byte type)
    {
        switch (type)
        {
            case 1:
                return new LegacyIntegrator ();
            case 9:
            case 10:
            default:
                return new Integrator2 ();
        }
    }

    public final void addSettingsListener (final ParametersListener listener)
    {
        listeners.add (ParametersListener.class, listener);
    }

    public final void removeSettingsListener (final ParametersListener listener)
    {
        listeners.remove (ParametersListener.class, listener);
    }

    /**
     * EventListenerList returns a flat array of (class, listener) pairs, so the loop steps by two
     * from the last pair down: with [ParametersListener.class, L1, ParametersListener.class, L2] it
     * calls L2 at index 2, then L1 at index 0. The event is built only once a matching listener is
     * found, and that one object goes to every listener.
     */
    private void fireSettingsChanged (final int type)
    {
        final Object [] listeners = this.listeners.getListenerList ();
        SettingsChange event = null;

        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners [i] == ParametersListener.class)
            {
                if (event == null)
                {
                    event = new SettingsChange (this, type);
                }
                ((ParametersListener) listeners [i + 1]).settingsChanged (event);
            }
        }
    }

    /**
     * Copies the given Parameters into this one and returns this; any other argument type fails
     * the cast with ClassCastException.
     */
    public final Object transform (final Object object)
    {
        return copyFrom ((Parameters) object);
    }
}
