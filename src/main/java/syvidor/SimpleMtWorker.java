/*
 * Computes one thread's share of the pair interactions for the multithreaded solver, accumulating
 * velocity changes into its own slot of each body's state array. The solver sets timeStep,
 * excluded, the start walker and end before running it, then sums the slots once it is done.
 */
package syvidor;

final class SimpleMtWorker extends LoopRunnable {
	private int threadIndex;
	CollisionModel directForce;
	CollisionModel approxForce;
	CollisionModel pairForce;

	double timeStep;
	PointMass excluded;
	EdgeWalker bodies = new EdgeWalker(); // in
	PointMass end;

	private EdgeWalker ownBodies = new EdgeWalker();
	private EdgeWalker partners = new EdgeWalker();
	private SimpleMtSolver owner;

	public SimpleMtWorker(SimpleMtSolver owner, int threadIndex) {
		super("Worker " + threadIndex);
		this.owner = owner;
		this.threadIndex = threadIndex;
		directForce = ClusterUtil.createIndexed(LinearDrift.class, threadIndex);
		approxForce = ClusterUtil.createIndexed(KeplerDrift.class, threadIndex);
		pairForce = ClusterUtil.createIndexed(SimpleMtSolver.pairClass, threadIndex);
	}

	public final void setStart(EdgeWalker iw) {
		bodies.copyFrom(iw);
	}

	public final void configure(double muThreshold, boolean relativistic, boolean radiationPressure) {
		directForce.muThreshold = muThreshold;
		// Only the approximate model ever gets the relativity flag.
		directForce.generalRelativity = false;
		directForce.radiationPressure = radiationPressure;
		approxForce.muThreshold = muThreshold;
		approxForce.generalRelativity = relativistic;
		approxForce.radiationPressure = radiationPressure;
		((KeplerDrift) approxForce).exactMode = true;
		pairForce.muThreshold = muThreshold;
		pairForce.generalRelativity = false;
		pairForce.radiationPressure = radiationPressure;
	}

	private void resetAccelerations() {
		PointMass a;
		EdgeWalker aw = ownBodies;

		// Clears this thread's slot from the start body to the end of the walk, not just up to
		// end, which matches the range the solver later merges.
		ownBodies.copyFrom(bodies);

		a = aw.current();
		while (a != null) {
			a.states[threadIndex].reset();
			a = aw.next();
		}
	}

	@Override
	public final void doWork() {
		resetAccelerations();

		if (excluded == null) {
			computeDirect();
		} else {
			computeApplied();
		}
	}

	private void computeDirect() {
		EdgeWalker aw = ownBodies;
		EdgeWalker bw = partners;
		CollisionModel force = directForce;
		final double timeStep = this.timeStep;
		final PointMass end = this.end;
		PointMass a;

		// Copied again because resetAccelerations left ownBodies at the end of the walk.
		ownBodies.copyFrom(bodies);

		a = aw.current();
		// end is exclusive, and null means the loop runs to the end of the walk.
		while (a != end) {
			PointMass b = bw.resume(aw);
			while (b != null) {
				force.collide(a, b, timeStep);
				b = bw.next();
			}
			// Cancellation is seen only between outer bodies, so the current body's pairs always
			// finish.
			if (owner.cancelled)
				break;
			a = aw.next();
		}
	}

	private void computeApplied() {
		EdgeWalker aw = ownBodies;
		EdgeWalker bw = partners;
		PointMass end = this.end;
		PointMass ball = excluded;
		CollisionModel approxForce = this.approxForce;
		CollisionModel pairForce = this.pairForce;
		final double timeStep = this.timeStep;
		PointMass a;

		ownBodies.copyFrom(bodies);

		a = aw.current();

		while (a != end) {
			PointMass b = bw.resume(aw);
			while (b != null) {
				// Any pair touching the excluded body uses the approximate model, and every other
				// pair uses the pair model.
				if (((a == ball) || (b == ball)))
					approxForce.collide(a, b, timeStep);
				else
					pairForce.collide(a, b, timeStep);
				b = bw.next();
			}
			if (owner.cancelled)
				break;
			a = aw.next();
		}
	}
}
