/*
 * Single-threaded solver that applies every body pair in a cluster's walk for one step, writing
 * into each body's single state. configure builds the three collision models and must run before
 * advance. When a special body is found, pairs involving it use the approximate model and all
 * other pairs use the pair model; otherwise every pair uses the direct model.
 */
package syvidor;

public final class SimpleSolver implements Solver {
	private static final Class pairClass = DefaultSystem.class;

	private double gravity;

	private CollisionModel directForce;
	private CollisionModel approxForce;
	private CollisionModel pairForce;

	private EdgeWalker bodies = new EdgeWalker();
	private EdgeWalker partners = new EdgeWalker();

	/**
	 * Set by cancel, possibly from another thread, and cleared when an advance starts.
	 */
	private volatile boolean cancelled;

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}

	@Override
	public final String getName() {
		return "Simple";
	}

	@Override
	public final SolverType getKind() {
		return SolverType.SIMPLE;
	}

	@Override
	public final int getThreadCount() {
		return 1;
	}

	@Override
	public final void configure(SimSettings conf) {
		final boolean generalRelativity = conf.generalRelativity;
		final boolean radiationPressure = conf.radiationPressure;

		gravity = conf.massThreshold * 6.6725985e-11;

		// Fresh models are created on each call, so no settings carry over.
		directForce = ClusterUtil.create(LinearDrift.class);
		directForce.muThreshold = gravity;
		directForce.generalRelativity = false;
		directForce.radiationPressure = radiationPressure;

		approxForce = ClusterUtil.create(KeplerDrift.class);
		approxForce.muThreshold = gravity;
		approxForce.generalRelativity = generalRelativity;
		approxForce.radiationPressure = radiationPressure;
		((KeplerDrift) approxForce).exactMode = true;

		pairForce = ClusterUtil.create(pairClass);
		pairForce.muThreshold = gravity;
		pairForce.generalRelativity = false;
		pairForce.radiationPressure = radiationPressure;
	}

	@Override
	public final void advance(Cluster root, double timeStep) {
		final PointMass A;

		cancelled = false;

		// The walker is restarted with first before each later loop, whatever the candidate search
		// left in it.
		A = ClusterUtil.findBestCandidate(root, bodies);
		if (A == null) {
			PointMass a, b;
			EdgeWalker aw = bodies;
			EdgeWalker bw = partners;
			CollisionModel force = directForce;

			resetAccelerations(root);

			a = aw.first(root);
			while (a != null) {
				b = bw.resume(aw);
				while (b != null) {
					force.collide(a, b, timeStep);
					b = bw.next();
				}
				// A cancel stops after the current body's pairs, leaving the step partly applied.
				if (cancelled) {
					break;
				}
				a = aw.next();
			}

			return;
		}

		{
			PointMass a, b;
			EdgeWalker aw = bodies;
			EdgeWalker bw = partners;
			CollisionModel approxForce = this.approxForce;
			CollisionModel pairForce = this.pairForce;

			resetAccelerations(root);

			a = aw.first(root);
			while (a != null) {
				b = bw.resume(aw);
				while (b != null) {
					if (((a == A) || (b == A)))
						approxForce.collide(a, b, timeStep);
					else
						pairForce.collide(a, b, timeStep);
					b = bw.next();
				}
				if (cancelled) {
					break;
				}
				a = aw.next();
			}
		}
	}

	@Override
	public final void cancel() {
		cancelled = true;
	}

	@Override
	public final void shutdown() {
	}

	private void resetAccelerations(Cluster root) {
		PointMass a;
		EdgeWalker aw = bodies;

		a = aw.first(root);
		while (a != null) {
			// Clears the single state of every body before any pair is applied.
			a.state.reset();
			a = aw.next();
		}
	}
}
