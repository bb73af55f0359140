package syvidor;

/**
 * An integrator that advances the state of a flat Cluster.
 */
public interface Stepper
{
    /** The default integration method for the simulator. */
    static final SolverType defaultMethod = SolverType.SIMPLE_MT;

    /**
     * Returns the numerical method associated with this stepper.
     */
    Solver getAlgorithm();

    /**
     * Saves the new parameters.
     */
    void configure(SimSettings params);

    /**
     * Advances the system state by <code>h</code> seconds, with
     * <code>stepSize</code> as the internal step limit.
     */
    void advance(Cluster system, double h, double stepSize);

    /**
     * Prepares to halt any concurrent processing.
     */
    void cancel();

    /**
     * Shuts down any concurrent processing.
     */
    void dispose();
};
