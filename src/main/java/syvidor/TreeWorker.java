/*
 * Computes one thread's part of a step for its owning integrator, accumulating into its own slot
 * of each body's state array. Its fields are set from outside before doWork runs. With no target
 * it applies the direct model to every pair. With a target it either collides the target with
 * bodies outside its parent cluster or kicks all pairs that leave the target out.
 */
package syvidor;

final class TreeWorker extends LoopRunnable {
	private int threadIndex;
	CollisionModel directForce;
	CollisionModel approxForce;
	Kicker kicker;
	Cluster root;

	double timeStep;
	PointMass target;
	EdgeWalker incoming = new EdgeWalker();
	PointMass sentinel;
	boolean targeted;

	private EdgeWalker bodies = new EdgeWalker();
	private EdgeWalker partners = new EdgeWalker();

	private Complex2MtIntegrator simulation;

	public TreeWorker(Complex2MtIntegrator simulation, int threadIndex) {
		super("Worker " + threadIndex);

		this.simulation = simulation;

		this.threadIndex = threadIndex;
		directForce = ClusterUtil.createIndexed(LinearDrift.class, threadIndex);
		approxForce = ClusterUtil.createIndexed(KeplerDrift.class, threadIndex);
		kicker = new Kicker(threadIndex);
	}

	public final void addBodies(EdgeWalker iw) {
		incoming.copyFrom(iw);
	}

	public final void configure(double muThreshold, boolean generalRelativity, boolean radiationPressure) {
		directForce.muThreshold = muThreshold;
		directForce.generalRelativity = false;
		directForce.radiationPressure = radiationPressure;
		approxForce.muThreshold = muThreshold;
		approxForce.generalRelativity = generalRelativity;
		approxForce.radiationPressure = radiationPressure;
		((KeplerDrift) approxForce).exactMode = true;
		// Passed through the kicker's setters so that its own collision model receives them too.
		kicker.setMuThreshold(muThreshold);
		kicker.setRadiationPressure(radiationPressure);
	}

	@Override
	public final void doWork() {
		PointMass a;

		bodies.copyFrom(incoming);

		// Resets this thread's slot from the start body to the end of the walk, beyond the
		// sentinel.
		for (a = bodies.current(); a != null; a = bodies.next()) {
			a.states[threadIndex].reset();
		}

		if (target == null) {
			computeDirect();
		} else {
			computeApprox();
		}
	}

	private void computeDirect() {
		EdgeWalker aw = bodies;
		EdgeWalker bw = partners;
		CollisionModel force = directForce;
		PointMass a;
		double timeStep = this.timeStep;
		PointMass end = sentinel;

		// Copied again because the reset loop in doWork left the walker at its end.
		bodies.copyFrom(incoming);

		a = aw.current();
		while (a != end) {
			PointMass b = bw.resume(aw);
			while (b != null) {
				force.collide(a, b, timeStep);
				b = bw.next();
			}
			if (simulation.stopRequested) {
				break;
			}
			a = aw.next();
		}
	}

	private void computeApprox() {
		EdgeWalker aw = bodies;
		EdgeWalker bw = partners;
		PointMass ball = target;
		CollisionModel force;
		PointMass a;
		Cluster cluster;
		double timeStep = this.timeStep;

		bodies.copyFrom(incoming);

		if (targeted) {
			cluster = ClusterUtil.findParentCluster(root, ball);
			force = approxForce;

			// The target's slot is cleared as well, since it may lie outside this worker's
			// stretch.
			ball.states[threadIndex].reset();

			if (cluster == null) {
				a = aw.current();
				while (a != sentinel) {
					if (a != ball) {
						force.collide(a, ball, timeStep);
						// Here the stop flag is checked after every collision and the method
						// returns at once.
						if (simulation.stopRequested) {
							return;
						}
					}
					a = aw.next();
				}
			} else {
				a = aw.current();
				while (a != sentinel) {
					// Bodies whose parent is the target's own cluster are skipped.
					if (aw.currentParent() != cluster) {
						force.collide(a, ball, timeStep);
						if (simulation.stopRequested) {
							return;
						}
					}
					a = aw.next();
				}
			}
		} else {
			Kicker kicker = this.kicker;

			a = aw.current();
			while (a != sentinel) {
				if (a != ball) {
					PointMass b = bw.resume(aw);
					while (b != null) {
						if (b != ball) {
							kicker.kick(a, b, timeStep);
						}
						b = bw.next();
					}
				}
				if (simulation.stopRequested) {
					break;
				}
				a = aw.next();
			}
		}
	}
}
