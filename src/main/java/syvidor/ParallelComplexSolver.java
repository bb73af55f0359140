/*
 * Multithreaded counterpart of the serial near/far scheme. Each advance() runs one of two paths: a
 * direct pairwise pass, or, when ClusterUtil.findBestCandidate returns a parent body, far half
 * kicks around a near step against that parent, optionally refined by Richardson extrapolation.
 * Each multi-worker pass divides the body list among ForceWorker threads by estimated clock
 * cycles, using pair counts from tree and per-pair costs read from worker 0's kernels in
 * configure(). Worker i accumulates into each body's states[i], and after waiting on the workers,
 * collectResults() or the near coalescing loop sums those slots into states[0]. configure() must
 * run before advance(), since every cost and threshold starts at zero.
 */
package syvidor;

import java.util.ArrayList;

public final  class ParallelComplexSolver implements Solver
{
    //--------------------------------------
    // Constants
    //--------------------------------------


    static final Class kernelClass = LinearDrift.class;


    //--------------------------------------
    // Fields
    //--------------------------------------

    // Set by configure(), used by advance().
    private int substeps, maxThreads, treeNodeCost, nearPairCost, farPairCost,
        treeSplitThreshold, parallelThreshold, nearSplitThreshold, farSplitThreshold;
    private double muThreshold;
    private boolean generalRelativity, radiationPressure;
    /**
     * countPairs() in advance() refreshes its counts (totalCount, countAbove, threshold,
     * correction), and the split loops of the same step read them.
     */
    private PairCounter tree = new PairCounter( true );
    private EdgeWalker bodyList = new EdgeWalker();
    /**
     * ForceWorker instances indexed by thread slot, where slot i accumulates into states[i]; the
     * list only grows, through ensureWorkers().
     */
    private ArrayList workers;


    // Minimize latency of cancel().
    volatile boolean stopRequested;


    //--------------------------------------
    // Construction
    //--------------------------------------

    public ParallelComplexSolver()
    {
        this( 2 );
    }


    public ParallelComplexSolver(int substeps)
    {
        // A substep count of 1 turns off the Richardson extrapolation in advance(); the default
        // constructor uses 2.
        this.substeps = substeps;

        maxThreads = 8;
        // Sized for the largest split threadsFor() can return. Worker 0 is created here so
        // configure() can read its kernel costs.
        workers = new ArrayList( maxThreads );

        // Create the first worker.
        ensureWorkers( 1 );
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
        return "Complex1 MT";
    }


    public final SolverType getKind()
    {
        return SolverType.COMPLEX1_MT;
    }


    public final int getThreadCount()
    {
        return maxThreads;
    }


    //--------------------------------------
    // Configure
    //--------------------------------------

    public final void configure(SimSettings settings)
    {
        ForceWorker worker;
        boolean relativity, radiation;
        int i;

        relativity = settings.generalRelativity;
        radiation = settings.radiationPressure;

        // The mass threshold is scaled by a fixed factor; the result goes to every worker, and
        // countPairs() later uses three quarters of it.
        muThreshold = 6.6725985e-11D * settings.massThreshold;

        //------------------------
        // Rebuild the kernels

        generalRelativity = relativity;
        radiationPressure = radiation;

        // Workers created later by ensureWorkers() receive these same fields, so every slot ends
        // up with the current configuration.
        i = workers.size();
        while (--i >= 0) {
            worker = (ForceWorker) workers.get( i );
            worker.configure( muThreshold, generalRelativity, radiationPressure );
        }

        // Read from worker 0 alone; each worker is given the same settings.
        treeNodeCost = ((ForceWorker)workers.get( 0 )).directForce.getPairCost();
        nearPairCost = ((ForceWorker)workers.get( 0 )).pairForce.getPairCost();
        farPairCost = ((ForceWorker)workers.get( 0 )).bucketForce.getPairCost();

        // Cluster sizes above which the work is split among threads.
        treeSplitThreshold = (int) Math.sqrt( 60000 / treeNodeCost );
        nearSplitThreshold = 30000 / nearPairCost;
        farSplitThreshold = (int) Math.sqrt( 60000 / farPairCost );

        treeSplitThreshold /= 2;
        nearSplitThreshold /= 2;
        farSplitThreshold /= 2;
        // Taking the smaller keeps countPairs() in advance() running whenever either accumulate
        // method will read tree counts, since each reads them only at or above its own threshold.
        parallelThreshold = Math.min( nearSplitThreshold, farSplitThreshold );
    } // configure()


    //--------------------------------------
    // Force
    //--------------------------------------

