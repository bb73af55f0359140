/*
 * configure() builds three CollisionModel kernels from the settings: direct and far kernels with
 * relativity off, and a near KeplerDrift in exact mode that takes the relativity flag. advance()
 * runs the direct kernel over the pair loop when no parent body is found. Otherwise it saves each
 * body, runs accumulateFar() and accumulateNear() with drift steps between, and ends with
 * predict() and restore(). Each accumulate method first resets every body's state, so a pass's
 * deltas come only from that pass.
 */
package syvidor;

/**
 * Single-threaded solver. Far pairs get two half-step kicks around a near step against the body
 * from findBestCandidate(), and the near step is optionally refined by Richardson extrapolation
 * over substeps.
 */
public final  class SerialComplexSolver implements Solver
{
    //--------------------------------------
    // Constants
    //--------------------------------------


    // Kernel for the far interactions.
    private final static Class kernelClass = LinearDrift.class;


    //--------------------------------------
    // Fields
    //--------------------------------------

    // Number of near substeps per time step
    private int substeps;

    /**
     * Mass threshold after configure() scales it, copied into each kernel.
     */
    private double muThreshold;

    /**
     * Null until configure() runs, so configure() must precede advance().
     */
    private CollisionModel directKernel, nearKernel, farKernel;
    /**
     * neighborList is restarted from bodyList's current position for each outer body in the
     * pairwise loops.
     */
    private EdgeWalker bodyList = new EdgeWalker(), neighborList = new EdgeWalker();

    // Minimize latency of cancel().
    private volatile boolean stopRequested;


    //--------------------------------------
    // Construction
    //--------------------------------------

    public SerialComplexSolver()
    {
        this( 2 );
    }


    public SerialComplexSolver(int substeps)
    {
        // A value of 1 turns off the extrapolation; the default constructor uses 2.
        this.substeps = substeps;
    }


