package syvidor;

import java.util.Comparator;

/**
 * This class updates the state of a simulated cluster.
 *
 * <p>Methods that take a Cluster require it to be flat
 * (<code>!system.hasSubclusters()</code>).
 */
public final class Simulator implements Evolver
{
    /** Determines ordering of particles. */
    private Comparator comparator = new EnergyComparator();
    /** Maximum step size to take, in seconds. */
    private double stepSize;
    /** Maximum time interval used by integrator. */
    private double maxTimInt;
    /** Threshold below which all bodies just move in straight lines. */
    private double gravParam;
    /** Time scale used to estimate period. */
    private double scale;
    /** The actual integrator. */
    private Stepper solver;
    /** Halting state for the integration-loop. */
    private volatile boolean stopped;

    public Simulator()
    {
        this(Stepper.defaultMethod);
    }

    public Simulator(SolverType type)
    {
        solver = new GroupEvolver(type);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Returns a string representation of this object.
     */
    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    /**
     * Returns the type id of the solver used internally.
     */
    @Override
    public final byte getTypeId()
    {
        return solver.getAlgorithm().getKind().code;
    }

    /**
     * Returns a short key identifing the solver used internally.
     */
    @Override
    public final String getLabel()
    {
        return "H : " + solver.getAlgorithm().getName();
    }

    @Override
    public final int getSize()
    {
        return solver.getAlgorithm().getThreadCount();
    }

    @Override
    public final Class getBodyClass()
    {
        return ClassConstants.settingsClass;
    }

    /**
     * Returns the current step size for this solver.
     */
    @Override
    public final double getStepSize()
    {
        return stepSize;
    }

    /**
     * Sets the step size to <code>h</code> seconds.
     */
    @Override
    public final void setStepSize(double h)
    {
        stepSize = h;
    }

    /**
     * Saves the new set of parameters.
     */
    @Override
    public final void applyConfig(SimSettings params)
    {
        stepSize = params.timeStep;
        maxTimInt = params.maxTimInt;
        // Example: massThreshold 1e10 gives about 0.667. withinLimit compares each body's mass
        // against this product.
        gravParam = params.massThreshold * 6.6725985e-11;
        scale = params.minPerOrbit;
        solver.configure(params);
    }

    /**
     * Updates the particle velocity and position of each particle in
     * <code>system</code> for one time step in the future.
     *
     * <p>The internal step limit is <code>maxTimInt</code>, divided by 4
     * until it is at most four times <code>timeStep</code>, or the estimated
     * period (capped at <code>timeStep</code>) when <code>maxTimInt</code> is
     * infinite. If <code>timeStep</code> exceeds this limit, it is split
     * into equal substeps.
     */
    @Override
    public final void setState(Cluster system)
    {
        assert !system.hasSubclusters();
        // The flag is cleared on each call, so only a prepare() issued during this step halts it.
        stopped = false;
        // With one body, or no body's mass above gravParam, every body moves by velocity times
        // stepSize and the solver is skipped. The head is a sentinel, so bodies start at
        // head.next.
        if (system.size == 1 || withinLimit(system))
        {
            // just move the system in a straight line
            for (PointMass point = system.head.next; point != null;
                    point = point.next)
            {
                point.x += point.vx * stepSize;
                point.y += point.vy * stepSize;
                point.z += point.vz * stepSize;
            }
        }
        else
        {
            // figure out the largest internal step size
            double h = maxTimInt;
            // When maxTimInt is infinite, h never exceeds stepSize. When it is finite, it is
            // divided by 4 only while the quarter still exceeds stepSize. Example: maxTimInt 100
            // and stepSize 10 give 25, so one step suffices.
            if (h == Double.POSITIVE_INFINITY)
                h = Math.min(ClusterUtil.estimatePeriod(system, scale), stepSize);
            else
                while (h * 0.25 > stepSize)
                    h *= 0.25;
            if (stopped)
                return;

            // a single step suffices when stepSize fits within h
            if (stepSize <= h)
                advance(system, stepSize, h);
            else
            {
                // step as much as necessary to keep up with stepSize, in chunks of size <= h
                long count = (long) Math.ceil(stepSize / h);
                // Example: stepSize 30 and h 20 give count 2, so there are two substeps of 15,
                // each at most h.
                double dt = stepSize / count;
                while (--count >= 0)
                {
                    assert dt <= stepSize;
                    advance(system, dt, h);
                    // A prepare() from another thread takes effect between substeps. Substeps
                    // already done are kept.
                    if (stopped)
                        return;
                }
            }
        }
    }

    /**
     * Prepares to halt any concurrent processing.
     */
    @Override
    public final void prepare()
    {
        // The flag is raised before the solver is told to halt, so setState stops at its next
        // check.
        stopped = true;
        solver.cancel();
    }

    /**
     * Halts and shuts down any concurrent processing.
     */
    @Override
    public final void cleanup()
    {
        // Stops the integration and the solver's concurrent work before the solver is disposed.
        prepare();
        solver.dispose();
    }

    /**
     * The time to advance comes first and the internal step limit second. Does nothing once
     * stopped. Bodies are re-sorted before every solver call.
     */
    private void advance(Cluster system, double h, double stepSize)
    {
        if (stopped)
            return;
        assert !system.hasSubclusters();
        system.sortChildren(comparator);
        solver.advance(system, h, stepSize);
    }

    private boolean withinLimit(Cluster system)
    {
        for (PointMass point = system.head.next; point != null;
                point = point.next)
        {
            if (point.mass > gravParam)
                return false;
        }
        return true;
    }
};