    public final void advance(Cluster cluster, double timeStep)
    {
        double halfTimeStep, substepSize, weight;
        int i;
        PointMass body, parent;

        // Cleared at the start of each step, so a cancel() stops only the step in progress.
        stopRequested = false;

        // A null parent selects the direct pairwise path. Otherwise the step splits into near
        // interactions with parent and far pairs among the other bodies.
        parent = ClusterUtil.findBestCandidate( cluster, bodyList );

        if (parent == null) {
            //--------------------------------------
            // Multithreaded direct kernel
            //--------------------------------------

            // Estimated cycle count for all workers
            long workerCycles, assignedCycles;
            double threshold;
            int j, pass, aboveCount, aboveCounted, counted, totalCount;
            ForceWorker worker;

            workerCycles = 0;
            j = 1;

            // Below treeSplitThreshold the tree is not counted and j stays 1, so worker 0 runs
            // through doWork() and no thread is woken.
            if (cluster.size >= treeSplitThreshold) {
                tree.countPairs( cluster, muThreshold*0.75D );
                // tree.correction times treeNodeCost is the cycle estimate; e.g. 90000 cycles
                // gives 3 threads.
                workerCycles = tree.correction * treeNodeCost;
                j = threadsFor( workerCycles );
            }

            // The loop body runs exactly once.
            pass = 1;
            while (--pass >= 0) {
                if (j == 1) {
                    // Master in isolation.
                    bodyList.first( cluster );

                    worker = (ForceWorker) workers.get( 0 );
                    worker.rootNode = cluster;
                    worker.timeStep = timeStep;
                    // A null pivot and a null endBody leave worker 0 the whole list up to its end.
                    worker.pivot = null;
                    worker.addBodies( bodyList );
                    worker.endBody = null;

                    worker.doWork(); // run direct
                }

                if (j > 1) {
                    ensureWorkers( j );

                    threshold = tree.threshold;
                    aboveCount = tree.countAbove;
                    totalCount = tree.totalCount;
                    aboveCounted = 0;
                    counted = 0;
                    assignedCycles = 0;
                    body = bodyList.first( cluster );

                    for (i = 0; i < j; i++) {
                        worker = (ForceWorker) workers.get( i );

                        worker.rootNode = cluster;
                        worker.timeStep = timeStep;
                        worker.pivot = null;
                        worker.addBodies( bodyList );

                        // The last worker takes every remaining body; walking to null leaves its
                        // endBody null.
                        if (i + 1 == j) {
                            while (body != null) {
                                body = bodyList.next();
                            }
                        }
                        else {
                            // Give this thread its share of the estimated cycles.
                            while (j * assignedCycles < (i + 1) * workerCycles) {
                                // Cross-multiplied test: worker i keeps taking bodies until
                                // assignedCycles reaches (i+1)/j of workerCycles. E.g. with 90000
                                // cycles and j = 3, worker 0 stops at 30000 and worker 1 at 60000.
                                counted++;

                                // A body above the mass threshold is charged for every body after
                                // it (totalCount - counted); a lighter one only for the heavier
                                // bodies not yet walked (aboveCount - aboveCounted). E.g. with
                                // totalCount 10, a heavy first body costs 9 pairs.
                                assignedCycles += (long) ((body.mass > threshold ? totalCount - counted : aboveCount - aboveCounted) * treeNodeCost);

                                if (body.mass > threshold) {
                                    aboveCounted++;
                                }

                                body = bodyList.next();
                            }
                        }

                        // endBody is both this worker's stop point and the first body of the next
                        // worker's range.
                        worker.endBody = body;
                        // Worker 0 is woken too, so the calling thread only waits inside
                        // collectResults().
                        worker.wakeWorker();
                    }

                    collectResults( j );
                }
            }

            // The direct path returns here without the save, drift and predict steps below.
            return;
        }//if

        // Counts are refreshed only when at least one accumulate pass may split; see
        // parallelThreshold in configure().
        if (cluster.size >= parallelThreshold) {
            tree.countPairs( cluster, muThreshold*0.75D );
        }

        halfTimeStep = timeStep*0.5D;

        // Save the state at the start of the step.
        body = bodyList.first( cluster );
        // Pairs with the restore() at the end of the step.
        while (body != null) {
            body.save();
            body = bodyList.next();
        }

        // First far half kick; the far-pair deltas for half the step accumulate into each body's
        // state.
        accumulateFarParallel( cluster, halfTimeStep, parent );
        // Returning on cancel leaves the step unfinished, skipping the closing predict() and
        // restore() for every body.
        if (stopRequested) {
            return;
        }

        body = bodyList.first( cluster );
        while (body != null) {
            // Drift then unDrift with the same half step changes position by the state position
            // delta minus the state velocity delta times halfTimeStep, while velocity gains the
            // whole delta. The straight-line move comes later in the full-step drift.
            drift( body, halfTimeStep );
            unDrift( body, halfTimeStep );
            body = bodyList.next();
        }

        // Richardson extrapolation over the substeps.
        if (substeps != 1) {
            // Set up for error correction.
            body = bodyList.first( cluster );
            // Marks the post-kick state so restoreStored() can return to it before the single
            // full-step near pass.
            while (body != null) {
                body.saveStored();
                body = bodyList.next();
            }

            // The near step runs substeps passes of timeStep/substeps each; e.g. timeStep 10 with
            // 2 substeps runs two passes of 5.
            i = substeps;
            substepSize = timeStep / i;

            while (--i >= 0) {
                accumulateNearParallel( cluster, substepSize, parent );
                if (stopRequested) {
                    return;
                }

                body = bodyList.first( cluster );
                while (body != null) {
                    drift( body, substepSize );
                    body = bodyList.next();
                }
            }//for i

            // Extrapolate a time step of timeStep from saved state.
            body = bodyList.first( cluster );
            while (body != null) {
                // tempState receives the substepped result over timeStep. restoreStored() then
                // returns the bodies to the saveStored() point, so the single full-step pass below
                // starts where the substeps did.
                body.extrapolateStored( timeStep, body.tempState );
                body.restoreStored();
                body = bodyList.next();
            }//while body

            accumulateNearParallel( cluster, timeStep, parent );
            if (stopRequested) {
                return;
            }

            // weight = n³/(n³-1), e.g. 8/7 for 2 substeps and 27/26 for 3. The else branch exists
            // because n = 1 would make the weight infinite.
            i = substeps;
            i = i*i*i;
            weight = i;
            weight = weight / (weight - 1);

            // Adjust accelerations by the extrapolation weight.
            body = bodyList.first( cluster );
            while (body != null) {
                // state becomes weight·tempState + (1-weight)·state. For 2 substeps that is 8/7 of
                // the substepped result minus 1/7 of the single-step result.
                body.tempState.scale( weight );
                body.state.scale( 1 - weight );
                body.state.add( body.tempState );
                body = bodyList.next();
            }
        }//if corrections
        else {
            accumulateNearParallel( cluster, timeStep, parent );
            if (stopRequested) {
                return;
            }
        }

        body = bodyList.first( cluster );
        while (body != null) {
            // The full-step drift applies the near deltas and the straight-line move. unDrift then
            // takes back half a step at the new velocity, which the far half kick and closing half
            // drift complete.
            drift( body, timeStep );
            unDrift( body, halfTimeStep );
            body = bodyList.next();
        }

        // Second far half kick, on the positions reached by the near step.
        accumulateFarParallel( cluster, halfTimeStep, parent );
        if (stopRequested) {
            return;
        }

        body = bodyList.first( cluster );
        while (body != null) {
            drift( body, halfTimeStep );

            // predict() is handed the full timeStep and the state left by the whole sequence;
            // restore() then pairs with the save() at the top of the step.
            body.predict( timeStep, body.state );
            body.restore();
            body = bodyList.next();
        }//while body
    } // force()


