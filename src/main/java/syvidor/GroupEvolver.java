/*
 * Advances a flat cluster of bodies by one step in a nested scheme. Mergers group nearby bodies
 * into subclusters, which are integrated over half steps before and after a central step and then
 * flattened back. Subclusters that are neither binaries nor built around a dominant body go to
 * reused child GroupEvolvers, which run the same procedure on their own subcluster. The central
 * step runs the solver and then either drifts the free bodies or walks them from encounter to
 * encounter, applying pair interactions and collisions. configure must run before advance, since
 * the mergers and models are only created there, and a volatile stop flag, checked between phases,
 * is cleared and set down the whole child tree.
 */
package syvidor;

import java.util.ArrayList;

public final class GroupEvolver extends LoopRunnable implements Stepper
{
    /** Abstraction responsible for step selection. */
    private StepSelector stepSelector = new SphereSolver();
    /**
     * Abstraction responsible for collisions.
     */
    private CollisionResolver collisionResolver = new CollisionResolver();
    /** The outer merger, or null for simple groups. */
    private ClusterMerger outerMerger;
    /** The drift merger. */
    private ClusterMerger driftMerger;
    /** The inner merger, or null for simple groups. */
    private ClusterMerger innerMerger;
    /** Whether collisions are ignored. */
    private boolean nonInteracting;
    /** Whether colliding bodies are combined. */
    private boolean combineCollisions;
    /** Whether colliding bodies are resolved pairwise. */
    private boolean resolvePairwise;
    /** Whether the optimized bounce handling is used. */
    private boolean optimizedBounces;
    /**
     * Kept so that child evolvers created later in splitSystem get the same settings.
     */
    private SimSettings params;
    /**
     * Chosen by the constructor; children are built with the same kind through getKind().
     */
    private Solver evolver;
    /**
     * Written by setState and read by doWork, together with currentH and currentDt.
     */
    private Cluster system;
    private double currentH;
    private double currentDt;
    /**
     * massThreshold scaled by a fixed factor; passed to every model and used by splitSystem to
     * find a dominant body.
     */
    private double muThreshold;
    /**
     * Drift models are rebuilt by configure; adaptiveStep picks forceGrav when there is no
     * dominant body, dominantBodyModel when it is involved, and forceMixed otherwise.
     */
    private CollisionModel forceGrav;
    private CollisionModel dominantBodyModel;
    private CollisionModel forceMixed;
    /**
     * Used only for subclusters in splitSystem, and the only model whose collision checks can be
     * on.
     */
    private CollisionModel groupModel;
    /** Iterator over the bodies of a cluster. */
    private EdgeWalker bodyWalker = new EdgeWalker();
    /** Second iterator, used for pairwise checks. */
    private EdgeWalker innerBodyWalker = new EdgeWalker();
    /** List of child GroupEvolvers. */
    private ArrayList subEvolvers = new ArrayList();
    /**
     * Set by cancel() from another thread. Each phase of doWork checks it and returns early, which
     * skips the remaining phases, including the final flatten.
     */
    private volatile boolean stopRequested = false;
    /** Subclusters handed to the child GroupEvolvers. */
    private ArrayList leafGroups = new ArrayList();

    public GroupEvolver()
    {
        // Uses the defaultMethod constant that Stepper declares.
        this(defaultMethod);
    }

