/*
 * Advances a tree of bodies over one time step, splitting any step above the configured maximum
 * into four quarter steps. Each step can first run cutoff passes on a temporarily drifted state
 * that is then restored. It then runs half-step kicks per group, a pass over body pairs split
 * across up to eight pooled workers, and a position and velocity update from each node's delta,
 * and ends with collision resolution. Top-level lists must hold all groups before any single body.
 * configure must run before step, because it creates the collision solver and the cutoff passes.
 */
package syvidor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class Integrator2 implements Integrator {

    /**
     * maxStep caps one advance call; subdivisions is the number of pairs that justifies one more
     * worker thread.
     */
    private double timeStep, maxStep;
    private int subdivisions;

    /**
     * Set in configure. kickForce and pairForce stay null in simple-groups mode, and advance
     * checks for null to choose its path.
     */
    private CollisionResolver kickForce, driftForce, pairForce;

    // force calculator
    private PairInteraction interaction = new KeplerInteraction();

    // collision handler
    private CollisionSolver collisionState;

    // body iterator
    private BodyCursor bodyCursor = new BodyCursor();

    // parallel force calculator
    private ExecutorService executor = Executors.newFixedThreadPool(8);
    /**
     * One worker per pool thread; pending holds their futures and is reused every step.
     */
    private PairWorker[] workers = new PairWorker[8];
    private Future[] pending;

    public Integrator2() {

        int count;

        // Each worker receives its own index, from 7 down to 0.
        for (count = 8; --count >= 0;) this.workers[count] = new PairWorker(count);
        this.pending = new Future[8];

    }

    protected final void finalize() throws Throwable {

        // Stops the pool from accepting new tasks when this integrator is finalized.
        this.executor.shutdown();
        super.finalize();

    }

    public final String toString() {

        return getClass().getName();

    }

    public final byte getVersion() {

        return 10;

    }

    public final String getLabel() {

        return "SyviDor 2";

    }

    public final boolean isAdaptive() {

        return true;

    }

    public final boolean usesPairForces() {

        return true;

    }

    public final boolean usesCollisions() {

        return true;

    }

    public final boolean usesSoftening() {

        return true;

    }

    public final int getOrder() {

        return (8);

    }

    public final Class getConfigClass() {

        return (ModelTypes.ellipticClass);

    }

    public final void setTimeStep(double step) {

        this.timeStep = step;

    }

    public final void configure(Parameters config) {

        assert(config.getEvolver() == this);

        // Evolution types 0, 1 and 2 choose a share of 750, 100 or 75 pairs per worker thread.
        boolean hyper = (config.getEvolutionType() == 0);
        boolean parabolic = (config.getEvolutionType() == 1);
        boolean relative = (config.getEvolutionType() == 2);

        boolean hasCollisions = (config.getIterations() != 0);
        Class transferClass = null;

        // advance splits any step longer than this into quarters.
        this.maxStep = config.getTimeStep();

        if (hyper) this.subdivisions = 750;
        else if (parabolic) this.subdivisions = 100;
        else if (relative) this.subdivisions = 75;
        else assert(false);

        // In simple-groups mode only the drift cutoff pass remains, so advance skips the save,
        // drift and restore block as well as the per-group pair force.
        if (config.isSimpleGroups()) {

            this.kickForce = null;
            this.driftForce = new PairCutoff(true, 15.915494309189533);
            this.pairForce = null;

        } else {

            this.kickForce = new PairCutoff(false, 3.9788735772973833);
            this.driftForce = new PairCutoff(false, 15.915494309189533);
            this.pairForce = new PairCutoff(false, 0.24867959858108646);

        }

        // A new solver on every configure, so nothing pending in an earlier one carries over; the
        // workers below receive this instance.
        this.collisionState = new CollisionSolver();
        this.collisionState.setMaxIterations(config.getIterations());
        this.collisionState.setRestitution(config.getCoefficientOfRestitution());
        this.collisionState.setDamping(config.getCoefficientOfFriction());

        this.interaction.setGeneralRelativity(relative);
        this.interaction.setCheckCollisions(hasCollisions);

        // Type 2 also takes the parabolic transfer class.
        if (hyper) transferClass = ModelTypes.hyperbolicClass;
        else transferClass = ModelTypes.parabolicClass;

        for (int count = this.workers.length; --count >= 0;) {

            this.workers[count].configure(transferClass, relative, this.collisionState);

        }

    }

    public final void step(Body body) {

        // The assert checks that the solver holds nothing once the step is done.
        this.advance(body, this.timeStep);
        assert(this.collisionState.isEmpty());

    }

    private void advance(Body body, double step) {

        int iterationCount;
        boolean hasCollisions;

        if (step == 0.0) return;

        // For example, maxStep 1 and step 3 give four calls of 0.75 each; a quarter still above
        // the cap is split again, so every call that does work stays at or below maxStep.
        if (step > this.maxStep) {

            for (iterationCount = 4; --iterationCount >= 0;) {

                this.advance(body, step * 0.25);

            }

            return;

        }

        body.prepare();

        if (this.kickForce != null) {

            ListNode node;

            BodyCursor cursor = this.bodyCursor;

            // The kick cutoff pass sees the undrifted state. The loop below then saves each
            // flattened node's position and velocity in delta so that the temporary changes can be
            // undone.
            this.kickForce.integrate(body, step);

            for (node = cursor.start(body); node != null; node = cursor.next()) {

                assert(!node.hasChildren) : node;

                node.delta.setPosX(node.posX);
                node.delta.setPosY(node.posY);
                node.delta.setPosZ(node.posZ);
                node.delta.setVelX(node.velX);
                node.delta.setVelY(node.velY);
                node.delta.setVelZ(node.velZ);

            }

            // Members are overwritten with their group's state and everything drifts half a step,
            // so the drift cutoff pass sees the mid-step positions. The restore loop below then
            // puts the saved values back.
            this.copyFirstToChildren(body);
            assert(isBalanced(body)) : body;

            this.driftSatellites(body, step * 0.5);
            body.prepare();
            this.driftForce.integrate(body, step);

            for (node = cursor.start(body); node != null; node = cursor.next()) {

                assert(!node.hasChildren) : node;

                node.posX = node.delta.getPosX();
                node.posY = node.delta.getPosY();
                node.posZ = node.delta.getPosZ();
                node.velX = node.delta.getVelX();
                node.velY = node.delta.getVelY();
                node.velZ = node.delta.getVelZ();

            }

        }

        // Without the kick pass, the drift pass runs once on the undrifted state.
        if (this.kickForce == null) this.driftForce.integrate(body, step);
        // Kick groups half a step, refresh them, apply the optional per-group pair force, drift
        // members back half a step, run the pair pass and update, drift back again, and kick half
        // a step; each kick and drift uses half of step.
        this.kickChildren(body, step * 0.5);

        // Groups are refreshed after the kick and before the pair force and pair pass read them.
        this.flushChildren(body);

        if (this.pairForce != null) this.applyPairForce(body, step);

        // A negative half step moves members back by their own or their group's velocity before
        // the pair pass.
        this.driftChildren(body, step * -0.5);

        this.forcesParallel(body, step);
        this.updateBodies(body, step);

        this.driftChildren(body, step * -0.5);
        this.kickChildren(body, step * 0.5);

        // Refreshes the tree after positions changed and before collisions are resolved.
        body.prepare();
        hasCollisions = (this.collisionState.getMaxIterations() != 0);
        assert(!body.isLocked()) : body;

        // Mode 1 resolves collisions at this body and mode 2 resolves bounces; any other nonzero
        // value only trips the assert.
        if (!hasCollisions) return;

        if (this.collisionState.getMaxIterations() == 1) {

            this.collisionState.resolveCollisionsAt(body, step);

        } else {

            assert(this.collisionState.getMaxIterations() == 2);
            this.collisionState.resolveBouncesAt(step);

        }

    }

    /**
     * True when no group follows a single in the top-level list: group, group, single is balanced,
     * while single, group is not, and an empty list is balanced. Loops that break at the first
     * non-group rely on this.
     */
    private static boolean isBalanced(Body body) {

        boolean pairFound = false;

        for (ListNode node = body.getChildren().next; node != null; node = node.next) {

            if (node.hasChildren) {

                if (pairFound) return false;

            } else {

                pairFound = true;

            }

        }

        return true;

    }

    private static void copyFirstToChildren(Body body) {

        // Each leading group's members receive the group's own position and velocity, which erases
        // their offsets; advance restores them from delta afterwards.
        assert(isBalanced(body)) : body;

        ListNode node, relative;

        for (node = body.getChildren().next; node != null; node = node.next) {

            if (!node.hasChildren) break;

            double x = node.posX, y = node.posY, z = node.posZ;
            double v = node.velX, u = node.velY, w = node.velZ;

            for (relative = ((Body)node).getChildren().next; relative != null;
                    relative = relative.next) {

                assert(!relative.hasChildren) : relative;

                relative.posX = x;
                relative.posY = y;
                relative.posZ = z;
                relative.velX = v;
                relative.velY = u;
                relative.velZ = w;

            }

        }

    }

    private static void flushChildren(Body body) {

        assert(isBalanced(body)) : body;

        // update connected subclusters
        for (ListNode parent = body.getChildren().next; parent != null; parent = parent.next) {

            // Unlike the other loops, this one does not stop at the first single; it prepares
            // every group in the list.
            if (parent.hasChildren) ((Body)parent).prepare();

        }

    }

    private void applyPairForce(Body body, double step) {

        assert(isBalanced(body)) : body;
        assert(!body.isDetached()) : body;

        // Runs the pair cutoff pass inside each leading group with the full step.
        for (ListNode node = body.getChildren().next; node != null; node = node.next) {

            if (!node.hasChildren) break;

            this.pairForce.integrate((Body)node, step);

        }

    }

    private static void driftChildren(Body body, double step) {

        assert(isBalanced(body)) : body;

        for (ListNode node = body.getChildren().next; node != null; node = node.next) {

            if (!node.hasChildren) break;

            driftSatellites((Body)node, step);

        }

    }

    /**
     * Leaves move by their own velocity. A group moves by its own velocity and shifts each direct
     * member by the same amount, so members keep their offsets and their own velocities play no
     * part.
     */
    private static void driftSatellites(Body body, double step) {

        ListNode node, relative;

        for (node = body.getChildren().next; node != null; node = node.next) {

            if (!node.hasChildren) {

                node.posX += node.velX * step;
                node.posY += node.velY * step;
                node.posZ += node.velZ * step;

                continue;

            }

            double dx = ((Body)node).velX * step;
            double dy = ((Body)node).velY * step;
            double dz = ((Body)node).velZ * step;

            ((Body)node).posX += dx;
            ((Body)node).posY += dy;
            ((Body)node).posZ += dz;

            for (relative = ((Body)node).getChildren().next; relative != null;
                 relative = relative.next) {

                relative.posX += dx;
                relative.posY += dy;
                relative.posZ += dz;

            }

        }

    }

    /**
     * Splits the pair work over 1 to 8 workers so that each gets about the same number of pairs,
     * runs them, and afterwards copies slots 1 and up into slot 0 with copyFrom.
     */
    private void forcesParallel(Body body, double step) {

        int count, startIndex, endIndex, bodyCount;
        int particleCount, attractorCount, visitedCount, massiveVisited;
        int threadCount;
        long requestCount, pairCount;
        ListNode node;
        StateVector accum, element;
        PairWorker worker;
        Future[] issued;

        particleCount = 0;
        attractorCount = 0;

        // count bodies with and without mass
        for (node = this.bodyCursor.start(body); node != null; node = this.bodyCursor.next()) {

            // Nodes with mass > 0 count as particles; nodes with zero or negative mass count as
            // attractors.
            if (node.mass > 0.0) particleCount++;
            else attractorCount++;

        }

        // Pairs in which at least one node has mass: 10 nodes with 4 massless give 45 - 6 = 39
        // pairs. The unsigned shift halves an even product.
        bodyCount = particleCount + attractorCount;

        // number of pairs, leaving out pairs of two massless bodies
        requestCount = ((bodyCount * (bodyCount - 1L)) >>> 1) - ((attractorCount * (attractorCount - 1L)) >>> 1);

        // one thread per share of pairs, between 1 and 8 threads
        threadCount = (int)(requestCount / this.subdivisions);
        // For example, 39 pairs at 100 per thread give 0, which is raised to 1; 499500 pairs give
        // 4995, which is capped at 8.
        if (threadCount <= 0) threadCount = 1;
        else if (threadCount > 8) threadCount = 8;

        issued = this.pending;
        BodyCursor cursor = this.bodyCursor;

        // clear states
        for (node = cursor.start(body); node != null; node = cursor.next()) {

            // Slots 0 to threadCount-1 are cleared, so each node needs at least threadCount state
            // slots.
            for (count = 0; count < threadCount; count++) {

                node.states[count].clear();

            }

        }

        // No collision may be pending at this step before the workers run.
        assert(this.collisionState.countAtTime(step) == 0) : this.collisionState.countAtTime(step);

        // A single share runs on the calling thread, from the first node to the end, with no pool
        // task.
        if (threadCount == 1) {

            worker = this.workers[0];
            cursor.start(body);
            worker.setTimeStep(step);
            worker.setCurrent(cursor);
            worker.setSentinel((ListNode)null);
            worker.run();

        }

        if (threadCount > 1) {

            // split the bodies so that each worker gets about the same number of pairs
            visitedCount = 0;
            // pairCount sums the pairs owned by the nodes visited so far: a massive node pairs
            // with every later node, while a massless one pairs only with later massive nodes.
            massiveVisited = 0;
            pairCount = 0L;
            node = cursor.start(body);

            for (count = 0; count < threadCount; count++) {

                startIndex = count;
                endIndex = count + 1;
                worker = this.workers[startIndex];
                worker.setTimeStep(step);
                worker.setCurrent(cursor);

                // Worker i stops at the first node where pairCount reaches (i+1)/threadCount of
                // all pairs; with 2 threads and 200 pairs, worker 0 stops once pairCount is 100.
                // setCurrent is called before the cursor moves through this share, and the
                // sentinel is the first node after it.
                while (threadCount * pairCount < endIndex * requestCount) {

                    visitedCount++;

                    if (node.mass > 0.0) {

                        // bodyCount minus visitedCount is the number of nodes after this one.
                        pairCount += (long)(bodyCount - visitedCount);
                        massiveVisited++;

                    } else {

                        pairCount += (long)(particleCount - massiveVisited);

                    }

                    node = cursor.next();

                }

                worker.setSentinel(node);
                issued[startIndex] = this.executor.submit(worker);

            }

            // wait for results
            for (count = 0; count < threadCount; count++) {

                try {

                    // A failure is printed and the wait continues, so every later future is still
                    // awaited.
                    issued[count].get();

                } catch (ExecutionException ex) {

                    ex.printStackTrace();

                } catch (InterruptedException interrupt) {

                    interrupt.printStackTrace();

                }

            }

            // accumulate results
            for (node = cursor.start(body); node != null; node = cursor.next()) {

                // Runs only after every future has returned; slots 1 and up are copied into slot 0
                // in thread order.
                for (count = 1; count < threadCount; count++) {

                    accum = node.states[0];
                    element = node.states[count];
                    accum.posX.copyFrom(element.posX);
                    accum.posY.copyFrom(element.posY);
                    accum.posZ.copyFrom(element.posZ);
                    accum.velX.copyFrom(element.velX);
                    accum.velY.copyFrom(element.velY);
                    accum.velZ.copyFrom(element.velZ);

                }

            }

        }

    }

    /**
     * Position moves by the starting velocity times step plus the delta position, and then
     * velocity adds the delta velocity. For example, velX 2, step 0.5 and delta posX 0.1 raise
     * posX by 1.1.
     */
    private void updateBodies(Body body, double step) {

        BodyCursor cursor;
        ListNode node;

        cursor = this.bodyCursor;
        node = cursor.start(body);

        for (; node != null; node = cursor.next()) {

            if (this.pairForce == null || !node.hasChildren) {

                node.posX += node.velX * step + node.delta.getPosX();
                node.posY += node.velY * step + node.delta.getPosY();
                node.posZ += node.velZ * step + node.delta.getPosZ();
                node.velX += node.delta.getVelX();
                node.velY += node.delta.getVelY();
                node.velZ += node.delta.getVelZ();

                continue;

            }

            // With pair forces on, a group node's increments also go to its direct members, so
            // they move rigidly with it.
            double dx = node.velX * step + node.delta.getPosX();
            double dy = node.velY * step + node.delta.getPosY();
            double dz = node.velZ * step + node.delta.getPosZ();
            double du = node.delta.getVelX();
            double dv = node.delta.getVelY();
            double dw = node.delta.getVelZ();

            node.posX += dx;
            node.posY += dy;
            node.posZ += dz;
            node.velX += du;
            node.velY += dv;
            node.velZ += dw;

            for (ListNode satellite = ((Body)node).getChildren().next; satellite != null;
                    satellite = satellite.next) {

                satellite.posX += dx;
                satellite.posY += dy;
                satellite.posZ += dz;
                satellite.velX += du;
                satellite.velY += dv;
                satellite.velZ += dw;

            }

        }

    }

    /**
     * Half-step kick per leading group. A group whose isPair is true gets one pair impulse; with
     * collisions off, a group with exactly one massive member moves the others around it. Any
     * other group, and every group under general relativity, is advanced recursively.
     */
    private void kickChildren(Body body, double step) {

        assert(isBalanced(body)) : body;

        boolean hasCollisions = (this.collisionState.getMaxIterations() != 0);
        boolean handled;

        // Walks by next rather than bodyCursor, so the recursive advance below, which restarts
        // bodyCursor, does not disturb this loop.
        for (ListNode node = body.getChildren().next; node != null; node = node.next) {

            if (!node.hasChildren) break;

            Body child = (Body)node;
            Impulse impulse;
            ListNode satellite;
            handled = false;

            if (this.pairForce != null) child.prepare();
            assert(!child.isLocked());

            if (!this.interaction.getGeneralRelativity()) {

                if (child.isPair()) {

                    // pair interaction
                    ListNode first = child.getChildren().next;
                    ListNode second = first.next;

                    impulse = this.interaction.applyImpulse(first, second, step);

                    // A collision found in the pair is recorded and resolved at once, within this
                    // group in mode 1 and through bounces in mode 2.
                    if (hasCollisions && impulse.collides) {

                        this.collisionState.addCollision(this.interaction,
                                                         (PhysicalBody)first, (PhysicalBody)second,
                                                         step, impulse.collisionTime);

                        if (this.collisionState.getMaxIterations() == 1) {

                            this.collisionState.resolveCollisionsAt(child, step);

                        } else {

                            assert(this.collisionState.getMaxIterations() == 2);
                            this.collisionState.resolveBouncesAt(step);

                        }

                    }

                    handled = true;

                } else if (!hasCollisions) {

                    // interaction with single central mass
                    ListNode central = null;

                    // central ends as the only member with mass > 0, or null when there are none
                    // or two or more. Masses 5, 0, 0 pick the first member; masses 5, 3, 0 pick
                    // none.
                    for (satellite = child.getChildren().next; satellite != null; satellite = satellite.next) {

                        if (!(satellite.mass > 0.0)) continue;
                        if (central == null) {

                            central = satellite;
                            continue;

                        }

                        central = null;
                        break;

                    }

                    if (central != null) {

                        for (satellite = child.getChildren().next; satellite != null;
                            satellite = satellite.next) {

                            if (satellite == central) continue;

                            impulse = this.interaction.computeInteraction(central, satellite, step);
                            // Each other member drifts by its own velocity plus the displacement
                            // returned for the step, then adds the velocity change.
                            satellite.posX += satellite.velX * step + impulse.dx;
                            satellite.posY += satellite.velY * step + impulse.dy;
                            satellite.posZ += satellite.velZ * step + impulse.dz;
                            satellite.velX += impulse.dvx;
                            satellite.velY += impulse.dvy;
                            satellite.velZ += impulse.dvz;

                        }

                        // The central member only drifts; its velocity is left as it is.
                        central.posX += central.velX * step;
                        central.posY += central.velY * step;
                        central.posZ += central.velZ * step;

                        handled = true;

                    }

                }

            }

            if (!handled) {

                // Two recursive halves cover this kick's step. Called from advance with step*0.5,
                // each is a quarter of the outer step, and advance may split it further.
                for (int count = 2; --count >= 0;) {

                    this.advance(child, step * 0.5);

                }

            }

        }

    }

}