    public final void cancel()
    {
        // Only sets the flag; advance() tests it after each accumulate pass.
        stopRequested = true;
    }


    public final void shutdown()
    {
        int i;

        // Disposes every worker created so far, including any added by splits during advance().
        i = workers.size();
        while (--i >= 0) {
            ((ForceWorker) workers.get( i )).dispose();
        }
    }


    //--------------------------------------
    // Threads
    //--------------------------------------

    private void ensureWorkers(int threadCount)
    {
        int i;
        ForceWorker worker;

        // Adds workers for slots from the current size up to threadCount - 1; a smaller
        // threadCount does nothing, and workers are never removed.
        i = workers.size();
        while (i < threadCount) {
            worker = new ForceWorker( this, i );
            // New workers take the current configuration, so those created mid-run match the ones
            // configured in configure().
            worker.configure( muThreshold, generalRelativity, radiationPressure );

            workers.add( worker );
            i++;
        }
    }


    //--------------------------------------
    // Force
    //--------------------------------------

    // Interactions of every body with the parent, split among the workers.
    private void accumulateNearParallel( Cluster cluster, double timeStep, PointMass parent )
    {
        PointMass body;
        int i, pass, curThreadCount;
        long assignedCycles;
        long allWorkerCycles;
        final EdgeWalker bodyList;
        ForceWorker firstWorker;
        ForceWorker master;

        bodyList = this.bodyList;

        // Estimated cycle count for all workers
        allWorkerCycles = 0;
        master = (ForceWorker) workers.get( 0 );
        curThreadCount = 1;

        if (cluster.size >= nearSplitThreshold) {
            // Each non-parent body forms one pair with the parent, so the estimate is (totalCount
            // - 1) × nearPairCost. E.g. 1000 bodies at 98 cycles gives 97902 cycles and 3 threads.
            allWorkerCycles = (tree.totalCount - 1) * nearPairCost;
            curThreadCount = threadsFor( allWorkerCycles );
        }

        pass = 1;
        while (--pass >= 0) {
            if (curThreadCount == 1) {
                //--------------------------------------
                // Run the only worker
                //--------------------------------------

                // Master in isolation.
                bodyList.first( cluster );

                master = (ForceWorker) workers.get( 0 );
                master.rootNode = cluster;
                master.timeStep = timeStep;
                master.pivot = parent;
                master.addBodies( bodyList );
                master.endBody = null;
                // pivot = parent with pivotMode true selects the near pass for this worker.
                master.pivotMode = true;

                master.doWork(); // run direct
            }

            if (curThreadCount > 1) {
                //--------------------------------------
                // Push and run other force updates
                //--------------------------------------

                ensureWorkers( curThreadCount );

                body = bodyList.first( cluster );
                assignedCycles = 0;

                for (i = 0; i < curThreadCount; i++) {
                    master = (ForceWorker) workers.get( i );
                    master.rootNode = cluster;
                    master.timeStep = timeStep;
                    master.pivot = parent;
                    master.addBodies( bodyList );

                    if (i + 1 == curThreadCount) {
                        while (body != null) {
                            body = bodyList.next();
                        }
                    }
                    else {
                        // Give this thread its share of the estimated cycles.
                        while (curThreadCount * assignedCycles < (i + 1) * allWorkerCycles) {
                            // The parent is walked but not charged, since it forms no pair with
                            // itself.
                            if (body != parent) {
                                assignedCycles += nearPairCost;
                            }

                            body = bodyList.next();
                        }//while part of cluster
                    } // not last thread

                    master.endBody = body;
                    master.pivotMode = true;
                    master.wakeWorker();
                } // start threads


                //--------------------------------------
                // Coalesce multithreaded result
                //--------------------------------------

                firstWorker = (ForceWorker) workers.get( 0 );

                // Wait until thread 0 finishes
                firstWorker.waitUntilDone();

                // Copy forces from other threads
                for (i = 1; i < curThreadCount; i++) {
                    master = (ForceWorker) workers.get( i );

                    // Wait for thread to finish.
                    master.waitUntilDone();

                    // The parent's slot is summed from each worker unconditionally. The range loop
                    // below skips it so that slot is not added twice.
                    parent.states[0].add( parent.states[i] );

                    // Walks from the worker's list position up to endBody, the range this worker
                    // was assigned.
                    body = master.bodies.current();

                    while (body != master.endBody) {
                        if (body != parent) {
                            body.states[0].add( body.states[i] );
                        }

                        body = master.bodies.next();
                    }//while
                } // copy forces
            }
        }
    } // accumulateNear()


