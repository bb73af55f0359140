/*
 * Runs the same central-body kick-drift-kick step as the single-threaded solver, but spreads each
 * force pass over a pool of TreeWorker threads. Before a pass, the bodies walker is cut into
 * consecutive ranges of about equal estimated cost, built from per-pair costs and PairCounter
 * counts. Each worker gets its range through addBodies plus a sentinel body where it stops. Worker
 * i's partial sums sit in slot i of each body's states array and are added into slot 0 after all
 * workers finish. Passes too small to split run on worker 0 alone through doWork.
 */
package syvidor;

import java.util.ArrayList;

public final class Complex2MtIntegrator implements Solver
{
    private double gravity;
    private boolean periodic;
    private boolean softened;
    private EdgeWalker bodies;
    /**
     * Grown by ensureWorkers and never shrunk; worker i's results are read from states[i].
     */
    private ArrayList workers;
    /**
     * Its counts (correction, totalCount, countAbove, threshold) feed the work estimates and are
     * refreshed only when a size threshold is met.
     */
    private PairCounter octree;
    private int substeps;
    private int maxThreads;
    /**
     * Per-pair costs read in configure, and the body-count limits derived from them; a cluster
     * below a limit runs that pass on one thread.
     */
    private int chunkA;
    private int chunkB;
    private int massUnit;
    private int splitA;
    private int splitB;
    private int limitA;
    private int limitB;
    volatile boolean stopRequested;

    public Complex2MtIntegrator() {
        this(2);
    }

    public Complex2MtIntegrator(int factor)
    {
        super();
        octree = new PairCounter(true);
        bodies = new EdgeWalker();
        substeps = factor;
        maxThreads = 8;
        workers = new ArrayList(maxThreads);
        // Worker 0 must exist before configure, which reads the costs of its force models.
        ensureWorkers(1);
    }

    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString() {
	return getClass().getName();
    }

    @Override
    public final String getName() {
        return "Complex2 MT";
    }

    @Override
    public final SolverType getKind() {
        return SolverType.COMPLEX2_MT;
    }

    @Override
    public final int getThreadCount() {
        return  maxThreads;
    }

    @Override
    public final void configure(SimSettings config) {
	int i;
        gravity = 6.6725985e-11 * config.massThreshold;
	periodic = config.generalRelativity;
        softened = config.radiationPressure;
        // Reconfigures the workers that already exist; workers added later get the same settings
        // from ensureWorkers.
        for (i = workers.size(); --i >= 0;) {
            ((TreeWorker) workers.get(i)).configure(gravity, periodic, softened);
        }
	massUnit = ((TreeWorker) workers.get(0)).directForce.getPairCost();
	chunkA = ((TreeWorker) workers.get(0)).approxForce.getPairCost();
	Kicker graph = ((TreeWorker) workers.get(0)).kicker;
	chunkB = graph.getFlopCount();
        // All-pairs work for n bodies is about n²/2·cost, which reaches the 30000-unit quantum of
        // workersFor at n = √(60000/cost). For cost 20, √3000 gives 54, halved to 27. The integer
        // division runs before the square root, so every cost must be non-zero.
        splitA = (int) Math.sqrt(60000 / massUnit);
	// The central-body pass has one pair per body, so this limit is linear: a cost of 100 gives
	// 300 bodies, halved to 150.
	limitA = 30000 / chunkA;
	limitB = (int) Math.sqrt(60000 / chunkB);
        splitA /= 2;
        limitA /= 2;
        limitB /= 2;
        // Because splitB is the smaller limit, countPairs has already run for this step whenever
        // root.size reaches limitA or limitB.
        splitB = Math.min(limitA, limitB);
    }

