/*
 * Computes one range of a force pass for ParallelComplexSolver on a worker thread, summing into
 * slot states[workerIndex] of each body through force models built for its index. Before doWork,
 * the owner sets rootNode, timeStep, pivot, pivotMode, the start walker through addBodies, and
 * endBody, the first body past the range. Without a pivot the worker handles all pairs from its
 * range onward; with one, it pairs bodies with the pivot or handles all pairs that avoid it.
 */
package syvidor;

final class ForceWorker extends LoopRunnable
{
    CollisionModel directForce;
    CollisionModel pairForce;
    CollisionModel bucketForce;
    Cluster rootNode;
    double timeStep;
    PointMass pivot;
    boolean pivotMode;
    EdgeWalker bodies = new EdgeWalker();
    PointMass endBody;
    private EdgeWalker localBodies = new EdgeWalker();
    private EdgeWalker innerBodies = new EdgeWalker();
    private ParallelComplexSolver owner;
    private int workerIndex;

    public ForceWorker(ParallelComplexSolver owner, int index) {
        super("Worker " + index);
	this.owner = owner;
	workerIndex = index;
	directForce = ClusterUtil.createIndexed(LinearDrift.class, index);
	pairForce = ClusterUtil.createIndexed(KeplerDrift.class, index);
	bucketForce = ClusterUtil.createIndexed(ParallelComplexSolver.kernelClass, index);
    }

    public final void addBodies(EdgeWalker source) {
	bodies.copyFrom(source);
    }

    /**
     * Only pairForce takes the relativity flag, and exactMode is set on it as a KeplerDrift.
     */
    public final void configure(double muThreshold, boolean pseudo, boolean rad) {
	directForce.muThreshold = muThreshold;
	directForce.generalRelativity = false;
	directForce.radiationPressure = rad;
	pairForce.muThreshold = muThreshold;
	pairForce.generalRelativity = pseudo;
	pairForce.radiationPressure = rad;
	((KeplerDrift) pairForce).exactMode = true;
	bucketForce.muThreshold = muThreshold;
	bucketForce.generalRelativity = false;
	bucketForce.radiationPressure = rad;
    }

    @Override
    public final void doWork() {
	PointMass bi;
	localBodies.copyFrom(bodies);
	// Clears this slot for every body to the end of the list, not only up to endBody, because the
	// inner loops below reach bodies past the range.
	for (bi = localBodies.current(); bi != null; bi = localBodies.next()) {
	    bi.states[workerIndex].reset();
	}
	double dt = timeStep;
	if (pivot == null) {
	    // The clearing loop left localBodies at the end of the list, so it is copied again from
	    // the start of the range.
	    localBodies.copyFrom(bodies);
	    EdgeWalker it = localBodies;
	    EdgeWalker iti = innerBodies;
	    CollisionModel force = directForce;
	    PointMass bj;
	    for (bi = it.current(); bi != endBody; bi = it.next()) {
		for (bj = iti.resume(it); bj != null; bj = iti.next()) {
		    force.collide(bi, bj, dt);
		}
		// Checked after each outer body, so a cancel on the owner ends the pass early and leaves
		// partial sums.
		if (owner.stopRequested) {
		    return;
		}
	    }
	} else {
	    localBodies.copyFrom(bodies);
	    EdgeWalker it = localBodies;
	    EdgeWalker iti = innerBodies;
	    PointMass middle = pivot;

	    if (pivotMode) {
		Cluster component = ClusterUtil.findParentCluster(rootNode, middle);
		CollisionModel force = pairForce;
		// The pivot may lie before this worker's range, which the clearing loop does not reach, so
		// its slot is cleared here.
		middle.states[workerIndex].reset();
		if (component == null) {
		    for (bi = it.current(); bi != endBody; bi = it.next()) {
			if (bi != middle) {
			    force.collide(bi, middle, dt);
			    if (owner.stopRequested) {
				return;
			    }
			}
		    }
		} else {
		    for (bi = it.current(); bi != endBody; bi = it.next()) {
			// Bodies that the walker reports under the pivot's parent cluster are skipped.
			if (it.currentParent() != component) {
			    force.collide(bi, middle, dt);
			    if (owner.stopRequested) {
				return;
			    }
			}
		    }
		}
	    } else {
		CollisionModel force = bucketForce;
		PointMass bj;
		for (bi = it.current(); bi != endBody; bi = it.next()) {
		    if (bi != middle) {
			for (bj = iti.resume(it); bj != null; bj = iti.next()) {
			    if (bj != middle) {
				force.collide(bi, bj, dt);
			    }
			}
		    }
		    if (owner.stopRequested) {
			break;
		    }
		}
	    }
	}
    }
}
