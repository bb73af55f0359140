package syvidor;

/**
 * Abstract base class for a model that handles particle-particle collisions
 * by changing the velocities and (or) positions of the colliding particles.
 */
public abstract class CollisionModel
{

   /**
    * If the total mass of both particles is this value or less, no collision
    * correction is applied to the particles.
    */
   public double muThreshold = 0;

   public boolean generalRelativity = false;

   public boolean radiationPressure = false;

   public boolean checkCollisions = false;

   private CollisionTimeSolver collisionSolver = new CollisionTimeSolver(0);

   /**
    * Scratch correction that applyImpulse writes and the caller reads straight afterwards; each
    * pair overwrites it.
    */
   protected Correction state;

   /**
    * Index into PointMass.states that applyCollision works on.
    */
   private int threadNo;

   public CollisionModel()
   {
      this (0);
   }

   public CollisionModel(int threadNo)
   {
      super();
      new OrbitIntegrator();
      this.state = new Correction();
      this.threadNo = threadNo;
   }

   @Override
   protected void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public String toString()
   {
      StringBuilder s = new StringBuilder();
      String name = this.getClass().getName();
      s.append (name.substring (name.lastIndexOf ('.') + 1));
      s.append (", threadNo=").append (this.threadNo);
      s.append (", muThreshold=").append (this.muThreshold);
      s.append (", generalRelativity=").append (this.generalRelativity);
      s.append (", radiationPressure=").append (this.radiationPressure);
      s.append (", checkCollisions=").append (this.checkCollisions);
      return (s.toString());
   }

   public abstract boolean isAdaptive();

   public abstract int getPairCost();

   public final void collide(PointMass p1, PointMass p2, double timeStep)
   {
      applyCollision(p1, p2, timeStep, false);
   }

   public final void collideInverse(PointMass p1, PointMass p2, double stepBack)
   {
      applyCollision(p1, p2, stepBack, true);
   }

   private void applyCollision(PointMass p1, PointMass p2, double timeStep, boolean inverse)
   {

      final double muThreshold = this.muThreshold;
      // A total mass equal to the threshold is skipped as well.
      if (p1.mass + p2.mass <= muThreshold)
         return;

      Vector6 momentum;

      // Compute the correction and share it between the two particles by mass.
      applyImpulse(p1, p2, timeStep);
      // Negating the whole correction makes collideInverse apply the opposite change to collide.
      if (inverse)
      {
         this.state.x = -this.state.x;
         this.state.y = -this.state.y;
         this.state.z = -this.state.z;
         this.state.vx = -this.state.vx;
         this.state.vy = -this.state.vy;
         this.state.vz = -this.state.vz;
      }
      // Sharing rule: a massless body takes the whole correction, equal masses take half each,
      // otherwise each body takes the other's mass fraction.
      if (p1.mass == 0)
      {
         momentum = p1.states[this.threadNo];
         momentum.subtractX (this.state.x);
         momentum.subtractY (this.state.y);
         momentum.subtractZ (this.state.z);
         momentum.subtractVx (this.state.vx);
         momentum.subtractVy (this.state.vy);
         momentum.subtractVz (this.state.vz);
      }
      else if (p2.mass == 0)
      {
         momentum = p2.states[this.threadNo];
         momentum.addX (this.state.x);
         momentum.addY (this.state.y);
         momentum.addZ (this.state.z);
         momentum.addVx (this.state.vx);
         momentum.addVy (this.state.vy);
         momentum.addVz (this.state.vz);
      }
      else if (p1.mass == p2.mass)
      {
         momentum = p1.states[this.threadNo];
         momentum.subtractX (0.5*this.state.x);
         momentum.subtractY (0.5*this.state.y);
         momentum.subtractZ (0.5*this.state.z);
         momentum.subtractVx (0.5*this.state.vx);
         momentum.subtractVy (0.5*this.state.vy);
         momentum.subtractVz (0.5*this.state.vz);
         momentum = p2.states[this.threadNo];
         momentum.addX (0.5*this.state.x);
         momentum.addY (0.5*this.state.y);
         momentum.addZ (0.5*this.state.z);
         momentum.addVx (0.5*this.state.vx);
         momentum.addVy (0.5*this.state.vy);
         momentum.addVz (0.5*this.state.vz);
      }
      else
      {
         double s, f;
         s = 1/(p1.mass + p2.mass);
         f = p2.mass*s;
         momentum = p1.states[this.threadNo];
         momentum.subtractX (f*this.state.x);
         momentum.subtractY (f*this.state.y);
         momentum.subtractZ (f*this.state.z);
         momentum.subtractVx (f*this.state.vx);
         momentum.subtractVy (f*this.state.vy);
         momentum.subtractVz (f*this.state.vz);
         f = p1.mass*s;
         momentum = p2.states[this.threadNo];
         momentum.addX (f*this.state.x);
         momentum.addY (f*this.state.y);
         momentum.addZ (f*this.state.z);
         momentum.addVx (f*this.state.vx);
         momentum.addVy (f*this.state.vy);
         momentum.addVz (f*this.state.vz);
      }

   } // applyCollision()