    @Override
    public final void advance(Cluster root, double dt) {
	int stepCount;
        stopRequested = false;
	PointMass middle = ClusterUtil.findBestCandidate(root, bodies);
	if (middle == null) {
	    EdgeWalker it = bodies;
	    TreeWorker worker;
	    PointMass bi;
	    long workUnits = 0L;
	    int threadCount = 1;
	    // Small clusters skip the counting and stay on one thread.
	    if (root.size >= splitA) {
		octree.countPairs(root, 0.75 * gravity);
		workUnits = octree.correction * massUnit;
		threadCount = workersFor(workUnits);
	    }
	    int iterations = 1;
	    // The loop body runs exactly once.
	    while (--iterations >= 0) {
		if (threadCount == 1) {
		    bi = it.first(root);
		    worker = (TreeWorker) workers.get(0);
		    worker.root = root;
		    worker.timeStep = dt;
		    worker.target = null;
		    // Hands over the walker at its current position, which becomes the start of this
		    // worker's range.
		    worker.addBodies(it);
		    worker.sentinel = null;
		    // With a null sentinel, worker 0 runs to the end of the list, and it is called
		    // directly instead of being woken.
		    worker.doWork();
		}
		if (threadCount > 1) {
		    ensureWorkers(threadCount);
		    double cube = octree.threshold;
		    int localCount = octree.countAbove;
		    int groupCount = octree.totalCount;
		    int localIndex = 0;
		    int upperIndex = 0;
		    long agendaA = 0L;
		    int i;
		    bi = it.first(root);
		    // Split the bodies so each worker gets a similar share of the pair work.
		    for (i = 0; i < threadCount; ++i) {
			worker = (TreeWorker) workers.get(i);
			worker.root = root;
			worker.timeStep = dt;
			worker.target = null;
			worker.addBodies(it);
			// The last worker takes all the bodies that remain, so errors in the estimates never
			// drop a body.
			if (i + 1 == threadCount) {
			    while (bi != null) {
				bi = it.next();
			    }
			}
			else {
			    // Worker i stops once the running cost reaches (i+1)/threadCount of the total;
			    // with 3 workers and 90000 units, the cuts fall at 30000 and 60000.
			    while (threadCount * agendaA < (i + 1) * workUnits) {
				++upperIndex;
				// A body above octree.threshold is charged for every body after it (totalCount
				// minus its position). A body at or below the threshold is charged only for the
				// countAbove bodies not yet passed, and localIndex counts the above-threshold
				// bodies already passed.
				int upperCount = bi.mass > cube ? groupCount - upperIndex : localCount - localIndex;
				agendaA += upperCount * massUnit;
				if (bi.mass > cube) ++localIndex;
				bi = it.next();
			    }
			}
			// The first body of the next range marks where this worker stops.
			worker.sentinel = bi;
			worker.wakeWorker();
		    }
                    mergeForces(threadCount);
		}
	    }
	    return;
	}

	EdgeWalker it = bodies;
	// One count here serves both kinds of pass below, since splitB is the smaller of their limits.
	if (root.size >= splitB) {
	    octree.countPairs(root, 0.75 * gravity);
	}
	for (PointMass bi = it.first(root); bi != null; bi = it.next()) {
	    bi.save();
	}
	integrateMtPeriodic(root, 0.5 * dt, middle);
	if (stopRequested) return;
	for (PointMass bi = it.first(root); bi != null; bi = it.next()) {
	    updateVelocity(bi);
	}
	if (substeps == 1) {
	    integrateMt(root, dt, middle);
	    if (stopRequested) return;
	}
	else {
	    for (PointMass bi = it.first(root); bi != null; bi = it.next()) {
                // Keeps the post-kick state so that the full-step pass can restart from it after
                // the substeps.
                bi.saveStored();
            }
	    double dt2 = dt / substeps;
	    int iterations = substeps;
	    while (--iterations >= 0) {
	        integrateMt(root, dt2, middle);
                if (stopRequested) return;
		for (PointMass bi = it.first(root); bi != null; bi = it.next()) {
		    advanceBody(bi, dt2);
		}
	    }
	    for (PointMass bi = it.first(root); bi != null; bi = it.next()) {
		bi.extrapolateStored(dt, bi.tempState);
		bi.restoreStored();
	    }
	    integrateMt(root, dt, middle);
	    if (stopRequested) return;
	    // Blend the substepped result with the single full-step result.
	    stepCount = substeps * substeps * substeps;
	    double f1 = stepCount / (stepCount - 1.0);
	    double f2 = 1.0 - f1;
	    for (PointMass bi = it.first(root); bi != null; bi = it.next()) {
		bi.tempState.scale(f1);
		bi.state.scale(f2);
		bi.state.add(bi.tempState);
	    }
	}
	for (PointMass bi = it.first(root); bi != null; bi = it.next()) {
	    advanceBody(bi, dt);
	}
	integrateMtPeriodic(root, 0.5 * dt, middle);
	if (stopRequested) return;
	for (PointMass bi = it.first(root); bi != null; bi = it.next()) {
	    updateVelocity(bi);
	    // predict reads the final state before restore undoes the save from the start of the step.
	    bi.predict(dt, bi.state);
	    bi.restore();
	}
    }