    public GroupEvolver(SolverType type)
    {
        super("Group Evolver");
        // Each SolverType constant maps to one solver class; any other value throws
        // IllegalArgumentException.
        switch (type)
        {
            case SIMPLE:
                evolver = new SimpleSolver();
                break;
            case SIMPLE_MT:
                evolver = new SimpleMtSolver((byte) 0);
                break;
            case COMPLEX1:
                evolver = new SerialComplexSolver(3);
                break;
            case COMPLEX1_MT:
                evolver = new ParallelComplexSolver(3);
                break;
            case COMPLEX2:
                evolver = new Complex2Integrator(3);
                break;
            case COMPLEX2_MT:
                evolver = new Complex2MtIntegrator(3);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    @Override
    public final void doWork()
    {
        // Locals are read once, so doWork sees a single consistent set of values from setState.
        final Cluster system = this.system;
        final double h = this.currentH;
        final double dt = this.currentDt;

        // A zero step returns before any grouping, leaving the system untouched and flat.
        if (stopRequested || h == 0)
            return;
        assert !system.hasSubclusters();
        // Only the non-simple mode pre-groups with the outer merger before choosing the drift
        // groups.
        if (outerMerger != null)
        {
            // group with the outer merger and save the free bodies
            final EdgeWalker walker = this.bodyWalker;
            outerMerger.applyScale(system, dt);
            // The walker must yield bodies only, never group entries; each is saved so it can be
            // restored after the trial drift.
            for (PointMass point = walker.first(system); point != null;
                    point = walker.next())
            {
                assert !point.active : point;
                point.save();
            }
            // Members take their group's position and velocity, so the half-step drift moves every
            // member of a group alike.
            propagateState(system);
            assert isConsistent(system) : system;

            // drift(dt/2)
            driftAll(system, dt * 0.5);

            // flatten and regroup with the drift merger
            system.flatten();
            // The drift merger groups positions that are half a step ahead; the restore() loop
            // below runs only after this grouping.
            driftMerger.applyScale(system, dt);
            for (PointMass point = walker.first(system); point != null;
                    point = walker.next())
            {
                assert !point.active : point;
                point.restore();
            }
        }

        // In simple-group mode the drift merger groups the unmoved system directly.
        if (outerMerger == null)
            driftMerger.applyScale(system, dt);
        if (stopRequested)
            return;

        // integrate the subclusters over h/2
        splitSystem(system, h * 0.5, dt * 0.5);
        if (stopRequested)
            return;

        // apply the inner merger to each subcluster
        if (innerMerger != null)
            applyInnerMerger(system, dt);
        if (stopRequested)
            return;

        // drift the subcluster members by -h/2
        driftGroupMembers(system, h * -0.5);
        if (stopRequested)
            return;

        // advance with the solver
        evolver.advance(system, h);

        // move the free bodies
        if (nonInteracting)
            driftOnly(system, h);
        else
            adaptiveStep(system, h);
        if (stopRequested)
            return;

        // drift the subcluster members by -h/2
        driftGroupMembers(system, h * -0.5);
        if (stopRequested)
            return;

        // Removes nested clusters made by the inner merger, since splitSystem asserts each
        // subcluster has none.
        flattenGroups(system);
        if (stopRequested)
            return;

        // integrate the subclusters over h/2 again
        splitSystem(system, h * 0.5, dt * 0.5);
        if (stopRequested)
            return;

        // Restores the flat layout that the assertion at the start of doWork requires for the next
        // call.
        system.flatten();
    }

    /** {@inheritDoc} */
    @Override
    public final Solver getAlgorithm()
    {
        return evolver;
    }

    /**
     * Saves the new set of parameters.
     */
    @Override
    public final void configure(SimSettings params)
    {
        // The remaining fields are derived from params here and only here.
        this.params = params;
        boolean relativistic = params.generalRelativity;
        boolean light = params.radiationPressure;
        // Any nonzero collisionType turns on collision checks in groupModel.
        boolean interactive = params.collisionType != 0;
        muThreshold = params.massThreshold * 6.6725985e-11;

        double v1 = params.minPerOrbit;
        // Simple groups use one merger; the other two stay null, which doWork and the drift
        // methods test for.
        if (params.simpleGroups)
        {
            outerMerger = null;
            driftMerger = new DistanceMerger(true, v1 * 0.15915494309189535);
            innerMerger = null;
        }
        else
        {
            // outerMerger's factor is a quarter of driftMerger's, and innerMerger's is 1/256 of it.
            // Example: minPerOrbit 10 gives about 0.398, 1.59 and 0.0062.
            outerMerger = new DistanceMerger(false, v1 * 0.039788735772973836);
            driftMerger = new DistanceMerger(false, v1 * 0.15915494309189535);
            innerMerger = new DistanceMerger(false, v1 * 0.0006216989964527162);
        }

        // The resolver keeps these values until the next configure call.
        collisionResolver.playSounds = params.soundEffects;
        collisionResolver.coefficientOfRestitution = params.coefficientOfRestitution;
        collisionResolver.coefficientOfFriction = params.coefficientOfFriction;

        // Values 0, 1 and 2 each set exactly one flag; any other value leaves all three false.
        nonInteracting = params.collisionType == 0;
        combineCollisions = params.collisionType == 1;
        resolvePairwise = params.collisionType == 2;
        optimizedBounces = params.optimizedBounces;
        evolver.configure(params);

        // The models are rebuilt on every call. Only groupModel checks collisions, and only for a
        // nonzero collisionType. General relativity applies only to the KeplerDrift models.
        forceGrav = ClusterUtil.create(LinearDrift.class);
        forceGrav.muThreshold = muThreshold;
        forceGrav.generalRelativity = false;
        forceGrav.radiationPressure = light;
        forceGrav.checkCollisions = false;

        dominantBodyModel = ClusterUtil.create(KeplerDrift.class);
        dominantBodyModel.muThreshold = muThreshold;
        dominantBodyModel.generalRelativity = relativistic;
        dominantBodyModel.radiationPressure = light;
        dominantBodyModel.checkCollisions = false;
        ((KeplerDrift) dominantBodyModel).exactMode = true;

        forceMixed = ClusterUtil.create(LinearDrift.class);
        forceMixed.muThreshold = muThreshold;
        forceMixed.generalRelativity = false;
        forceMixed.radiationPressure = light;
        forceMixed.checkCollisions = false;

        groupModel = ClusterUtil.create(KeplerDrift.class);
        groupModel.muThreshold = muThreshold;
        groupModel.generalRelativity = relativistic;
        groupModel.radiationPressure = light;
        groupModel.checkCollisions = interactive;

        // Existing children are reconfigured too; new ones are configured when splitSystem creates
        // them.
        for (int i = subEvolvers.size(); --i >= 0; )
            ((GroupEvolver) subEvolvers.get(i)).configure(params);
    }

    @Override
    public final void advance(Cluster system, double h, double dt)
    {
        // resume() must precede doWork(). Otherwise a stop left over from an earlier cancel() makes
        // doWork return at once. The work runs on the calling thread.
        setState(system, h, dt);
        resume();
        doWork();
    }

    /** {@inheritDoc} */
    @Override
    public final void cancel()
    {
        // Children are cancelled first, then this evolver's flag and its solver, so no phase
        // starts a child after the stop.
        for (int i = subEvolvers.size(); --i >= 0; )
            ((GroupEvolver) subEvolvers.get(i)).cancel();
        stopRequested = true;
        evolver.cancel();
    }

    /** {@inheritDoc} */
    @Override
    public final void dispose()
    {
        // Children are disposed before this evolver's own worker and solver are shut down.
        for (int i = subEvolvers.size(); --i >= 0; )
            ((GroupEvolver) subEvolvers.get(i)).dispose();
        super.dispose();
        evolver.shutdown();
    }

    /**
     * Does not clear the stop flag, so children started by splitSystem stay stopped after a cancel
     * until the parent's resume.
     */
    private void setState(Cluster system, double h, double dt)
    {
        this.system = system;
        currentH = h;
        currentDt = dt;
    }

    /**
     * Clears the flag recursively; only advance calls it, so one call at the top resets the whole
     * tree.
     */
    private void resume()
    {
        for (int i = subEvolvers.size(); --i >= 0; )
            ((GroupEvolver) subEvolvers.get(i)).resume();
        stopRequested = false;
    }

    /**
     * True when no active entry follows a free one, and for an empty list. Example: group, group,
     * body, body passes; group, body, group fails.
     */
    private static boolean isConsistent(Cluster system)
    {
        boolean seenFree = false;
        for (PointMass point = system.head.next; point != null;
                point = point.next)
        {
            if (point.active)
            {
                if (seenFree)
                    return false;
            }
            else
                seenFree = true;
        }
        return true;
    }

    /**
     * Returns the boundary between the leading groups and the free bodies; null when every entry
     * is a group or the list is empty.
     */
    private static PointMass firstFree(Cluster system)
    {
        assert isConsistent(system) : system;
        for (PointMass point = system.head.next; point != null;
                point = point.next)
        {
            if (!point.active)
                return point;
        }
        return null;
    }

    /**
     * Visits only the leading active entries, so each one must be a Cluster whose members are all
     * bodies.
     */
    private static void propagateState(Cluster system)
    {
        assert isConsistent(system) : system;
        for (PointMass point = system.head.next; point != null &&
                point.active; point = point.next)
        {
            double x = point.x, y = point.y, z = point.z;
            double vx = point.vx, vy = point.vy, vz = point.vz;
            for (PointMass member = ((Cluster) point).head.next; member != null;
                    member = member.next)
            {
                assert !member.active : member;
                member.x = x;
                member.y = y;
                member.z = z;
                member.vx = vx;
                member.vy = vy;
                member.vz = vz;
            }
        }
    }

    /**
     * Flattens each leading group's own contents; the top-level grouping stays.
     */
    private static void flattenGroups(Cluster system)
    {
        assert isConsistent(system) : system;
        for (PointMass point = system.head.next; point != null &&
                point.active; point = point.next)
            ((Cluster) point).flatten();
    }

    /**
     * Here h carries the dt passed by doWork.
     */
    private void applyInnerMerger(Cluster system, double h)
    {
        assert isConsistent(system) : system;
        assert !system.hasNestedSubclusters() : system;
        for (PointMass point = system.head.next; point != null &&
                point.active; point = point.next)
            innerMerger.applyScale((Cluster) point, h);
    }

    /**
     * Moves each group's members but not the group entry itself.
     */
    private static void driftGroupMembers(Cluster system, double h)
    {
        assert isConsistent(system) : system;
        for (PointMass point = system.head.next; point != null &&
                point.active; point = point.next)
            driftAll((Cluster) point, h);
    }

    /**
     * Free bodies move by v*h; a group moves by its own velocity and shifts every member by the
     * same offset, not by the members' velocities.
     */
    private static void driftAll(Cluster system, double h)
    {
        for (PointMass point = system.head.next; point != null;
                point = point.next)
        {
            if (!point.active)
            {
                point.x += point.vx * h;
                point.y += point.vy * h;
                point.z += point.vz * h;
                continue;
            }

            double dx = point.vx * h;
            point.x += dx;
            double dy = point.vy * h;
            point.y += dy;
            double dz = point.vz * h;
            point.z += dz;
            for (PointMass member = ((Cluster) point).head.next; member != null;
                    member = member.next)
            {
                assert !member.active : point;
                member.x += dx;
                member.y += dy;
                member.z += dz;
            }
        }
    }

    /**
     * dt is a fraction of h, not a time. Position gains t1*v plus dt^2 of the stored position
     * offset, velocity gains dt of the stored velocity offset. Example: dt 0.25 gives t2 0.0625,
     * t1 0.25h and t0 0.75h.
     */
    private void kickDrift(Cluster system, double h, double dt)
    {
        double t2 = dt * dt;
        double t1 = dt * h;
        double t0 = (1 - dt) * h;

        final EdgeWalker walker = this.bodyWalker;
        for (PointMass point = walker.first(system); point != null;
                point = walker.next())
        {
            // state holds offsets accumulated by the models; the applied part is subtracted below
            // so later calls see only the remainder.
            final Vector6 state = point.state;
            double sx = t2 * state.getX();
            double sy = t2 * state.getY();
            double sz = t2 * state.getZ();
            double sxd = dt * state.getVx();
            double syd = dt * state.getVy();
            double szd = dt * state.getVz();

            // Group members move with their group only when an inner merger exists; otherwise only
            // the entry moves.
            if (innerMerger == null || !point.active)
            {
                point.x += t1 * point.vx + sx;
                point.y += t1 * point.vy + sy;
                point.z += t1 * point.vz + sz;
                point.vx += sxd;
                point.vy += syd;
                point.vz += szd;
            }
            else
            {
                double dx = t1 * point.vx + sx;
                point.x += dx;
                double dy = t1 * point.vy + sy;
                point.y += dy;
                double dz = t1 * point.vz + sz;
                point.z += dz;
                double dvx = sxd;
                point.vx += dvx;
                double dvy = syd;
                point.vy += dvy;
                double dvz = szd;
                point.vz += dvz;
                for (PointMass member = ((Cluster) point).head.next; member != null;
                        member = member.next)
                {
                    member.x += dx;
                    member.y += dy;
                    member.z += dz;
                    member.vx += dvx;
                    member.vy += dvy;
                    member.vz += dvz;
                }
            }

            // Beyond the applied sx, the position offset also loses t0 times the applied velocity
            // change, since the rest of the step drifts with the new velocity.
            state.subtractX(sx + t0 * sxd);
            state.subtractY(sy + t0 * syd);
            state.subtractZ(sz + t0 * szd);
            state.subtractVx(sxd);
            state.subtractVy(syd);
            state.subtractVz(szd);
        }
    }

    /**
     * Applies the full stored offsets over h without clearing state. It shares bodyWalker, so it
     * must not run inside another bodyWalker loop.
     */
    private void driftOnly(Cluster system, double h)
    {
        for (PointMass point = bodyWalker.first(system); point != null;
                point = bodyWalker.next())
        {
            final Vector6 state = point.state;
            if (innerMerger == null || !point.active)
            {
                point.x += point.vx * h + state.getX();
                point.y += point.vy * h + state.getY();
                point.z += point.vz * h + state.getZ();
                point.vx += state.getVx();
                point.vy += state.getVy();
                point.vz += state.getVz();
            }
            else
            {
                double dx = point.vx * h + state.getX();
                point.x += dx;
                double dy = point.vy * h + state.getY();
                point.y += dy;
                double dz = point.vz * h + state.getZ();
                point.z += dz;
                double dvx = state.getVx();
                point.vx += dvx;
                double dvy = state.getVy();
                point.vy += dvy;
                double dvz = state.getVz();
                point.vz += dvz;
                for (PointMass member = ((Cluster) point).head.next; member != null;
                        member = member.next)
                {
                    member.x += dx;
                    member.y += dy;
                    member.z += dz;
                    member.vx += dvx;
                    member.vy += dvy;
                    member.vz += dvz;
                }
            }
        }
    }

    /**
     * Repeats: finds the next encounter within the remaining h, drifts everyone to it, applies the
     * pair interaction and then the pair's interaction with the others, and resolves or combines
     * the pair. It ends when no encounter is left or a stop is requested.
     */
    private void adaptiveStep(Cluster system, double h)
    {
        final CollisionModel forceGrav = this.forceGrav;
        final CollisionModel dominantModel = this.dominantBodyModel;
        final CollisionModel forceMixed = this.forceMixed;
        final EdgeWalker walker = this.bodyWalker;

        // upper marks where the free bodies start and is passed to every search.
        PointMass upper = firstFree(system);
        PointMass pivot = ClusterUtil.findBestCandidate(system, walker);
        if (resolvePairwise)
            collisionResolver.minBounceHeight = system.size * 0.002;

        Particle first, second;
        double delta;
        boolean found;
        boolean sync = false;
        while (!stopRequested)
        {
            // select next pair
            if (resolvePairwise && optimizedBounces && sync)
                found = stepSelector.considerAlternate(upper, h);
            else
            {
                // The first search of a step always uses considerStep. Later searches use
                // considerAlternate only when both resolvePairwise and optimizedBounces are set.
                sync = true;
                found = stepSelector.considerStep(upper, h);
            }
            // No encounter within the remaining h: the rest of the interval is drifted and the
            // step ends.
            if (!found)
            {
                driftOnly(system, h);
                return;
            }
            if (stopRequested)
                return;

            // let these bodies fly for the interval it takes for them to meet
            delta = stepSelector.getLastDelta();
            first = stepSelector.getFirst();
            second = stepSelector.getSecond();
            assert delta >= 0;
            // A zero delta means the pair meets now, so no drift is needed.
            if (delta > 0)
            {
                // Example: h 10 and delta 4 kick-drift with fraction 0.4, and the remaining h
                // becomes 6.
                kickDrift(system, h, delta / h);
                h -= delta;
            }

            // apply the interaction of the pair
            if (pivot == null)
                forceGrav.collideInverse(first, second, h);
            else if (first == pivot || second == pivot)
                dominantModel.collideInverse(first, second, h);
            else
                forceMixed.collideInverse(first, second, h);

            // apply the interactions of the other bodies with the pair
            if (combineCollisions || !optimizedBounces)
            for (PointMass point = walker.first(system); point != null;
                    point = walker.next())
            {
                // This loop is skipped only when collisions are resolved pairwise with optimized
                // bounces. With no dominant body forceGrav is used, dominantBodyModel when the
                // dominant body is involved, and forceMixed otherwise.
                if (point == first || point == second)
                    continue;
                // When pivot is involved, each pairing uses dominantModel if either side is pivot.
                // Example: pivot is second and point is ordinary, so point with first uses
                // forceMixed and point with second uses dominantModel.
                if (pivot == null)
                {
                    forceGrav.collideInverse(point, first, h);
                    forceGrav.collideInverse(point, second, h);
                }
                else if (point == pivot || first == pivot || second == pivot)
                {
                    (point == pivot || first == pivot ? dominantModel : forceMixed)
                            .collideInverse(point, first, h);
                    (point == pivot || second == pivot ? dominantModel : forceMixed)
                            .collideInverse(point, second, h);
                }
                else
                {
                    forceMixed.collideInverse(point, first, h);
                    forceMixed.collideInverse(point, second, h);
                }
            }

            // The pair was applied with collideInverse before resolveCollision; collide is applied
            // after it with the new velocities.
            if (resolvePairwise)
            {
                // resolve the collision, then reapply the pair interaction
                collisionResolver.resolveCollision(first, second);
                if (pivot == null)
                    forceGrav.collide(first, second, h);
                else if (first == pivot || second == pivot)
                    dominantModel.collide(first, second, h);
                else
                    forceMixed.collide(first, second, h);

                // update remaining objects
                if (!optimizedBounces)
                    for (PointMass point = walker.first(system); point != null;
                            point = walker.next())
                {
                    if (point == first || point == second)
                        continue;
                    if (pivot == null)
                    {
                        forceGrav.collide(point, first, h);
                        forceGrav.collide(point, second, h);
                    }
                    else if (point == pivot || first == pivot || second == pivot)
                    {
                        (point == pivot || first == pivot ? dominantModel : forceMixed)
                                .collide(point, first, h);
                        (point == pivot || second == pivot ? dominantModel : forceMixed)
                                .collide(point, second, h);
                    }
                    else
                    {
                        forceMixed.collide(point, first, h);
                        forceMixed.collide(point, second, h);
                    }
                }
            }
            else
            {
                // Reached when collisions are not resolved pairwise.
                assert combineCollisions;

                // replace the objects with the composite
                Particle composite = collisionResolver.combine(first, second, system);
                assert isConsistent(system);
                // combine rewrote the list, so the free-body boundary and the dominant body must
                // be found again.
                upper = firstFree(system);
                pivot = ClusterUtil.findBestCandidate(system, walker);

                // update remaining objects
                for (PointMass point = walker.first(system); point != null;
                        point = walker.next())
                {
                    // Only the composite's interactions with every other body are applied; the two
                    // originals are gone.
                    if (point == composite)
                        continue;
                    if (pivot == null)
                        forceGrav.collide(point, composite, h);
                    else if (point == pivot || composite == pivot)
                        dominantModel.collide(point, composite, h);
                    else
                        forceMixed.collide(point, composite, h);
                }
            }
        }
    }

    /**
     * Binary subclusters and those with a dominant body are integrated here over h; the rest go to
     * child evolvers, each run twice over h/2. Example: doWork with h 8 calls this with 4, and
     * each child runs two passes of 2.
     */
    private void splitSystem(Cluster system, double h, double dt)
    {
        if (stopRequested)
            return;

        assert isConsistent(system) : system;
        // Direct integration is skipped when collisions are resolved pairwise, so every subcluster
        // then goes to a child.
        boolean prune = !resolvePairwise;
        // Index i in leafGroups pairs with child i in subEvolvers.
        leafGroups.clear();

        PointMass pivot;
        for (PointMass point = system.head.next; point != null &&
                point.active; point = point.next)
        {
            Cluster branch = (Cluster) point;
            assert !branch.hasSubclusters();
            boolean leaf = false;

            // integrate binary groups and groups with a dominant body
            // directly; the rest go to the child evolvers
            if (prune)
                if (branch.size == 2)
                {
                    // binary group
                    PointMass first = branch.head.next;
                    PointMass second = first.next;
                    // With collisions combined, an error reported by groupModel merges the two
                    // bodies within their subcluster.
                    groupModel.integrate(first, second, h);
                    if (combineCollisions && groupModel.hasError())
                        collisionResolver.combine((Particle) first, (Particle) second, branch);
                    leaf = true;
                }
                else
                {
                    // find the dominant body, if any
                    pivot = nonInteracting
                            ? ClusterUtil.findCandidateWithin(branch, bodyWalker, muThreshold)
                            : null;
                    // A dominant body is searched for only when collisions are ignored; otherwise
                    // pivot stays null and the subcluster goes to a child.
                    if (pivot != null)
                    {
                        // reset the states and integrate the others around it
                        pivot.state.reset();
                        // Each other body is reset and gets its interaction with pivot accumulated
                        // into its state.
                        for (PointMass point2 = branch.head.next; point2 != null;
                                point2 = point2.next)
                        {
                            if (point2 == pivot)
                                continue;
                            point2.state.reset();
                            groupModel.collide(point2, pivot, h);
                        }
                        // Applies the offsets that groupModel accumulated from freshly reset
                        // states, over the full h.
                        driftOnly(branch, h);
                        leaf = true;
                    }
                }
            if (!leaf)
                leafGroups.add(branch);
        }

        // make sure we have enough child GroupEvolvers
        while (leafGroups.size() > subEvolvers.size())
        {
            // Children are only added, never removed, and take this evolver's solver kind and
            // settings.
            GroupEvolver child = new GroupEvolver(evolver.getKind());
            child.configure(params);
            subEvolvers.add(child);
        }

        // run the remaining groups twice over half steps; small groups
        // run on this thread, larger ones concurrently
        for (int k = 2; --k >= 0;)
        {
            for (int i = leafGroups.size(); --i >= 0;)
            {
                Cluster branch = (Cluster) leafGroups.get(i);
                GroupEvolver child = (GroupEvolver) subEvolvers.get(i);
                // Each pass gives the child half of this method's h and dt.
                child.setState(branch, h * 0.5, dt * 0.5);
                // Subclusters under 10 bodies run on this thread; larger ones run on the child's
                // worker in parallel.
                if (branch.size < 10)
                    child.doWork();
                else
                    child.wakeWorker();
            }
            for (int i = leafGroups.size(); --i >= 0;)
            {
                GroupEvolver child = (GroupEvolver) subEvolvers.get(i);
                // All children finish before the next pass or the collision pruning starts.
                if (child.pending)
                    child.waitUntilDone();
            }
            // Runs after each pass, so overlaps left by the children are resolved twice per call.
            if (resolvePairwise)
                pruneEncounters(system);
        }
    }

    /**
     * Resolves pairs of bodies that overlap and are not separating after the child passes.
     */
    private void pruneEncounters(Cluster system)
    {
        final EdgeWalker walker = this.bodyWalker;
        final EdgeWalker innerWalker = this.innerBodyWalker;
        PointMass upper = firstFree(system);
        // The outer walk stops at upper, the first top-level free body, and skips active entries.
        for (PointMass point = walker.first(system); point != upper;
                point = walker.next())
        {
            if (point.active)
                continue;
            Particle first = (Particle) point;

            // resolve pairs that overlap and are not moving apart
            for (PointMass point2 = innerWalker.resume(walker); point2 != null;
                    point2 = innerWalker.next())
            {
                if (point2.active)
                    continue;
                Particle second = (Particle) point2;

                // Contact distance is the sum of the two radii.
                double dist = first.radius + second.radius;
                // The test below is true when the relative velocity has no component pointing
                // apart. Example: first at x 0 moving at +1, second at x 1 at rest gives -1, so
                // the pair is resolved.
                if (collided(first, second, dist))
                    if ((first.vx - second.vx) * (first.x - second.x) +
                            (first.vy - second.vy) * (first.y - second.y) +
                            (first.vz - second.vz) * (first.z - second.z) <= 0)
                    {
                        collisionResolver.resolveCollision(first, second);
                    }
            }
        }
    }

    /** Returns whether the two bodies are closer than <code>dist</code>. */
    private static boolean collided(Particle first, Particle second, double dist)
    {
        // The early exits test only positive differences; a large negative difference falls
        // through, and the squared test decides it. Example: dist 2 and dx 3 exit at once; dx -3
        // gives 9 not below 4.
        double dx = first.x - second.x;
        if (dx >= dist)
            return false;
        double dy = first.y - second.y;
        if (dy >= dist)
            return false;
        double dz = first.z - second.z;
        if (dz >= dist)
            return false;
        return dx * dx + dy * dy + dz * dz < dist * dist;
    }
}
