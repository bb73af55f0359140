package syvidor;

/**
 * Finds the earliest colliding pair within one time step. Each particle is swept over a sub-range
 * [time0..time1] of the step, and only pairs whose swept spheres meet in a tree leaf are tested.
 */
public class SphereSolver implements StepSelector {
	
	int maxSpheresPerNode = 100;   // nodes holding more spheres than this are split further
	
	//////////////////////////////////////////////////////////////////////////
	// cell vars (for debugging convenience)
	
	// time0 and time1 are fractions of <timeStep>: 0.0 == its start, 1.0 == its end
	double time0;
	private double time0Squared;
	double time0TimesStep;
	double time0Squared_Over2;
	double time0TimesStep_Over2;

	// "timeStep" in sync with "particle.state"
	private double timeStep;
	
	double meanVelocityX;      // mean velocity of the spheres of the node processed last
	double meanVelocityY;
	double meanVelocityZ;

	private SphereList spheres = new SphereList();
	private int sphereCount = 0;
	
	private SweptSphereNode rootNode = new SweptSphereNode(this);
	
	// above are "cell vars" (for debugging convenience)
	//////////////////////////////////////////////////////////////////////////


	// best results
	private Particle earliestParticle;    // null if no collision will occur in current step
	private Particle partner;     // collision partner of earliestParticle
	private double timeInStep;           // earliest time that a collision will occur in current step
	
	CollisionTimeSolver interval = new CollisionTimeSolver(1);
	
