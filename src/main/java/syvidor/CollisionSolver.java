package syvidor;

import java.util.ArrayList;
import java.util.Collections;

/**
*   The CollisionSolver stores, sorts and solves collisions.
*/
public final class CollisionSolver
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   The maximum number of iterations.
    */
    private int                     maxIterCount;
    
    /**
    *   The list of collisions.
    */
    private ArrayList               collisions;
    
    /**
    *   The restitution coefficient.
    */
    private double                  r;
    
    /**
    *   A special damping term.  This variable acts similar to a restitution coefficient
    *   in that it will damp the energy in the tangential dimensions of the collision.
    */
    private double                  d;
    
    /**
    *   The integrator used to find a collision's exact time.
    */
    private PairInteraction         integrator;
    
    /**
    *   A pool of pre-allocated Collision instances.
    */
    private CollisionPool           pool;
    //-----------------------------------------------------------------------------------------------------------------
    
    
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Create a CollisionSolver instance.  The default max number of iterations is zero.
    */
    public CollisionSolver ()
    {
        this.collisions = new ArrayList();
        this.integrator = new KeplerInteraction();
        this.pool = new CollisionPool();
        
        return;
    }
    
    
    @Override
    protected final void finalize ()
    throws Throwable
    {
        super.finalize();
        
        return;
    }
    
    
    @Override
    public final String toString ()
    {
        return (this.getClass().getName() + ": " + this.collisions.size() + " collision(s) logged.");
    }
    
    
    public final int getMaxIterations ()
    {
        return (this.maxIterCount);
    }
    
    
    public final boolean isEmpty ()
    {
        return (this.collisions.isEmpty());
    }
    //-----------------------------------------------------------------------------------------------------------------
    
    
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Set the maximum iteration count.
    */
    public final void setMaxIterations (int count)
    {
        this.maxIterCount = count;
        
        return;
    }
    
    
    /**
    *   Set the restitution coefficient.
    */
    public final void setRestitution (double r)
    {
        this.r = r;
        
        return;
    }
    
    
    /**
    *   Set the damping factor.
    */
    public final void setDamping (double d)
    {
        this.d = d;
        
        return;
    }
    
    
    /**
    *   Add a collision.
    */
    public final void addCollision (PairInteraction integrator, ElementRecord bodyA, ElementRecord bodyB, double timInt, double time)
    {
        Collision col;
        
        
        assert ((0.0 <= time) && (time <= timInt)) : "time = " + time + " does not lie between 0.0 and " + timInt;
        col = this.pool.acquire(integrator, bodyA, bodyB, timInt, time);
        this.collisions.add(col);
        
        return;
    }
    
    
    /**
    *   Count collisions occuring at the passed time.
    *
    *   @param  time is an interval of time to examine
    */
    public final int countAtTime (double time)
    {
        Collision instance;
        int count, end;
        
        
        count = 0;
        for (end = this.collisions.size(); --end >= 0;)
        {
            instance = (Collision)this.collisions.get(end);
            if (instance.getTimeInt() == time)
            {
                ++count;
            }
        }
        
        return (count);
    }
    
    
    /**
    *   Resolve all of the collisions.
    *
    *   @param  body is the host body
    */
    public final void resolveCollisions (Body body)
    {
        Collision instance;
        ElementRecord bodyA, bodyB;
        int i, end;
        boolean found;
        
        
        if (this.collisions.size() > 0)
        {
            Collections.sort(this.collisions);
            end = this.collisions.size();
            
            for (i = 0; i < end; ++i)
            {
                instance = (Collision)this.collisions.get(i);
                
                if (instance.getBodyA() != instance.getBodyB())
                {
                    // The body with the lesser weight is merged into the other and detached.
                    if (instance.getBodyA().weight > instance.getBodyB().weight)
                    {
                        bodyA = instance.getBodyA();
                        bodyB = instance.getBodyB();
                    }
                    else
                    {
                        bodyA = instance.getBodyB();
                        bodyB = instance.getBodyA();
                    }
                    
                    bodyA.merge(bodyB);
                    
                    found = this.detachBody(body, bodyB);
                    assert found;
                    
                    // Redirect the later collisions of the detached body to the merged body.
                    for (int j = i + 1; j < end; ++j)
                    {
                        Collision instCol;
                        
                        
                        instCol = (Collision)this.collisions.get(j);
                        if (instCol.getBodyA() == bodyB)
                        {
                            instCol.setBodyA(bodyA);
                        }
                        if (instCol.getBodyB() == bodyB)
                        {
                            instCol.setBodyB(bodyA);
                        }
                    }
                }
            }
            
            // Release objects into the pool.
            for (i = this.collisions.size(); --i >= 0;)
            {
                instance = (Collision)this.collisions.get(i);
                this.pool.release(instance);
            }
            
            this.collisions.clear();
        }
        
        return;
    }
    
    
    /**
    *   Resolve the collisions at the passed time.
    *   @param  time is the value of time to examine for collisions
    */
    public final void resolveCollisionsAt (Body body, double time)
    {
        Collision instance;
        ElementRecord bodyA, bodyB;
        int i, end;
        boolean found;
        
        
        if (this.collisions.size() > 0)
        {
            Collections.sort(this.collisions);
            end = this.collisions.size();
            
            for (i = 0; i < end; ++i)
            {
                instance = (Collision)this.collisions.get(i);
                
                if ((instance.getTimeInt() == time) && (instance.getBodyA() != instance.getBodyB()))
                {
                    // The body with the lesser weight is merged into the other and detached.
                    if (instance.getBodyA().weight >= instance.getBodyB().weight)
                    {
                        bodyA = instance.getBodyA();
                        bodyB = instance.getBodyB();
                    }
                    else
                    {
                        bodyA = instance.getBodyB();
                        bodyB = instance.getBodyA();
                    }
                    
                    bodyA.merge(bodyB);
                    
                    found = this.detachBody(body, bodyB);
                    assert found;
                    
                    // Redirect the later collisions of the detached body to the merged body.
                    for (int j = i + 1; j < end; ++j)
                    {
                        Collision instCol;
                        
                        
                        instCol = (Collision)this.collisions.get(j);
                        if (instCol.getBodyA() == bodyB)
                        {
                            instCol.setBodyA(bodyA);
                        }
                        if (instCol.getBodyB() == bodyB)
                        {
                            instCol.setBodyB(bodyA);
                        }
                    }
                }
            }
            
            this.removeCollisionsAt(time);
        }
        
        return;
    }
    
    
    /**
    *   Resolve the collisions at the passed time as bounces.
    */
    public final void resolveBouncesAt (double time)
    {
        Collision colA;
        Impulse excollA;
        int i, end;
        PairInteraction integrator;
        ElementRecord bodyA, bodyB;
        double timRem;
        double dx, dy, dz, dvx, dvy, dvz, ratio;
        double vtx, vty, vtz, exvtx, exvty, exvtz;
        double totwt, inv, mrwtA, inrwtB, dwt, damp;
        double shx, shy, shz;
        boolean collide;
        
        
        if (this.collisions.size() > 0)
        {
            Collections.sort(this.collisions);
            end = this.collisions.size();
            
            for (i = 0; i < end; ++i)
            {
                colA = (Collision)this.collisions.get(i);
                if (colA.getTimeInt() == time)
                {
                    integrator = colA.getIntegrator();
                    bodyA = colA.getBodyA();
                    bodyB = colA.getBodyB();
                    
                    timRem = time;
                    
                    assert (timRem > 0.0);
                    do
                    {
                        // Back out the pair by the remaining time without checking for collisions.
                        collide = false;
                        assert integrator.getCheckCollisions();
                        integrator.setCheckCollisions(false);
                        integrateBy(integrator, bodyA, bodyB, -timRem);
                        integrator.setCheckCollisions(true);
                        this.integrator.setCheckCollisions(true);
                        
                        excollA = this.integrator.computeInteraction(bodyA, bodyB, timRem);
                        if (excollA.collides)
                        {
                            assert ((0.0 <= excollA.collisionTime) && (excollA.collisionTime <= timRem));
                            
                            // Propagate the state to the collision time.
                            this.integrator.setCheckCollisions(false);
                            excollA = integrateBy(this.integrator, bodyA, bodyB, excollA.collisionTime);
                            
                            // Relative position and velocity of the pair.
                            dx = bodyA.x - bodyB.x;
                            dy = bodyA.y - bodyB.y;
                            dz = bodyA.z - bodyB.z;
                            
                            dvx = bodyA.vx - bodyB.vx;
                            dvy = bodyA.vy - bodyB.vy;
                            dvz = bodyA.vz - bodyB.vz;
                            
                            // Split the relative velocity into its normal and tangential parts.
                            ratio = (dx * dvx + dy * dvy + dz * dvz) / (dx * dx + dy * dy + dz * dz);
                            vtx = ratio * dx;
                            exvtx = dvx - vtx;
                            vty = ratio * dy;
                            exvty = dvy - vty;
                            vtz = ratio * dz;
                            exvtz = dvz - vtz;
                            
                            // Assign the post-collision velocities.
                            mrwtA = bodyA.weight;
                            inrwtB = bodyB.weight;
                            totwt = mrwtA + inrwtB;
                            if (totwt > 0.0)
                            {
                                inv = 1.0 / totwt;
                                dwt = (1.0 + this.r) * inv;
                                damp = this.d * inv;
                                
                                bodyA.vx -= inrwtB * (dwt * vtx + damp * exvtx);
                                bodyA.vy -= inrwtB * (dwt * vty + damp * exvty);
                                bodyA.vz -= inrwtB * (dwt * vtz + damp * exvtz);
                                bodyB.vx += mrwtA * (dwt * vtx + damp * exvtx);
                                bodyB.vy += mrwtA * (dwt * vty + damp * exvty);
                                bodyB.vz += mrwtA * (dwt * vtz + damp * exvtz);
                            }
                            else
                            {
                                dwt = (1.0 + this.r) * 0.5;
                                damp = this.d * 0.5;
                                
                                bodyA.vx -= dwt * vtx + damp * exvtx;
                                bodyA.vy -= dwt * vty + damp * exvty;
                                bodyA.vz -= dwt * vtz + damp * exvtz;
                                bodyB.vx += dwt * vtx + damp * exvtx;
                                bodyB.vy += dwt * vty + damp * exvty;
                                bodyB.vz += dwt * vtz + damp * exvtz;
                            }
                            
                            timRem -= excollA.collisionTime;
                            
                            // Propagate the state over the remaining time, checking for a further collision.
                            this.integrator.setCheckCollisions(true);
                            excollA = integrateBy(this.integrator, bodyA, bodyB, timRem);
                            if (excollA.collides && (excollA.collisionTime <= timRem))
                            {
                                if (excollA.collisionTime > timRem * 0.001)
                                {
                                    // Repeat the bounce over the remaining time.
                                    collide = true;
                                }
                                else
                                {
                                    // The next collision is too close; back out and move both bodies
                                    // with the pair's centre-of-mass velocity instead.
                                    this.integrator.setCheckCollisions(false);
                                    integrateBy(this.integrator, bodyA, bodyB, -timRem);
                                    mrwtA = bodyA.weight;
                                    inrwtB = bodyB.weight;
                                    totwt = mrwtA + inrwtB;
                                    if (totwt > 0.0)
                                    {
                                        inv = timRem / totwt;
                                        shx = (mrwtA * bodyA.vx + inrwtB * bodyB.vx) * inv;
                                        shy = (mrwtA * bodyA.vy + inrwtB * bodyB.vy) * inv;
                                        shz = (mrwtA * bodyA.vz + inrwtB * bodyB.vz) * inv;
                                    }
                                    else
                                    {
                                        inv = timRem * 0.5;
                                        shx = (bodyA.vx + bodyB.vx) * inv;
                                        shy = (bodyA.vy + bodyB.vy) * inv;
                                        shz = (bodyA.vz + bodyB.vz) * inv;
                                    }
                                    
                                    bodyA.x += shx;
                                    bodyA.y += shy;
                                    bodyA.z += shz;
                                    
                                    bodyB.x += shx;
                                    bodyB.y += shy;
                                    bodyB.z += shz;
                                }
                            }
                        }
                        else
                        {
                            // No collision was found; do not perform a velocity bounce.
                            collide = false;
                        }
                    }
                    while (collide);
                }
            }
            
            this.removeCollisionsAt(time);
        }
        
        return;
    }
    
    
    /**
    *   Detach a target element.
    */
    private boolean detachBody (Body body, ElementRecord target)
    {
        PointMass node;
        
        
        // Traverse the passed body and all of its children.
        node = body.getHead();
        while (node != body.getSentinel())
        {
            if (node.next == target)
            {
                // The target node is here; reposition the current pointer and unlink the target.
                body.setCurrent(node);
                node.next = target.next;
                return (true);
            }
            else if (node.next.active && this.detachBody((Body)node.next, target))
            {
                // The target node was found in the passed child.
                return (true);
            }
            // Keep looking for the node.
            node = node.next;
        }
        // The target node was not found.
        
        return (false);
    }
    
    
    /**
    *   Remove the collisions occurring at the passed time.
    */
    private void removeCollisionsAt (double time)
    {
        Collision instance;
        int     i, j, len;
        
        
        len = 0;
        for (i = 0, j = this.collisions.size(); i < j; ++i)
        {
            instance = (Collision)this.collisions.get(i);
            if (instance.getTimeInt() == time)
            {
                this.pool.release(instance);
            }
            else
            {
                this.collisions.set(len, instance);
                len++;
            }
        }
        // Remove the leftover slots at the end.
        for (i = this.collisions.size(); --i >= len;)
        {
            instance = (Collision)this.collisions.get(i);
            this.collisions.remove(i);
        }
        
        return;
    }
    
    
    /**
    *   Integrate the pair by the passed time.  For a negative time step, the velocities are negated
    *   before and after integrating by the positive time.
    */
    private static Impulse integrateBy (PairInteraction integrator, ElementRecord bodyA, ElementRecord bodyB, double timInt)
    {
        Impulse excoll;
        
        
        if (timInt >= 0.0)
        {
            excoll = integrator.applyImpulse(bodyA, bodyB, timInt);
        }
        else
        {
            bodyA.negateVelocity();
            bodyB.negateVelocity();
            
            excoll = integrator.applyImpulse(bodyA, bodyB, -timInt);
            bodyA.negateVelocity();
            bodyB.negateVelocity();
        }
        
        return (excoll);
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