    @Override
    public final void cancel() {
        stopRequested = true;
    }

    @Override
    public final void shutdown() {
	for (int i = workers.size(); --i >= 0;) {
	    ((TreeWorker) workers.get(i)).dispose();
	}
    }

    /**
     * Adds workers up to the required count and configures each new one with the current settings;
     * existing workers are kept as they are.
     */
    private void ensureWorkers(int required) {
	for (int i = workers.size(); i < required; ++i) {
	    TreeWorker worker = new TreeWorker(this, i);
	    worker.configure(gravity, periodic, softened);
	    workers.add(worker);
	}
    }

    private void integrateMt(Cluster root, double dt, PointMass middle) {
	EdgeWalker it = bodies;
	TreeWorker worker;
	PointMass bi;
	long workUnits = 0L;
	int threadCount = 1;
	if (root.size >= limitA) {
	    // One pair for each body other than middle.
	    workUnits = (octree.totalCount - 1) * chunkA;
	    threadCount = workersFor(workUnits);
	}
	int iterations = 1;
	while (--iterations >= 0) {
	    if (threadCount == 1) {
		bi = it.first(root);
		worker = (TreeWorker) workers.get(0);
		worker.root = root;
		worker.timeStep = dt;
		worker.target = middle;
		worker.addBodies(it);
		worker.sentinel = null;
		// true selects the pass against middle in the worker; integrateMtPeriodic sets it to
		// false.
		worker.targeted = true;
		worker.doWork();
	    }
	    if (threadCount > 1) {
		ensureWorkers(threadCount);
		long agenda = 0L;
		int i;
		bi = it.first(root);
		for (i = 0; i < threadCount; ++i) {
		    worker = (TreeWorker) workers.get(i);
		    worker.root = root;
		    worker.timeStep = dt;
		    worker.target = middle;
		    worker.addBodies(it);
		    if (i + 1 == threadCount) {
			while (bi != null) {
			    bi = it.next();
			}
		    }
		    else {
			while (threadCount * agenda < (i + 1) * workUnits) {
			    if (bi != middle) {
				// middle adds no cost, since it is not paired with itself.
				agenda += chunkA;
			    }
			    bi = it.next();
			}
		    }
		    worker.sentinel = bi;
		    worker.targeted = true;
		    worker.wakeWorker();
		}
                ((TreeWorker) workers.get(0)).waitUntilDone();
                for (i = 1; i < threadCount; ++i) {
                    ((TreeWorker) workers.get(i)).waitUntilDone();
		    middle.states[0].add(middle.states[i]);
		    for (bi = ((TreeWorker) workers.get(i)).incoming.current(); 
			 bi != ((TreeWorker) workers.get(i)).sentinel; 
			 bi = ((TreeWorker) workers.get(i)).incoming.next()) {
			if (bi != middle) {
			    bi.states[0].add(bi.states[i]);
			}
		    }
                }
	    }
	}
    }

