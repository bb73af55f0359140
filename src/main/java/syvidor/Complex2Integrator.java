/*
 * Advances a cluster of point masses by one step on a single thread, splitting the forces around
 * one body picked by ClusterUtil.findBestCandidate. When no body is picked, advance only
 * accumulates direct pairwise forces into each body's state vector. Otherwise it runs a
 * kick-drift-kick step: a half-step Kicker pass over all other pairs, a KeplerDrift pass against
 * the picked body (optionally substepped and blended), a full drift, and a closing half kick. Each
 * force pass first zeroes the per-body state vectors, which then hold position and velocity
 * increments, and configure must run before advance because it creates the force models.
 */
package syvidor;

public final class Complex2Integrator implements Solver
{
    private double gravity;
    private CollisionModel directForce;
    private CollisionModel pairForce;
    private EdgeWalker bodies = new EdgeWalker();
    private EdgeWalker nodes = new EdgeWalker();
    private Kicker tree;
    /**
     * Substep count n for the central-body pass: 1 skips the blend, and larger values cost n + 1
     * force passes per step.
     */
    private int substeps;
    /**
     * Set by cancel from another thread; advance clears it on entry, so only a cancel made during
     * the call stops it at the next check.
     */
    private volatile boolean stopRequested;

    public Complex2Integrator() {
        this(2);
    }

    public Complex2Integrator(int factor)
    {
        super();
        substeps = factor;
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
        return "Complex2";
    }

    @Override
    public final SolverType getKind() {
        return SolverType.COMPLEX2;
    }

    @Override
    public final int getThreadCount() {
        return  1;
    }

    @Override
    public final void configure(SimSettings config) {
        boolean pseudo = config.generalRelativity;
        boolean rad = config.radiationPressure;

        // Newton's gravitational constant in SI units, scaled by config.massThreshold and shared
        // by all three force models.
        gravity = 6.6725985e-11 * config.massThreshold;
	directForce = ClusterUtil.create(LinearDrift.class);
	directForce.muThreshold = gravity;
	// Only pairForce takes the relativity flag, so direct pairs never use it.
	directForce.generalRelativity = false;
	directForce.radiationPressure = rad;
	pairForce = ClusterUtil.create(KeplerDrift.class);
	pairForce.muThreshold = gravity;
	pairForce.generalRelativity = pseudo;
	pairForce.radiationPressure = rad;
	((KeplerDrift) pairForce).exactMode = true;
	tree = new Kicker();
	tree.setMuThreshold(gravity);
	tree.setRadiationPressure(rad);
    }

    @Override
    public final void advance(Cluster root, double dt) {
	int stepCount;
	PointMass bi;
        stopRequested = false;
	PointMass middle = ClusterUtil.findBestCandidate(root, bodies);
	if (middle == null) {
	    /*
	     * No candidate body: only direct pairwise forces are applied.
	     */
	    EdgeWalker it = bodies;
	    EdgeWalker iti = nodes;
	    CollisionModel force = directForce;
	    PointMass bj;
	    clearForces(root);
	    for (bi = it.first(root); bi != null; bi = it.next()) {
		// The inner walker resumes from the outer walker's position, so it covers only the bodies
		// from bi onward, not the whole list.
		for (bj = iti.resume(it); bj != null; bj = iti.next()) {
		    force.collide(bi, bj, dt);
		}
		if (stopRequested) break;
	    }
	    return;
	}

        for (bi = bodies.first(root); bi != null; bi = bodies.next()) {
            // This save pairs with restore at the end of the step, which runs after predict has
            // read the final state.
            bi.save();
        }
        applyPairs(root, 0.5 * dt, middle);
	if (stopRequested) return;
	for (bi = bodies.first(root); bi != null; bi = bodies.next()) {
	    updateVelocity(bi);
	}

	if (substeps == 1) {
	    applyForces(root, dt, middle);
	    if (stopRequested) return;
	}
	else {
	    // The substeps below move the bodies, so the post-kick state is kept here and
	    // restoreStored can bring it back before the full-step pass.
	    for (bi = bodies.first(root); bi != null; bi = bodies.next()) {
                bi.saveStored();
            }
	    double dt2 = dt / substeps;
	    int iterations = substeps;
	    while (--iterations >= 0) {
	        applyForces(root, dt2, middle);
		if (stopRequested) return;
		for (bi = bodies.first(root); bi != null; bi = bodies.next()) {
		    advanceBody(bi, dt2);
		}
	    }
	    for (bi = bodies.first(root); bi != null; bi = bodies.next()) {
		// tempState goes to extrapolateStored while the substepped result is still in place, and
		// only then does restoreStored rewind the body.
		bi.extrapolateStored(dt, bi.tempState);
		bi.restoreStored();
	    }
	    applyForces(root, dt, middle);
	    if (stopRequested) return;
	    // Blend the substepped result with the single full-step result.
	    stepCount = substeps * substeps * substeps;
	    double f1 = stepCount / (stepCount - 1.0);
	    double f2 = 1.0 - f1;
	    for (bi = bodies.first(root); bi != null; bi = bodies.next()) {
		bi.tempState.scale(f1);
		bi.state.scale(f2);
		bi.state.add(bi.tempState);
	    }
	}
	for (bi = bodies.first(root); bi != null; bi = bodies.next()) {
	    // Drift: each body moves by dt·v plus the increments that the central pass left in its
	    // state.
	    advanceBody(bi, dt);
	}
	applyPairs(root, 0.5 * dt, middle);
	if (stopRequested) return;
	for (bi = bodies.first(root); bi != null; bi = bodies.next()) {
	    updateVelocity(bi);
	    // predict reads the final state before restore undoes the save made at the start of the
	    // step.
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
    }

    /**
     * Zeroes every state vector so that a force pass does not add onto the previous pass's
     * increments.
     */
    private void clearForces(Cluster root) {
	EdgeWalker it = bodies;
	PointMass bi = it.first(root);
	while (bi != null) {
	    bi.state.reset();
	    bi = it.next();
	}
    }

    /**
     * Pairs bodies with middle through pairForce. When middle has a parent cluster, any body that
     * the walker reports under that cluster is skipped; otherwise every body except middle is
     * paired.
     */
    private void applyForces(Cluster root, double dt, PointMass middle) {
	EdgeWalker it = bodies;
	PointMass bi;
	CollisionModel force = pairForce;
	clearForces(root);
	Cluster component = ClusterUtil.findParentCluster(root, middle);
	if (component == null) {
	    for (bi = it.first(root); bi != null; bi = it.next()) {
		if (bi != middle) {
		    force.collide(bi, middle, dt);
		    if (stopRequested) return;
		}
	    }
	}
	else {
	    for (bi = it.first(root); bi != null; bi = it.next()) {
		if (it.currentParent() != component) {
		    force.collide(bi, middle, dt);
		    if (stopRequested) return;
		}

	    }
	}
    }

    private void applyPairs(Cluster root, double dt, PointMass middle) {
	EdgeWalker it = bodies;
	EdgeWalker iti = nodes;
	Kicker graph = tree;
	PointMass bi, bj;
	clearForces(root);
	for (bi = it.first(root); bi != null; bi = it.next()) {
	    if (bi != middle) {
		for (bj = iti.resume(it); bj != null; bj = iti.next()) {
		    if (bj != middle) {
			graph.kick(bi, bj, dt);
		    }
		}
	    }
	    if (stopRequested) return;
	}
    }

    /**
     * Position uses the velocity from before this step's velocity increment, which is added only
     * afterwards.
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