   /**
    * Moves both particles by one time-step.  If their total mass exceeds
    * the threshold, the pair correction is applied as well.
    */
   public final void integrate(PointMass p1, PointMass p2, double timeStep)
   {

      // NaN marks "not evaluated", so hasError reports only a time found in this call.
      this.state.collisionTime = Double.NaN;
      // Check if we can skip collision integration of this pair of particles.
      if (p1.mass + p2.mass <= this.muThreshold)
      {
         // See if the particles are on a collision course.
         if (this.checkCollisions && !p1.active && !p2.active)
         {
            // applyImpulse is not run on this path, so the correction is cleared first; otherwise
            // the solver would see the previous pair's values.
            this.state.x = 0;
            this.state.y = 0;
            this.state.z = 0;
            this.state.vx = 0;
            this.state.vy = 0;
            this.state.vz = 0;
            evaluateCollision(p1, p2, timeStep);
         }

         // The particles just move on in a straight line.
         p1.x += p1.vx*timeStep;
         p1.y += p1.vy*timeStep;
         p1.z += p1.vz*timeStep;
         p2.x += p2.vx*timeStep;
         p2.y += p2.vy*timeStep;
         p2.z += p2.vz*timeStep;

         return;

      }

      // Compute the correction for the two particles.
      applyImpulse(p1, p2, timeStep);
      // Runs after applyImpulse so the solver sees this step's correction. Adaptive models skip
      // this check, and only pairs of two inactive bodies are checked.
      if (!isAdaptive() && this.checkCollisions && !p1.active && !p2.active)
      {
         evaluateCollision(p1, p2, timeStep);
      }

      // Move the particles and share the correction between them by mass.
      if (p1.mass == 0)
      {
         // A massless p1 takes the whole correction with its sign reversed while p2 just drifts.
         p1.x += p1.vx*timeStep - this.state.x;
         p1.y += p1.vy*timeStep - this.state.y;
         p1.z += p1.vz*timeStep - this.state.z;
         p1.vx -= this.state.vx;
         p1.vy -= this.state.vy;
         p1.vz -= this.state.vz;
         p2.x += p2.vx*timeStep;
         p2.y += p2.vy*timeStep;
         p2.z += p2.vz*timeStep;
      }
      else if (p2.mass == 0)
      {
         p1.x += p1.vx*timeStep;
         p1.y += p1.vy*timeStep;
         p1.z += p1.vz*timeStep;
         p2.x += p2.vx*timeStep + this.state.x;
         p2.y += p2.vy*timeStep + this.state.y;
         p2.z += p2.vz*timeStep + this.state.z;
         p2.vx += this.state.vx;
         p2.vy += this.state.vy;
         p2.vz += this.state.vz;
      }
      else if (p1.mass == p2.mass)
      {
         p1.x += p1.vx*timeStep - 0.5*this.state.x;
         p1.y += p1.vy*timeStep - 0.5*this.state.y;
         p1.z += p1.vz*timeStep - 0.5*this.state.z;
         p1.vx -= 0.5*this.state.vx;
         p1.vy -= 0.5*this.state.vy;
         p1.vz -= 0.5*this.state.vz;
         p2.x += p2.vx*timeStep + 0.5*this.state.x;
         p2.y += p2.vy*timeStep + 0.5*this.state.y;
         p2.z += p2.vz*timeStep + 0.5*this.state.z;
         p2.vx += 0.5*this.state.vx;
         p2.vy += 0.5*this.state.vy;
         p2.vz += 0.5*this.state.vz;
      }
      else
      {
         double s, f;
         s = 1/(p1.mass + p2.mass);
         // For m1 = 1 and m2 = 3, p1 moves by -0.75 and p2 by +0.25 times the correction, so
         // 1*0.75 = 3*0.25 and the momentum change cancels.
         f = p2.mass*s;
         p1.x += p1.vx*timeStep - f*this.state.x;
         p1.y += p1.vy*timeStep - f*this.state.y;
         p1.z += p1.vz*timeStep - f*this.state.z;
         p1.vx -= f*this.state.vx;
         p1.vy -= f*this.state.vy;
         p1.vz -= f*this.state.vz;

         f = p1.mass*s;
         p2.x += p2.vx*timeStep + f*this.state.x;
         p2.y += p2.vy*timeStep + f*this.state.y;
         p2.z += p2.vz*timeStep + f*this.state.z;
         p2.vx += f*this.state.vx;
         p2.vy += f*this.state.vy;
         p2.vz += f*this.state.vz;
      }

   } // integrate()

