/*
 * Advances a tree of bodies by one fixed step in a single pass. It runs a detection pass and a
 * per-group pass, zeroes every flattened node's delta, accumulates pair interactions into those
 * deltas and applies them. It then resolves collisions and advances each group's members on their
 * own. Pairs form only between different top-level entries, so members of one group interact only
 * in the final per-group part, through one pair impulse or four recursive quarter steps. The
 * collision solver exists from construction, and configure sets its mode and coefficients.
 */
package syvidor;

public final class LegacyIntegrator implements Integrator {

    private double timeStep;

    // force calculator
    private PairInteraction interaction = new KeplerInteraction();

    // collision handler
    private CollisionSolver collisionState = new CollisionSolver();

    private ProximityCriterion velocityUpdater = new ProximityCriterion();

    // collision detector
    private CollisionDetector collisionCheck = new CollisionDetector();

    /**
     * Two iterators, so the inner pair loop can start from the outer one's position.
     */
    private BodyIterator bodyIterA = new BodyIterator(), bodyIterB = new BodyIterator();

    protected final void finalize() throws Throwable {

        super.finalize();

    }

    public final String toString() {

        return getClass().getName();

    }

    public final byte getVersion() {

        return 1;

    }

    public final String getLabel() {

        return "SyviDor 1.9.4";

    }

    public final boolean isAdaptive() {

        return false;

    }

    public final boolean usesPairForces() {

        return false;

    }

    public final boolean usesCollisions() {

        return false;

    }

    public final boolean usesSoftening() {

        return false;

    }

    public final int getOrder() {

        return (1);

    }

    public final Class getConfigClass() {

        return (DoubleTimeValue.class);

    }

    public final void setTimeStep(double step) {

        this.timeStep = step;

    }

    public final void configure(Parameters config) {

        assert(config.getEvolver() == this);
        // Evolution type 2 turns on the general relativity setting; a nonzero iteration count
        // turns on collision checks and selects the solver mode.
        boolean generalRelativity = (config.getEvolutionType() == 2);
        boolean hasCollisions = (config.getIterations() != 0);
        this.interaction.setGeneralRelativity(generalRelativity);
        this.interaction.setCheckCollisions(hasCollisions);
        this.collisionState.setMaxIterations(config.getIterations());
        this.collisionState.setRestitution(config.getCoefficientOfRestitution());
        this.collisionState.setDamping(config.getCoefficientOfFriction());

    }

    public final void step(Body body) {

        this.advance(body, this.timeStep);

    }