    // Pairwise far interactions, excluding the parent body, split among the workers.
    private void accumulateFarParallel( Cluster cluster, double timeStep, PointMass parent )
    {
        PointMass body;
        long assignedCycles;
        long allWorkerCycles;
        int i, pass, curThreadCount, aboveCount1, aboveCount2,
            count1, count2, count3;
        double threshold;
        boolean foundSelf;
        final EdgeWalker bodyList;
        ForceWorker master;

        bodyList = this.bodyList;

        // Estimated cycle count for all workers
        allWorkerCycles = 0;
        master = (ForceWorker) workers.get( 0 );
        curThreadCount = 1;

        if (cluster.size >= farSplitThreshold) {
            // Far work excludes the parent's totalCount - 1 pairs, so the estimate is (correction
            // - (totalCount - 1)) × farPairCost.
            count1 = tree.totalCount - 1;
            allWorkerCycles = (tree.correction - count1) * farPairCost;
            curThreadCount = threadsFor( allWorkerCycles );
        }

        pass = 1;
        while (--pass >= 0) {
            if (curThreadCount == 1) {
                //--------------------------------------
                // Run 1 worker
                //--------------------------------------

                // Master in isolation.
                bodyList.first( cluster );

                master = (ForceWorker) workers.get( 0 );
                master.rootNode = cluster;
                master.timeStep = timeStep;
                master.pivot = parent;
                master.addBodies( bodyList );
                master.endBody = null;
                master.pivotMode = false;

                master.doWork(); // run worker
            }//if 1

            if (curThreadCount > 1) {
                //--------------------------------------
                // Run more than 1 worker
                //--------------------------------------

                ensureWorkers( curThreadCount );

                body = bodyList.first( cluster );
                assignedCycles = 0;

                threshold = tree.threshold;
                aboveCount1 = tree.countAbove;
                aboveCount2 = 0;
                count1 = tree.totalCount;
                count2 = 0;
                foundSelf = false;

                for (i = 0; i < curThreadCount; i++) {
                    master = (ForceWorker) workers.get( i );

                    master.rootNode = cluster;
                    master.timeStep = timeStep;
                    master.pivot = parent;
                    master.addBodies( bodyList );

                    if (i + 1 == curThreadCount) {
                        while (body != null) {
                            body = bodyList.next();
                        }
                    }
                    else {
                        // Give this thread its share of the estimated cycles.
                        while (curThreadCount * assignedCycles < (i + 1) * allWorkerCycles) {
                            count2++;
                            // Same charging as the direct split in advance(): heavy bodies count
                            // every later body, light ones only the heavier bodies not yet walked.
                            count3 = body.mass > threshold ? count1 - count2 : aboveCount1 - aboveCount2;

                            if (body == parent) foundSelf = true;
                            else {
                                // E.g. if the parent is walked third, the first two bodies are
                                // each charged one pair fewer and the parent itself is charged
                                // nothing.
                                assignedCycles += count3 * farPairCost;
                                if (!foundSelf) {
                                    // The parent's pair is not computed here.
                                    assignedCycles -= farPairCost;
                                }
                            }

                            if (body.mass > threshold) {
                                aboveCount2++;
                            }

                            body = bodyList.next();
                        }//while part of cluster
                    } // not last thread

                    master.endBody = body;
                    // pivotMode false selects the pairwise far pass, with pivot still set to
                    // parent.
                    master.pivotMode = false;
                    master.wakeWorker();
                } // start threads


                //--------------------------------------
                // Coalesce multithreaded result
                //--------------------------------------

                collectResults( curThreadCount );
            }
        }
    } // accumulateFar()