   /**
    * True if a collision time was evaluated in the last integration step.
    */
   public final boolean hasError()
   {
      // collisionTime is NaN unless evaluateCollision ran during the last integrate() call.
      return (!Double.isNaN (this.state.collisionTime));
   }

   /**
    * Computes the pair correction into the state.
    */
   protected abstract void applyImpulse(PointMass p1, PointMass p2, double timeStep);

   /**
    * Total mass of the pair, reduced by the radiation pressure terms if
    * radiation pressure is enabled.
    */
   protected final double effectiveMass(PointMass p1, PointMass p2)
   {

      // Each body's weight is multiplied by the other body's factor. The asserts require
      // non-negative factors, and a factor of zero leaves the mass unchanged.
      double mTot = p1.mass + p2.mass;

      if (this.radiationPressure)
      {
         double s;
         s = inverseMass (p2);
         assert (s >= 0) : s;
         if (s > 0)
            mTot -= (weight (p1)*s);
         s = inverseMass (p1);
         assert (s >= 0) : s;
         if (s > 0)
            mTot -= (weight (p2)*s);
      }

      return (mTot);

   } // effectiveMass()

   /**
    * Rotates the relative position and velocity after the step by the given
    * angle about the relative angular momentum and adds the change to the
    * correction.
    */
   protected final void applyVelocityCorrection(PointMass p1, PointMass p2, double timeStep, double impulse)
   {

      // Preconditions: the pair is above the mass threshold and general relativity is enabled.
      assert (p1.mass + p2.mass > this.muThreshold);
      assert (this.generalRelativity);

      // Relative position.
      double rX, rY, rZ;
      rX = p2.x - p1.x;
      rY = p2.y - p1.y;
      rZ = p2.z - p1.z;
      // Relative velocity.
      double vX, vY, vZ;
      vX = p2.vx - p1.vx;
      vY = p2.vy - p1.vy;
      vZ = p2.vz - p1.vz;

      // Relative angular momentum.
      double wX, wY, wZ, sqLength;
      wX = rY*vZ - rZ*vY;
      wY = rZ*vX - rX*vZ;
      wZ = rX*vY - rY*vX;
      sqLength = wX*wX + wY*wY + wZ*wZ;

      // With zero angular momentum there is no rotation axis, and the division below would fail;
      // the correction is left as it is.
      if (sqLength == 0)
         return;

      // Relative position and velocity after the step, correction included.
      double xB, yB, zB, vB, uB, tB;
      // Reads the correction already in state, so applyImpulse must have run before this call.
      xB = rX + vX*timeStep + this.state.x;
      yB = rY + vY*timeStep + this.state.y;
      zB = rZ + vZ*timeStep + this.state.z;
      vB = vX + this.state.vx;
      uB = vY + this.state.vy;
      tB = vZ + this.state.vz;

      double factor, length;

      // The change added is (k x B) sin(theta) - B(1 - cos(theta)) with k = w/|w|. 1 - cos(theta)
      // is computed as 2 sin^2(theta/2) to keep precision; below 1e-8 both terms take their
      // first-order values.
      if (impulse > 1e-08)
      {
         factor = MathUtil.sin (impulse)/Math.sqrt (sqLength);
         double halfSin;
         halfSin = MathUtil.sin (impulse*0.5);
         length = halfSin*2.0*halfSin;
      }
      else
      {
         // Small angle approximation.
         factor = impulse/Math.sqrt (sqLength);
         length = impulse*0.5*impulse;
      }

      this.state.x += (wY*zB - wZ*yB)*factor - xB*length;
      this.state.y += (wZ*xB - wX*zB)*factor - yB*length;
      this.state.z += (wX*yB - wY*xB)*factor - zB*length;
      this.state.vx += (wY*tB - wZ*uB)*factor - vB*length;
      this.state.vy += (wZ*vB - wX*tB)*factor - uB*length;
      this.state.vz += (wX*uB - wY*vB)*factor - tB*length;

   } // applyVelocityCorrection()