    private void advance(Body body, double step) {

        PairInteraction force = this.interaction;
        BodyIterator a = this.bodyIterA, b = this.bodyIterB;
        Impulse impulse;
        ListNode bodyA, bodyB, firstSingle;
        int maxIterations, iterationCount;
        boolean hasCollisions;

        maxIterations = this.collisionState.getMaxIterations();
        hasCollisions = (maxIterations != 0);

        body.prepare();

        // Stores the step in the detector and runs its inherited resolve over the whole tree.
        this.collisionCheck.integrate(body, step);

        // integrate each leading group
        for (bodyA = body.getChildren().next; bodyA != null; bodyA = bodyA.next) {

            // Only the leading groups; the first single ends the run of groups.
            if (!bodyA.hasChildren) break;
            assert(!((Body)bodyA).isLocked()) : bodyA;
            this.velocityUpdater.integrate((Body)bodyA, step);

        }

        // reset accumulated deltas
        for (bodyA = a.start(body); bodyA != null; bodyA = a.next()) {

            // Deltas start at zero each step because the pair loop adds into them.
            bodyA.delta.setPosX(0.0);
            bodyA.delta.setPosY(0.0);
            bodyA.delta.setPosZ(0.0);
            bodyA.delta.setVelX(0.0);
            bodyA.delta.setVelY(0.0);
            bodyA.delta.setVelZ(0.0);

        }

        if (this.collisionState.getMaxIterations() == 0) {

            for (bodyA=a.start(body); bodyA!= null; bodyA = a.next()) {

                // startFrom begins after a's top-level entry, so each unordered pair from
                // different entries is visited once and members of one group never meet here.
                for (bodyB = b.startFrom(a); bodyB != null; bodyB = b.next()) {

                    force.accumulateAcceleration(bodyA, bodyB, step);

                }

            }

        } else {

            for (bodyA = a.start(body); bodyA != null; bodyA = a.next()) {

                boolean isLeaf;
                double radiusA, radiusB;

                // Collisions are recorded only between two leaves whose impulse reports a
                // collision.
                if (isLeaf = !bodyA.hasChildren) radiusA = bodyA.radius;

                for (bodyB = b.startFrom(a); bodyB != null; bodyB = b.next()) {

                    impulse = force.accumulateAcceleration(bodyA, bodyB, step);
                    if (!isLeaf) continue;
                    if (bodyB.hasChildren) continue;
                    radiusB = bodyB.radius;
                    if (!impulse.collides) continue;
                    this.collisionState.addCollision(force,
                                                     (PhysicalBody)bodyA, (PhysicalBody)bodyB,
                                                     step, impulse.collisionTime);

                }

            }

        }

        // find first top-level node that is not a group
        firstSingle = null;

        // firstSingle marks where the groups end and the singles begin; it stays null when every
        // top-level node is a group.
        for (ListNode node = body.getChildren().next; node != null; node = node.next) {

            if (node.hasChildren) continue;

            firstSingle = node;
            break;

        }

        // Nodes before firstSingle are group members or unexpanded groups, and they get no v*step
        // drift here because the per-group pass below moves them. Subtracting delta velocity times
        // step offsets the part of that later drift owed to the velocity raised here.
        for (bodyA = a.start(body); bodyA != firstSingle; bodyA = a.next()) {

            if (bodyA.hasChildren) {

                double x = bodyA.delta.getPosX() - bodyA.delta.getVelX() * step;
                double y = bodyA.delta.getPosY() - bodyA.delta.getVelY() * step;
                double z = bodyA.delta.getPosZ() - bodyA.delta.getVelZ() * step;
                double vx = bodyA.delta.getVelX();
                double vy = bodyA.delta.getVelY();
                double vz = bodyA.delta.getVelZ();

                bodyA.posX += x;
                bodyA.posY += y;
                bodyA.posZ += z;
                bodyA.velX += vx;
                bodyA.velY += vy;
                bodyA.velZ += vz;

                // The group's increments also go to each direct member, so they move with it.
                for (bodyB = ((Body)bodyA).getChildren().next; bodyB != null;
                    bodyB = bodyB.next) {

                    bodyB.posX += x;
                    bodyB.posY += y;
                    bodyB.posZ += z;
                    bodyB.velX += vx;
                    bodyB.velY += vy;
                    bodyB.velZ += vz;

                }

            } else {

                bodyA.posX += bodyA.delta.getPosX() - bodyA.delta.getVelX() * step;
                bodyA.posY += bodyA.delta.getPosY() - bodyA.delta.getVelY() * step;
                bodyA.posZ += bodyA.delta.getPosZ() - bodyA.delta.getVelZ() * step;
                bodyA.velX += bodyA.delta.getVelX();
                bodyA.velY += bodyA.delta.getVelY();
                bodyA.velZ += bodyA.delta.getVelZ();

            }

        }

        // update remaining top-level bodies
        for (bodyA = firstSingle; bodyA != null; bodyA = bodyA.next) {

            // Singles drift by their starting velocity plus the delta position, then take the
            // delta velocity.
            bodyA.posX += bodyA.velX * step + bodyA.delta.getPosX();
            bodyA.posY += bodyA.velY * step + bodyA.delta.getPosY();
            bodyA.posZ += bodyA.velZ * step + bodyA.delta.getPosZ();
            bodyA.velX += bodyA.delta.getVelX();
            bodyA.velY += bodyA.delta.getVelY();
            bodyA.velZ += bodyA.delta.getVelZ();

        }

        // Mode 1 resolves over the whole body, and mode 2 resolves the bounces for this step.
        if (hasCollisions) {

            if (maxIterations == 1) {

                this.collisionState.resolveCollisions(body);
                
            } else {

                assert(maxIterations == 2) : maxIterations;
                this.collisionState.resolveBouncesAt(step);

            }

        }

        // for each group
        for (bodyA = body.getChildren().next; bodyA != null; bodyA = bodyA.next) {

            if (!bodyA.hasChildren) break;

            ((Body)bodyA).prepare();
            ListNode nodeA = ((Body)bodyA).getChildren().next;
            ListNode nodeB = nodeA.next;

            // Two-body fast path when the interaction is symmetric, both nodes are physical bodies
            // and nodeB is the group's second child; otherwise the group advances by four
            // recursive quarter steps.
            if (force.isSymmetric() && ((Body)bodyA).getSecondChild() == nodeB
                && nodeA instanceof PhysicalBody && nodeB instanceof PhysicalBody) {

                impulse = force.applyImpulse((PhysicalBody)nodeA, (PhysicalBody)nodeB, step);
                // Collisions from the impulse are added and resolved at once, inside this group in
                // mode 1.
                if (!hasCollisions) continue;
                if (!impulse.collides) continue;
                this.collisionState.addCollision(force, (PhysicalBody)nodeA, (PhysicalBody)nodeB,
                                                 step, impulse.collisionTime);

                if (maxIterations == 1) {

                    this.collisionState.resolveCollisions((Body)bodyA);

                } else {

                    assert(maxIterations == 2) : maxIterations;
                    this.collisionState.resolveBouncesAt(step);

                }

            } else {

                for (iterationCount = 4; iterationCount > 0; iterationCount--) {

                    this.advance((Body)bodyA, step * 0.25);

                }

            }

        }

    }

}
