package syvidor;

/**
 * A pairwise interaction between two bodies that yields the changes of their
 * relative position and velocity over a time step.
 */
public abstract class PairInteraction {

    private int threadIndex;
    private boolean generalRelativity= false;
    boolean checkCollisions= false;

    /**
     * Constructs a <code>PairInteraction</code> operating on Bodys
     * collections managed by thread zero.
     */
    public PairInteraction() {
        this(0);
    }

    /**
     * Constructs a <code>PairInteraction</code> operating on Bodys
     * collections managed by a particular thread.
     * 
     * @param thread the number of the thread that controls the Bodys
     *            collections.
     */
    public PairInteraction(int thread) {
        this.threadIndex= thread;
    }

    /**
     * Called by the garbage collector on an object when garbage collection
     * determines that there are no more references to the object.
     */
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns a string describing the <code>PairInteraction</code>.
     * 
     * @return a string describing the <code>PairInteraction</code>.
     */
    public String toString() {
        StringBuilder string= new StringBuilder();
        String name= getClass().getName();
        string.append(name.substring(name.lastIndexOf('.') + 1));
        string.append(", threadNo=").append(this.threadIndex);
        string.append(", generalRelativity=").append(this.generalRelativity);
        string.append(", checkCollisions=").append(this.checkCollisions);
        return string.toString();
    }

    /**
     * Returns true if the interaction is symmetric.
     */
    public abstract boolean isSymmetric();

    /**
     * Returns true if the interaction is dissipative. Collisions are only
     * detected for interactions that are not dissipative.
     */
    public abstract boolean isDissipative();

    /**
     * Returns the general-relativity switch.
     * 
     * @return the general-relativity switch.
     * @see #setGeneralRelativity(boolean)
     */
    public final boolean getGeneralRelativity() {
        return this.generalRelativity;
    }

    /**
     * Turns on or off general-relativistic gravity. General relativity is turned
     * off by default.
     * 
     * @param generalRelativity turns on general-relativistic gravity in the
     *            interaction if true.
     */
    public final void setGeneralRelativity(boolean generalRelativity) {
        this.generalRelativity= generalRelativity;
    }

    /**
     * Returns the check-collisions switch.
     * 
     * @return the check-collisions switch.
     * @see #setCheckCollisions(boolean)
     */
    public final boolean getCheckCollisions() {
        return this.checkCollisions;
    }

    /**
     * Turns on or off collisions checking. If this switch is on, bodies that
     * are not compound are checked for coming within their combined radius
     * during the time step.
     * 
     * @param checkCollisions turns on collisions checking in the interaction if
     *            true.
     */
    public final void setCheckCollisions(boolean checkCollisions) {
        this.checkCollisions= checkCollisions;
    }

    /**
     * Returns the change of the position and velocity of q relative to p over
     * the time step h. There is no requirement to set collides and
     * collisionTime; these fields of the <code>Impulse</code> object are set
     * by <code>computeInteraction</code>.
     */
    public abstract Impulse evaluate(Particle p, Particle q, double h);