	public SphereSolver() {
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// public members

	
	@Override
	public final double getLastDelta() {
		return timeInStep;
	}
	
	@Override
	public final Particle getFirst() {
		return earliestParticle;
	}
	
	@Override
	public final Particle getSecond() {
		return partner;
	}

	/**
	 * @ensures return == false || getFirst() != null;
	 */
	@Override
	public final boolean considerStep(PointMass particles, double timeStep) {
		
		// Must be set before setTimeRange(), which scales time0 and time1 by it.
		this.timeStep = timeStep;
		
		// initialize time values
		this.setTimeRange(0, 1);
		{
			if (particles == null || particles.next == null) {
				return false; // fewer than two particles
			}
			// copy particles into local structures; only do it once per timestep
			{
				int nParticles = 0;
				for (PointMass p = particles; p != null; p = p.next) {
					nParticles++;
				}
				// Sphere objects are pooled: the list only grows, and entries past sphereCount are
				// left over from earlier steps and go unused.
				this.spheres.ensureCapacity(nParticles);
				for (int j = this.spheres.count; j<nParticles; j++) {
					this.spheres.add(new Sphere(this));
				}
				this.sphereCount = nParticles;
				
				int i = 0;
				for (PointMass p = particles; p != null; p = p.next) {
					((Particle)p).sortKey = Double.POSITIVE_INFINITY;
					((Particle)p).partner = null;
					final Sphere sphere = this.spheres.items[i++];
					sphere.particle = (Particle)p;
					// 4/3 pi r^3, the particle's own volume; r = 2 gives about 33.51.
					sphere.particleVolume = sphere.particle.radius * 4.1887902047863905 * sphere.particle.radius * sphere.particle.radius;
				}

				this.interval.setDuration(timeStep);
			}
			
			while (!step(true)) {
				// A time1 below 1.0 means adjustTimeStep() cut the range short, so the rest of the
				// step is still unchecked.
				if (this.time1 == 1.0) {
					return false; // no collisions occur during this timeStep
				}
				// time up to time1 has been checked for collisions
				// continue from time1 to catch collisions after time1
				this.setTimeRange(this.time1, 1.0);
				// Clear the caps left at the old time1. Otherwise tMin and tMax in check() would
				// both sit at the old end and no later collision could be found.
				for (PointMass p = particles; p != null; p = p.next) {
					((Particle)p).sortKey = Double.POSITIVE_INFINITY;
					((Particle)p).partner = null;
				}
			}
			return true; // a collision occurs within this time range
		}
	}

	/**
	 * @ensures return == false || getFirst() != null;
	 */
	@Override
	public final boolean considerAlternate(PointMass particles, final double timeStep) {
		
		// Valid only right after a true result. It reads timeInStep, earliestParticle and partner
		// from that result and continues from the moment of that collision.
		this.timeStep = timeStep;
		
		// initialize time values
		this.setTimeRange(0, 1);
		
		// Shift times to the new step origin. A linked particle at 7.0 after a timeInStep of 4.0
		// becomes 3.0. An unlinked but capped one goes to the full timeStep. Infinite ones are
		// left for retesting.
		for (PointMass p = particles; p != null; p = p.next) {
			if (((Particle)p).partner == null) {
				if (((Particle)p).sortKey != Double.POSITIVE_INFINITY) {
					((Particle)p).sortKey = timeStep;
				}
			} else {
				((Particle)p).sortKey -= this.timeInStep;
			}
		}
		// need to make sure pair isn't considered again
		this.earliestParticle.sortKey = Double.POSITIVE_INFINITY;
		this.earliestParticle.partner = null;
		this.partner.sortKey = Double.POSITIVE_INFINITY;
		this.partner.partner = null;
		this.interval.setDuration(timeStep);
		if (this.step(false)) {
			return true;
		}
		assert this.time1 == 1.0 : this.time1;
		return false; // no collisions occur during this timeStep
	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	// private members

	
	/**
	 * Checks the spheres for collisions within [time0..time1] and records the
	 * earliest colliding pair.
	 * 
	 * @ensures returns true  => getFirst() != null && getSecond() != null
	 * @ensures returns false => getFirst() == null && getSecond() == null
	 */
	private boolean step(boolean rebuild) {
			
		// check particles in local structures for collisions...
		
		if (rebuild) {
			// The root takes the first sphereCount pooled spheres; stale pool entries beyond them
			// are not copied.
			final SphereList dest = this.rootNode.spheres, src = this.rootNode.owner.spheres;  {
				final int nd = this.rootNode.owner.sphereCount;
				dest.ensureCapacity(nd);
				System.arraycopy(src.items, 0, dest.items, 0, nd);
				dest.count = nd;
			}
			// Order matters. Bounds feed volumeBound(), and the mean velocity feeds
			// updateMotion(). Both feed adjustTimeStep(), which may shorten time1 before any pair
			// is checked.
			this.rootNode.computeBounds();
			this.rootNode.computeMeanVelocity();
			this.rootNode.updateMotion();
			this.rootNode.adjustTimeStep();
		} else {
			// Reuses the root's sphere list from the last full pass; only the swept spheres are
			// rebuilt.
			this.rootNode.updateMotion();
		}
		
		this.rootNode.subdivide(rebuild);
		
		// return particles with min time
		this.timeInStep = this.time1TimesStep;
		this.earliestParticle = null;
		this.partner = null;
		for (int i=0; i<this.sphereCount; i++) {
			final Particle p = this.spheres.items[i].particle;
			if (this.timeInStep <= p.sortKey) {
				continue;
			}
			if (p.partner == null) {
				continue;
			}
			this.timeInStep = p.sortKey;
			this.earliestParticle = p;
			this.partner = this.earliestParticle.partner;
		}

		if (this.earliestParticle != null) {
			return true; 
		}
		return false;
	}


	/**
	 * Caches the powers and products of time0 and time1 used by updateMotion() and check();
	 * timeStep must already be current.
	 */
	void setTimeRange(final double time0, final double time1) {
		this.time0 = time0;
		this.time0Squared = time0*time0;
		this.time0TimesStep = time0*this.timeStep;
		this.time0Squared_Over2 = 0.5*this.time0Squared;
		this.time0TimesStep_Over2 = 0.5*this.time0TimesStep;

		this.time1 = time1;
		this.time1Squared = time1*time1;
		this.time1TimesStep = time1*this.timeStep;
		this.time1Squared_Over2 = 0.5*this.time1Squared;
		this.time1TimesStep_Over2 = 0.5*this.time1TimesStep;
	}


	double time1;
	private double time1Squared;
	double time1TimesStep;
	double time1Squared_Over2;
	double time1TimesStep_Over2;

} // class SphereSolver
