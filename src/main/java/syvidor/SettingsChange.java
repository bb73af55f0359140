/*
 * Event that Parameters fires when a setting changes, carrying the Parameters as its source and an
 * integer code identifying the setting. getChangeName turns codes 0 to 10, in the order
 * fireSettingsChanged assigns them, into readable names; any other code gives "unknown type".
 */
package syvidor;

import java.util.EventObject;

public final class SettingsChange extends EventObject
{
    /**
     * Set once in the constructor and never changed.
     */
    private int changeType;

    public SettingsChange (final Object source, final int type)
    {
        super (source);
        changeType = type;
    }

    protected final void finalize () throws Throwable
    {
        super.finalize ();
    }

    public final int getChangeType ()
    {
        return changeType;
    }

    public final String getChangeName ()
    {
        switch (changeType)
        {
            case 0:
                return "EVOLVER_UPDATED";
            case 1:
                return "EVOLUTION_TYPE_UPDATED";
            case 2:
                return "TIME_STEP_UPDATED";
            case 3:
                return "MAX_TIM_INT_UPDATED";
            case 4:
                return "MASS_THRESHOLD_UPDATED";
            case 5:
                return "ITERATIONS_UPDATED";
            case 6:
                return "SIMPLE_GROUPS_UPDATED";
            case 7:
                return "COLLISION_TYPE_UPDATED";
            case 8:
                return "COEFFICIENT_OF_RESTITUTION_UPDATED";
            case 9:
                return "COEFFICIENT_OF_FRICTION_UPDATED";
            case 10:
                return "MODIFIED_UPDATED";
            default:
                return "unknown type";
        }
    }
}