    // Number of threads for the estimated cycles, from 1 to maxThreads.
    private int threadsFor(long cycles)
    {
        int threads;

        // One thread per full 30000 cycles, clamped to the range 1 to maxThreads. E.g. 95000 gives
        // 3, 10000 gives 1, and 1000000 gives 33, capped to 8.
        threads = (int) (cycles / 30000);
        if (threads <= 0) {
            threads = 1;
        }
        else if (threads > maxThreads) {
            threads = maxThreads;
        }

        return threads;
    }


    // Copy all forces back to thread 0
    private void collectResults(int threadCount)
    {
        int i;
        PointMass body;
        ForceWorker master;
        EdgeWalker bodyList;

        // Waits for worker 0 first, then for each other worker in slot order before summing that
        // worker's slot.
        master = (ForceWorker) workers.get( 0 );

        // Wait until thread 0 finishes
        master.waitUntilDone();

        // Copy forces from other threads
        for (i = 1; i < threadCount; i++) {
            master = (ForceWorker) workers.get( i );

            // Wait until thread finishes
            master.waitUntilDone();

            bodyList = master.bodies;
            body = bodyList.current();

            // Walks from the worker's current list position to the end of the list, adding
            // states[i] into states[0].
            while (body != null) {
                body.states[0].add( body.states[i] );

                body = bodyList.next();
            }//while
        }//for
    }


    //--------------------------------------
    // Advance
    //--------------------------------------

    // Moves the body by its velocity and the accumulated position delta,
    // then adds the accumulated velocity delta.
    private static void drift(PointMass body, double timeStep)
    {
        Vector6 c;

        c = body.state;

        // state holds deltas, not rates: the position delta is added on top of velocity·timeStep,
        // and the position uses the velocity from before this call.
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
        // Uses the velocity as it stands after any drift. So drift then unDrift with the same step
        // leaves a position change of dx - dvx·timeStep.
        body.x -= body.vx*timeStep;
        body.y -= body.vy*timeStep;
        body.z -= body.vz*timeStep;
    }
}