   protected final void applyDeflection(PointMass p1, PointMass p2, double timeStep)
   {

      assert (p1.mass + p2.mass > this.muThreshold);
      assert (this.generalRelativity);

      double mTot = p1.mass + p2.mass;
      double rX, rY, rZ;
      // Relative trajectory position.
      rX = p2.x - p1.x;
      rY = p2.y - p1.y;
      rZ = p2.z - p1.z;
      // Relative velocity.
      double vX, vY, vZ;
      vX = p2.vx - p1.vx;
      vY = p2.vy - p1.vy;
      vZ = p2.vz - p1.vz;

      // Relative trajectory momentum.
      double wX, wY, wZ;
      wX = rY*vZ - rZ*vY;
      wY = rZ*vX - rX*vZ;
      wZ = rX*vY - rY*vX;
      double w, r;
      w = Math.sqrt (wX*wX + wY*wY + wZ*wZ);
      // r must be taken here, before rX..rZ are overwritten with the position after the step.
      r = Math.sqrt (rX*rX + rY*rY + rZ*rZ);

      // Relative position after the step, correction included.
      rX = rX + vX*timeStep + this.state.x;
      rY = rY + vY*timeStep + this.state.y;
      rZ = rZ + vZ*timeStep + this.state.z;
      double rA;
      rA = Math.sqrt (rX*rX + rY*rY + rZ*rZ);

      double theta;
      theta = OrbitIntegrator.deflectionAngle (mTot, w, r, rA, timeStep);

      applyVelocityCorrection(p1, p2, timeStep, theta);

   } // applyDeflection()

   private void evaluateCollision(PointMass p1, PointMass p2, double timeStep)
   {

      this.collisionSolver.setDuration(timeStep);
      // The casts to Particle rely on the callers passing only inactive bodies.
      double t = this.collisionSolver.timeOfImpact ((Particle) p1, (Particle) p2, timeStep, this.state);
      this.state.collisionTime = t;

   } // evaluateCollision()

   private double weight(PointMass p)
   {
      double sW, mu;
      // A subsystem's weight is the sum of its children's weights, found recursively.
      if (p.active)
      {
         assert (p instanceof Cluster);
         Cluster node = (Cluster) p;
         sW = 0.0;
         for (p = node.head.next; p != null; p = p.next)
            sW = sW + weight(p);
         return sW;
      }
      Particle particle = (Particle) p;
      sW = 0.00130718954248366*(particle.getRed() + particle.getGreen() + particle.getBlue());
      // The mass in kg (the particle holds G times it); if it is zero or negative, 1000 times the
      // volume is used instead.
      if ((mu = particle.mass/6.6725985e-11) <= 0.0)
         mu = 1000.0*particle.getVolume();
      sW = particle.radius*particle.radius*(sW + 1.0)/(mu*1.199169832E9);
      return (sW);
   }

   private double inverseMass(PointMass p)
   {
      // A subsystem's factor is the sum over its children; a particle's factor is its
      // radiationFactor.
      if (p.active)
      {
         assert (p instanceof Cluster);
         Cluster node = (Cluster) p;
         double sC = 0.0;
         for (p = node.head.next; p != null; p = p.next)
            sC = sC + inverseMass(p);
         return sC;
      }
      return (((Particle) p).radiationFactor);
   }

}  // CollisionModel