    //--------------------------------------
    // Overrides
    //--------------------------------------

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }


    public final String toString()
    {
        return getClass().getName();
    }


    //--------------------------------------
    // Accessors
    //--------------------------------------

    public final String getName()
    {
        return "Complex1";
    }


    public final SolverType getKind()
    {
        return SolverType.COMPLEX1;
    }


    public final int getThreadCount()
    {
        return 1;
    }


    //--------------------------------------
    // Data
    //--------------------------------------

    public final void configure(SimSettings settings)
    {
        boolean relativity, radiation;

        relativity = settings.generalRelativity;
        radiation = settings.radiationPressure;

        // Same scaling as ParallelComplexSolver uses.
        muThreshold = 6.6725985e-11D * settings.massThreshold;

        //------------------------
        // Rebuild the kernels

        directKernel = ClusterUtil.create( LinearDrift.class );
        directKernel.muThreshold = muThreshold;
        directKernel.generalRelativity = false;
        directKernel.radiationPressure = radiation;

        // Created from KeplerDrift.class, which the cast that sets exactMode relies on; this is
        // the only kernel given the relativity flag.
        nearKernel = ClusterUtil.create( KeplerDrift.class );
        nearKernel.muThreshold = muThreshold;
        nearKernel.generalRelativity = relativity;
        nearKernel.radiationPressure = radiation;
        ((KeplerDrift)nearKernel).exactMode = true;

        farKernel = ClusterUtil.create( kernelClass );
        farKernel.muThreshold = muThreshold;
        farKernel.generalRelativity = false;
        farKernel.radiationPressure = radiation;
    } // configure()


    //--------------------------------------
    // Force
    //--------------------------------------

    public final void advance(Cluster cluster, double timeStep)
    {
        double c;
        int i;
        PointMass body, parent;
        final EdgeWalker bodyList;
        final Cluster rootNode;
        final SerialComplexSolver local;
        final double actualTimeStep;
        final CollisionModel integrator;

        rootNode = cluster;

        local = this;
        // Keeps the full step, because timeStep is overwritten with half of it below.
        actualTimeStep = timeStep;
        stopRequested = false;
        bodyList = local.bodyList;

        parent = ClusterUtil.findBestCandidate( rootNode, bodyList );

        if (parent == null) {
            integrator = local.directKernel;

            timeStep = actualTimeStep;

            // Clear accelerations.
            local.clearAccelerations( rootNode );

            // Each body is paired with the bodies neighborList yields from its position. Cancel is
            // checked once per outer body, and break leaves without any drift.
            body = bodyList.first( rootNode );
            while (body != null) {
                for (PointMass body2 = local.neighborList.resume( bodyList );
                     body2 != null;
                     body2 = local.neighborList.next())
                {
                    integrator.collide( body, body2, timeStep );
                }

                // For responsiveness to cancel().
                if (local.stopRequested) {
                    break;
                }

                body = bodyList.next();
            }

            return;
        }//if

        // Time step for each of the substeps
        double substepSize;

        // Number of near substeps
        int updates;

        updates = local.substeps;
        // From here timeStep holds the half step used by both far kicks.
        timeStep = actualTimeStep * 0.5D;

        // Save the state at the start of the step.
        body = bodyList.first( rootNode );
        while (body != null) {
            body.save();
            body = bodyList.next();
        }

        local.accumulateFar( rootNode, timeStep, parent );
        if (local.stopRequested) {
            return;
        }

        body = bodyList.first( rootNode );
        while (body != null) {
            // Same drift/unDrift pairing as in ParallelComplexSolver: velocity takes the far
            // delta, position takes dx - dv·timeStep.
            local.drift( body, timeStep );
            local.unDrift( body, timeStep );
            body = bodyList.next();
        }

        // Richardson extrapolation over the substeps.
        if (updates != 1) {
            // Set up for error correction.
            body = bodyList.first( rootNode );
            while (body != null) {
                body.saveStored();
                body = bodyList.next();
            }
            // E.g. actualTimeStep 10 with 2 updates gives two near passes of 5.
            substepSize = actualTimeStep / updates;
            i = local.substeps;
            while (--i >= 0) {
                local.accumulateNear( rootNode, substepSize, parent );
                if (local.stopRequested) {
                    return;
                }
                body = bodyList.first( rootNode );
                while (body != null) {
                    local.drift( body, substepSize );
                    body = bodyList.next();
                }
            }//for updates

            // Extrapolate a time step of actualTimeStep from saved state.
            body = bodyList.first( rootNode );
            while (body != null) {
                // The substepped result goes to tempState, and bodies return to the saveStored()
                // point before the full-step near pass.
                body.extrapolateStored( actualTimeStep, body.tempState );
                body.restoreStored();
                body = bodyList.next();
            }//while body

            local.accumulateNear( rootNode, actualTimeStep, parent );
            if (local.stopRequested) {
                return;
            }
            // The int product is stored in a double before dividing, so for 2 updates c = 8/7
            // rather than an integer quotient. The updates == 1 case is routed to the else branch
            // because it would divide by zero.
            c = updates*updates*updates;
            c /= c - 1;

            // Adjust accelerations by the extrapolation weight.
            body = bodyList.first( rootNode );
            while (body != null) {
                // state becomes c·tempState + (1-c)·state, the extrapolated near delta.
                body.tempState.scale( c );
                body.state.scale( 1 - c );
                body.state.add( body.tempState );
                body = bodyList.next();
            }
        }//if corrections
        else {
            local.accumulateNear( rootNode, actualTimeStep, parent );
            if (local.stopRequested) {
                return;
            }
        }

        timeStep = actualTimeStep * 0.5D;

        body = bodyList.first( rootNode );
        while (body != null) {
            // Full drift applies the near deltas and the straight-line move; unDrift takes back
            // half a step at the new velocity before the second far kick.
            local.drift( body, actualTimeStep );
            local.unDrift( body, timeStep );
            body = bodyList.next();
        }

        local.accumulateFar( rootNode, timeStep, parent );
        if (local.stopRequested) {
            return;
        }

        body = bodyList.first( rootNode );
        while (body != null) {
            local.drift( body, timeStep );

            // Returning early on cancel skips this predict() and restore() for every body.
            body.predict( actualTimeStep, body.state );
            body.restore();
            body = bodyList.next();
        }//while body
    } // force()


    public final void cancel()
    {
        stopRequested = true;
    }


    public final void shutdown()
    {
        // Nothing to do.
    }


    //--------------------------------------
    // Force
    //--------------------------------------

    private void clearAccelerations(Cluster cluster)
    {
        PointMass body;
        final EdgeWalker bodyList = this.bodyList;

        body = bodyList.first( cluster );
        while (body != null) {
            // Resets each body's accumulated deltas, so the following pass starts from zero.
            body.state.reset();
            body = bodyList.next();
        }
    }


    private void accumulateNear( Cluster cluster, double timeStep, PointMass parent )
    {
        PointMass body;
        Cluster childCluster;
        CollisionModel kernel;
        final EdgeWalker bodyList = this.bodyList;

        kernel = nearKernel;

        // Clear all accels.
        clearAccelerations( cluster );

        // With no child cluster, every non-parent body collides once with parent.
        childCluster = ClusterUtil.findParentCluster( cluster, parent );
        if (childCluster == null) {
            body = bodyList.first( cluster );
            while (body != null) {
                if (body != parent) {
                    kernel.collide( body, parent, timeStep );
                    if (stopRequested) {
                        return;
                    }
                }
                body = bodyList.next();
            }
            return;
        }

        body = bodyList.first( cluster );
        while (body != null) {
            // Bodies for which bodyList.currentParent() is childCluster get no near interaction
            // with parent in this pass.
            if (bodyList.currentParent() != childCluster) {
                kernel.collide( body, parent, timeStep );
                if (stopRequested) {
                    return;
                }
            }
            body = bodyList.next();
        } // node
    } // accumulateNear()


    // Pairwise far interactions, excluding the parent body.
    private void accumulateFar( Cluster cluster, double timeStep, PointMass parent )
    {
        PointMass body, inner;
        CollisionModel kernel;
        final EdgeWalker bodyList, neighborList;

        bodyList = this.bodyList;
        neighborList = this.neighborList;
        kernel = farKernel;

        // Clear all accelerations.
        clearAccelerations( cluster );

        body = bodyList.first( cluster );

        while (body != null) {
            // The parent is excluded on both sides of every pair.
            if (body != parent) {
                inner = neighborList.resume( bodyList );
                while (inner != null) {
                    if (inner != parent) {
                        kernel.collide( body, inner, timeStep );
                    }
                    inner = neighborList.next();
                }
            }

            // For responsiveness to cancel().
            if (stopRequested) {
                return;
            }

            body = bodyList.next();
        } // node
    } // complexFar()


    //--------------------------------------
    // Advance
    //--------------------------------------

    // Moves the body by its velocity and the accumulated position delta,
    // then adds the accumulated velocity delta.
    private static void drift(PointMass body, double timeStep)
    {
        Vector6 c;
        c = body.state;

        body.x += body.vx*timeStep + c.getX();
        body.y += body.vy*timeStep + c.getY();
        body.z += body.vz*timeStep + c.getZ();

        body.vx += c.getVx();
        body.vy += c.getVy();
        body.vz += c.getVz();
    }


    // Does not alter Vx, Vy, or Vz but may change X, Y, and Z.
    private static void unDrift(PointMass body, double timeStep)
    {
        body.x -= body.vx*timeStep;
        body.y -= body.vy*timeStep;
        body.z -= body.vz*timeStep;
    }
}
