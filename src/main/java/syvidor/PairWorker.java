/*
 * Runs one task's share of pairwise acceleration updates: an outer cursor walks bodies from a
 * start point up to a sentinel, and for each body a second cursor restarted at that body supplies
 * partners. configure, setTimeStep, setCurrent and setSentinel must all be called before run, and
 * collisions go to a shared solver.
 */
package syvidor;

//
// Calculates interactions between pairs of bodies as a runnable task.
//
final class PairWorker
        implements Runnable {

    private int kind;
    private PairInteraction integrator;
    private CollisionSolver listener;
    private double timeStep;

    private BodyCursor current = new BodyCursor();
    private PointMass sentinel;
    private BodyCursor next = new BodyCursor();

    public PairWorker(int kind) {

        this.kind = kind;
    }

    @Override
    protected final void finalize()
            throws Throwable {

        super.finalize();
    }

    public final void configure(Class type, boolean generalRelativity, CollisionSolver listener) {

        this.listener = listener;
        // The integrator is built from the given class with kind, so run fails unless configure
        // came first; collisions are checked only when the solver allows iterations.
        integrator = AppUtils.instantiateWithInt(type, kind);
        integrator.setGeneralRelativity(generalRelativity);
        integrator.setCheckCollisions(listener.getMaxIterations() != 0);
    }

    public final void setTimeStep(double timeStep) {

        this.timeStep = timeStep;
    }

    public final void setCurrent(BodyCursor that) {

        // The fields are copied, so the caller may reuse its cursor afterwards.
        BodyCursor current = this.current;

        current.node = that.node;
        current.parent = that.parent;
        current.sibling = that.sibling;
    }

    public final void setSentinel(PointMass sentinel) {

        this.sentinel = sentinel;
    }

    @Override
    public final void run() {

        PairInteraction integrator = this.integrator;
        BodyCursor current = this.current;
        BodyCursor next = this.next;

        // A cursor without a parent starts at its node and otherwise at its sibling; the sentinel
        // itself is not processed.
        for (PointMass bi = current.parent == null ? current.node : current.sibling;
             bi != this.sentinel; bi = current.next()) {

            next.node = current.node;
            next.parent = null;
            next.sibling = null;

            for (PointMass bj = next.next(); bj != null; bj = next.next()) {

                Impulse impulse = integrator.accumulateAcceleration(bi, bj, this.timeStep);

                if (!integrator.getCheckCollisions() || !impulse.collides || bi.fixed || bj.fixed)
                    continue;

                // Locking the solver keeps workers that share it from adding collisions at the
                // same time.
                synchronized (this.listener) {

                    this.listener
                            .addCollision(integrator, (PhysicalBody) bi, (PhysicalBody) bj, this.timeStep,
                                    impulse.collisionTime);
                }
            }
        }
    }
}