    /**
     * A front-end for evaluate that applies general-relativistic corrections
     * if generalRelativity is true, and detects colliders if checkCollisions
     * is true.
     * 
     * @param p a <code>Body</code>.
     * @param q another <code>Body</code>.
     * @param h a time step to elapse in seconds.
     * @return the impulse of the interaction.
     * @see #evaluate(Particle, Particle, double)
     */
    public final Impulse computeInteraction(Particle p, Particle q, double h) {
        Impulse i= evaluate(p, q, h);

        // Relativistic correction
        if (this.generalRelativity) {
            double dx= q.x - p.x;
            double dy= q.y - p.y;
            double dz= q.z - p.z;
            double dvx= q.vx - p.vx;
            double dvy= q.vy - p.vy;
            double dvz= q.vz - p.vz;
            double nx= dy*dvz-dz*dvy;
            double ny= dz*dvx-dx*dvz;
            double nz= dx*dvy-dy*dvx;
            double nsquared= nx*nx+ny*ny+nz*nz;
            if (nsquared != 0) {
                // Predict the positions after time h
                double ax= dx+dvx*h+i.dx;
                double ay= dy+dvy*h+i.dy;
                double az= dz+dvz*h+i.dz;
                double avx= dvx+i.dvx;
                double avy= dvy+i.dvy;
                double avz= dvz+i.dvz;

                double gsquared= 1.335180067264342E-16;
                double m= p.mass+q.mass;
                double r1= Math.sqrt(dx*dx+dy*dy+dz*dz);
                double r2= Math.sqrt(ax*ax+ay*ay+az*az);
                double inverse= 1/Math.sqrt(nsquared);
                double delta= gsquared*(m/((r1+r2)*(r1+r2)))*(m*inverse)*h;
                double cosdelta= Math.cos(delta);
                double siny= Math.sin(delta)*inverse;

                // Now rotate the predicted positions and velocities about the
                // orbit normal
                i.dx= ax*cosdelta+(ny*az-nz*ay)*siny-dx-dvx*h;
                i.dy= ay*cosdelta+(nz*ax-nx*az)*siny-dy-dvy*h;
                i.dz= az*cosdelta+(nx*ay-ny*ax)*siny-dz-dvz*h;
                i.dvx= avx*cosdelta+(ny*avz-nz*avy)*siny-dvx;
                i.dvy= avy*cosdelta+(nz*avx-nx*avz)*siny-dvy;
                i.dvz= avz*cosdelta+(nx*avy-ny*avx)*siny-dvz;
            }
        }

        // If the interaction is not dissipative...
        if (!isDissipative()) {
            i.collides= false;
            // Detect collisions
            if (this.checkCollisions && !p.active && !q.active) {
                double rsum= p.radius+q.radius;
                double dx= q.x-p.x;
                double ax= dx+(q.vx-p.vx)*h+i.dx;
                // Return if bodies cannot possibly collide
                if (dx > rsum && ax > rsum) {
                    // Fast return
                    return i;
                }
                if (dx < -rsum && ax < -rsum) {
                    // Fast return
                    return i;
                }
                double dy= q.y-p.y;
                double ay= dy+(q.vy-p.vy)*h+i.dy;
                if (dy > rsum && ay > rsum) {
                    // Fast return
                    return i;
                }
                if (dy < -rsum && ay < -rsum) {
                    // Fast return
                    return i;
                }
                double dz= q.z-p.z;
                double az= dz+(q.vz-p.vz)*h+i.dz;
                if (dz > rsum && az > rsum) {
                    // Fast return
                    return i;
                }
                if (dz < -rsum && az < -rsum) {
                    // Fast return
                    return i;
                }
                double startDotEnd= dx*ax+dy*ay+dz*az;
                double rsquared= dx*dx+dy*dy+dz*dz;
                if (startDotEnd > rsquared) {
                    // Fast return
                    return i;
                }
                // Test whether the bodies come within their combined radius
                // of one another during the step
                double asquared= ax*ax+ay*ay+az*az;
                double delta= rsquared < asquared ? rsquared : asquared;
                if (startDotEnd >= delta) {
                    i.collides= delta < rsum*rsum;
                }
                else {
                    double delta2= rsquared*asquared-startDotEnd*startDotEnd;
                    i.collides= delta2 < (rsquared+asquared-startDotEnd
                            -startDotEnd)*rsum*rsum;
                }
                if (i.collides) {
                    if (rsquared < rsum*rsum)
                        i.collisionTime= 0;
                    else {
                        double ex= ax-dx;
                        double ey= ay-dy;
                        double ez= az-dz;
                        double drdotv= dx*ex+dy*ey+dz*ez;
                        double v= ex*ex+ey*ey+ez*ez;
                        double b= drdotv+drdotv;
                        double discrim= b*b-v*4*(rsquared-rsum*rsum);
                        double soln;
                        if (discrim >= 0)
                            soln= (-b-Math.sqrt(discrim))/(v+v);
                        else
                            soln= -b/(v+v);
                        i.collisionTime= soln*h;
                    }
                    assert 0 <= i.collisionTime && i.collisionTime <= h;
                }
            }
        }
        return i;
    }