    private void integrateMtPeriodic(Cluster root, double dt, PointMass middle) {
	EdgeWalker it = bodies;
	TreeWorker worker;
	PointMass bi;
	long workUnits = 0L;
	int threadCount = 1;
	if (root.size >= limitB) {
	    // The totalCount − 1 pairs that involve middle are removed from the count, because this
	    // pass skips them.
	    int nearCount = octree.totalCount - 1;
	    workUnits = (octree.correction - nearCount) * chunkB;
	    threadCount = workersFor(workUnits);
	}
	int iterations = 1;
	while (--iterations >= 0) {
	    if (threadCount == 1) {
		bi = it.first(root);
		worker = (TreeWorker) workers.get(0);
		worker.root = root;
		worker.timeStep = dt;
		worker.target = middle;
		worker.addBodies(it);
		worker.sentinel = null;
		worker.targeted = false;
		worker.doWork();
	    }
	    if (threadCount > 1) {
		ensureWorkers(threadCount);
		double cube = octree.threshold;
		int localCount = octree.countAbove;
		int groupCount = octree.totalCount;
		int localIndex = 0;
		int upperIndex = 0;
		long agendaA = 0L;
		// Turns true once middle is passed; until then each body is charged one pair less,
		// matching the pairs with middle removed from workUnits.
		boolean skip = false;
		int i;
		bi = it.first(root);
		for (i = 0; i < threadCount; ++i) {
		    worker = (TreeWorker) workers.get(i);
		    worker.root = root;
		    worker.timeStep = dt;
		    worker.target = middle;
		    worker.addBodies(it);
		    if (i + 1 == threadCount) {
			while (bi != null) {
			    bi = it.next();
			}
		    }
		    else {
			while (threadCount * agendaA < (i + 1) * workUnits) {
			    ++upperIndex;
			    int upperCount = bi.mass > cube ? groupCount - upperIndex : localCount - localIndex;
			    if (bi == middle) {
				skip = true;
			    }
			    else {
				agendaA += upperCount * chunkB;
				if (!skip) agendaA -= chunkB;
			    }
			    if (bi.mass > cube) ++localIndex;
			    bi = it.next();
			}
		    }
		    worker.sentinel = bi;
		    worker.targeted = false;
		    worker.wakeWorker();
		}
                mergeForces(threadCount);
	    }
	}
    }

    /**
     * One worker per 30000 work units, clamped between 1 and maxThreads: 95000 units give 3, and
     * 500000 give 16, capped at 8.
     */
    private int workersFor(long workUnits) {
	int count = (int) (workUnits / 30000L);
	if (count <= 0) {
	    count = 1;
	}
	else {
	    if (count > maxThreads) {
		count = maxThreads;
	    }
	}
	return count;
    }

    /**
     * Waits for every worker, then for workers 1 and up adds states[i] into states[0] for every
     * body from that worker's start to the end of the list, not just to its sentinel. This also
     * picks up later partners that the all-pairs passes reach.
     */
    private void mergeForces(int required) {
	EdgeWalker it;
	PointMass bi;
	((TreeWorker) workers.get(0)).waitUntilDone();
	for (int i = 1; i < required; ++i) {
	    ((TreeWorker) workers.get(i)).waitUntilDone();
	    for (it = ((TreeWorker) workers.get(i)).incoming, bi = it.current();
		 bi != null; bi = it.next()) {
		bi.states[0].add(bi.states[i]);
	    }
	}
    }

    /**
     * Position uses the velocity from before this step's increment, which is added afterwards.
     */
    private static void advanceBody(PointMass body, double dt) {
	Vector6 state = body.state;
	body.x += dt * body.vx + state.getX();
	body.y += dt * body.vy + state.getY();
	body.z += dt * body.vz + state.getZ();
	body.vx += state.getVx();
	body.vy += state.getVy();
	body.vz += state.getVz();
    }

    private static void updateVelocity(PointMass body) {
	Vector6 state = body.state;
	body.vx += state.getVx();
	body.vy += state.getVy();
	body.vz += state.getVz();
    }
}
