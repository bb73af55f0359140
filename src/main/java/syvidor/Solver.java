package syvidor;

/**
 * configure() must run before advance(), which reads the kernels and thresholds it sets. cancel()
 * only sets a flag that makes a running advance() return early.
 */
public interface Solver
{
    //--------------------------------------
    // Accessors
    //--------------------------------------

    // Name of this solver.
    String getName();


    // Kind of this solver.
    SolverType getKind();


    // Request the number of separate threads to be run.
    // A ParallelComplexSolver runs up to 8 threads.
    int getThreadCount();


    //--------------------------------------
    // Reset
    //--------------------------------------

    // Reset force model constants from the settings.
    void configure(SimSettings settings);


    //--------------------------------------
    // Compute accelerations
    //--------------------------------------

    // Advance a time step of the specified size.
    void advance(Cluster cluster, double timeStep);


    //--------------------------------------
    // Stop the update
    //--------------------------------------

    // Stop advance() without finalizing the solver.
    void cancel();

    // Finalize the solver data.
    void shutdown();
}
