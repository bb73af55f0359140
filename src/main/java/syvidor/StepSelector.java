package syvidor;

/**
 * Something that can analyze and select integration time steps.
 */
public interface StepSelector
{
    // **** Attributes

    /**
     * Returns the time interval determined by the last call to
     * <code>considerStep()</code> or <code>considerAlternate()</code>.
     */
    double getLastDelta();

    /**
     * Returns the first body of the last encounter found.
     */
    Particle getFirst();

    /**
     * Returns the second body of the last encounter found.
     */
    Particle getSecond();

    // **** Operations

    /**
     * Looks for an encounter within <code>deltaTime</code> and
     * returns whether one was found.
     */
    boolean considerStep(PointMass upper, double deltaTime);

    /**
     * Like <code>considerStep()</code>; used for the calls after
     * the first within one step.
     */
    boolean considerAlternate(PointMass upper, double deltaTime);
};