    /**
     * Accumulates the interaction on the accumulators of both Bodys, split by
     * mass. Only the accumulators of the thread passed to the constructor are
     * updated.
     * 
     * @param p a Particle.
     * @param q another Particle.
     * @param h a time step to elapse in seconds.
     * @return the impulse of the interaction.
     */
    public final Impulse accumulateAcceleration(Particle p, Particle q, double h) {
        Impulse i= computeInteraction(p, q, h);
        int thread= this.threadIndex;
        if (p.mass == 0) {
            p.states[thread].subtractX(i.dx);
            p.states[thread].subtractY(i.dy);
            p.states[thread].subtractZ(i.dz);
            p.states[thread].subtractVx(i.dvx);
            p.states[thread].subtractVy(i.dvy);
            p.states[thread].subtractVz(i.dvz);
        }
        else if (q.mass == 0) {
            q.states[thread].addX(i.dx);
            q.states[thread].addY(i.dy);
            q.states[thread].addZ(i.dz);
            q.states[thread].addVx(i.dvx);
            q.states[thread].addVy(i.dvy);
            q.states[thread].addVz(i.dvz);
        }
        else {
            double cinv= 1.f/(p.mass+q.mass);
            double fraction= q.mass*cinv;
            p.states[thread].subtractX(i.dx*fraction);
            p.states[thread].subtractY(i.dy*fraction);
            p.states[thread].subtractZ(i.dz*fraction);
            p.states[thread].subtractVx(i.dvx*fraction);
            p.states[thread].subtractVy(i.dvy*fraction);
            p.states[thread].subtractVz(i.dvz*fraction);
            fraction= p.mass*cinv;
            q.states[thread].addX(i.dx*fraction);
            q.states[thread].addY(i.dy*fraction);
            q.states[thread].addZ(i.dz*fraction);
            q.states[thread].addVx(i.dvx*fraction);
            q.states[thread].addVy(i.dvy*fraction);
            q.states[thread].addVz(i.dvz*fraction);
        }
        return i;
    }

    /**
     * Advances both bodies by the time step h and applies the interaction
     * directly to their positions and velocities, split by mass.
     * 
     * @param p a <code>Particle</code>.
     * @param q another <code>Particle</code>.
     * @param h a time step to elapse in seconds.
     * @return the impulse of the interaction.
     */
    public final Impulse applyImpulse(Particle p, Particle q, double h) {
        Impulse i= computeInteraction(p, q, h);
        if (p.mass == 0) {
            p.x+= p.vx*h-i.dx;
            p.y+= p.vy*h-i.dy;
            p.z+= p.vz*h-i.dz;
            p.vx-= i.dvx;
            p.vy-= i.dvy;
            p.vz-= i.dvz;
            q.x+= q.vx*h;
            q.y+= q.vy*h;
            q.z+= q.vz*h;
        }
        else if (q.mass == 0) {
            p.x+= p.vx*h;
            p.y+= p.vy*h;
            p.z+= p.vz*h;
            q.x+= q.vx*h+i.dx;
            q.y+= q.vy*h+i.dy;
            q.z+= q.vz*h+i.dz;
            q.vx+= i.dvx;
            q.vy+= i.dvy;
            q.vz+= i.dvz;
        }
        else {
            double inverseTotalMass= 1.f/(p.mass+q.mass);
            double fraction= q.mass*inverseTotalMass;
            p.x+= p.vx*h-i.dx*fraction;
            p.y+= p.vy*h-i.dy*fraction;
            p.z+= p.vz*h-i.dz*fraction;
            p.vx-= i.dvx*fraction;
            p.vy-= i.dvy*fraction;
            p.vz-= i.dvz*fraction;
            fraction= p.mass*inverseTotalMass;
            q.x+= q.vx*h+i.dx*fraction;
            q.y+= q.vy*h+i.dy*fraction;
            q.z+= q.vz*h+i.dz*fraction;
            q.vx+= i.dvx*fraction;
            q.vy+= i.dvy*fraction;
            q.vz+= i.dvz*fraction;
        }
        return i;
    }
}
