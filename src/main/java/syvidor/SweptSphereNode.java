/*
 * Finds the earliest colliding particle pairs within the owner's current time range by spatial
 * subdivision. Each node holds spheres that enclose a particle's motion over [time0, time1],
 * measured against the mean velocity last stored in the owner. subdivide either splits an overfull
 * node into four child boxes or tests every pair in it. Each child runs computeMeanVelocity,
 * updateMotion and adjustTimeStep in that order, and the last may shorten the owner's shared time
 * range and drop spheres. check runs the owner's CollisionTimeSolver and keeps the earliest time
 * and partner in each Particle's sortKey and partner fields.
 */
package syvidor;

final class SweptSphereNode {
	
	/**
	 * Spheres whose bounding spheres overlap this node's box; for the root, SphereSolver copies in
	 * all of its spheres.
	 */
	SphereList spheres;

	/**
	 * Box center; computeBounds sets it from particle positions, while children get it by
	 * offsetting the parent's center.
	 */
	double centerX;
	double centerY;
	double centerZ;

	double halfWidthX;      // half width of X dimension
	double halfWidthY;
	double halfWidthZ;
	
	// parent is null for the root node
	private SweptSphereNode parent;

	// set by adjustTimeStep() when the particles alone fill more than the
	// node's bounding volume; such a node is not split any further
	private boolean tooDenseToSplit;

	/**
	 * Supplies the shared time range, mean velocity, split limit and collision solver that all
	 * nodes read and write.
	 */
	final SphereSolver owner;
	
	public SweptSphereNode(SphereSolver owner) {
		this.owner=owner;
		this.spheres = new SphereList();
	}
	
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Reports depth, sphere count, box volume (eight times the half-width product) and swept
	 * volume divided by the padded box volume.
	 */
	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder(0);
		sb.append("level "); sb.append(this.depth());
		sb.append(", "); sb.append(this.spheres.count); sb.append(" spheres");
		sb.append(", volume = "); sb.append(8.0*this.halfWidthX*this.halfWidthY*this.halfWidthZ);
		sb.append(", density = "); sb.append(this.totalVolume()/this.volumeBound());
		return sb.toString();
	}
	

	/**
	 * With collisionTime true, a node over the owner's maxSpheresPerNode limit is split
	 * recursively, otherwise all its pairs are checked. With false, only particles whose sortKey
	 * is infinite are rechecked, against all others in this node. Fewer than two spheres hold no
	 * pair.
	 */
	public final void subdivide(boolean collisionTime) {
		final int nSpheres = this.spheres.count;
		if (nSpheres < 2) {
			return;
		}
		if (collisionTime) {
			if (nSpheres > this.owner.maxSpheresPerNode && !this.tooDenseToSplit) {
				// Taken from particle positions, since the children's boxes are derived from this
				// one.
				this.computeBounds();
				// Only two axes are halved, so four children suffice; bit 0 of the index picks the
				// low or high half of the first axis and bit 1 of the second.
				final int nChildren = 4;
				for (int i=0; i<nChildren; i++) {
					final int octant = i;
					final SweptSphereNode parent = this;
					
					assert 0<=octant && octant<nChildren : octant;
					
					final SweptSphereNode child = new SweptSphereNode(parent.owner);
					child.parent = parent;
					{
						child.halfWidthX = parent.halfWidthX;
						child.centerX = parent.centerX;
						child.halfWidthY = parent.halfWidthY;
						child.centerY = parent.centerY;
						child.halfWidthZ = parent.halfWidthZ;
						child.centerZ = parent.centerZ;
					}
					// halve the two widest dimensions
					if (parent.halfWidthX >= parent.halfWidthY) {
						// X is at least as wide as Y, so bit 0 splits X and bit 1 splits the wider
						// of Y and Z. Example: half widths 4, 2, 1 give children with half widths
						// 2, 1, 1 centered at ±2 in X and ±1 in Y.
						child.halfWidthX *= 0.5;
						child.centerX += (octant&1) == 0 ? -child.halfWidthX : child.halfWidthX;
						if (parent.halfWidthY >= parent.halfWidthZ) {
							child.halfWidthY *= 0.5;
							child.centerY += (octant&2) == 0 ? -child.halfWidthY : child.halfWidthY;
						} else {
							child.halfWidthZ *= 0.5;
							child.centerZ += (octant&2) == 0 ? -child.halfWidthZ : child.halfWidthZ;
						}
					} else {
						// Y is wider than X, so bit 0 splits Y and bit 1 splits the wider of X and
						// Z.
						child.halfWidthY *= 0.5;
						child.centerY += (octant&1) == 0 ? -child.halfWidthY : child.halfWidthY;
						if (parent.halfWidthX >= parent.halfWidthZ) {
							child.halfWidthX *= 0.5;
							child.centerX += (octant&2) == 0 ? -child.halfWidthX : child.halfWidthX;
						} else {
							child.halfWidthZ *= 0.5;
							child.centerZ += (octant&2) == 0 ? -child.halfWidthZ : child.halfWidthZ;
						}
					}
					// A sphere joins every child whose box it overlaps, so one straddling a
					// boundary lands in several children and its pairs may be checked more than
					// once.
					child.spheres.count = 0;
					final int nd = parent.spheres.count;
					for (int j=0; j<nd; j++) {
						final Sphere sphere = parent.spheres.items[j];
						if (sphere.overlaps(child)) {
							child.spheres.add(sphere);
						}
					}
					// The child's mean velocity overwrites the owner's shared fields before
					// updateMotion reads them, and adjustTimeStep needs the bounding radii that
					// updateMotion just set.
					child.computeMeanVelocity();
					child.updateMotion();
					child.adjustTimeStep();
					child.subdivide(collisionTime);
				}
			} else {
				// check every pair of spheres in this node
				for (int j, i = 0; i < nSpheres; i++) {
					final Sphere sphere0 = this.spheres.items[i];
					final Particle particle0 = sphere0.particle;
					// The capped sortKey becomes the upper limit passed to the solver in check, so
					// only collisions before the end of the current range are accepted; a smaller
					// key from an earlier link is kept.
					if (particle0.sortKey > owner.time1TimesStep) {
						particle0.sortKey = owner.time1TimesStep;
					}
					for (j = i+1; j < nSpheres; j++) {
						check(sphere0, this.spheres.items[j]);
					}
				}
			}
		}
		else {
			// Particles with a finite sortKey keep their known result; only those still at
			// infinity, which include the pair the owner just reset, are checked again.
			nSpheres :
				for (int j, i = 0; i < nSpheres; i++) {
					final Sphere sphere0 = this.spheres.items[i];
					final Particle particle0 = sphere0.particle;
					
					if (particle0.sortKey != Double.POSITIVE_INFINITY) {
						continue nSpheres;
					}
					if (particle0.sortKey > owner.time1TimesStep) {
						particle0.sortKey = owner.time1TimesStep;
					}
					
					// check sphere0 against every sphere in node
					for (j = 0; j < nSpheres; j++) {
						// j covers the whole node rather than starting at i+1, since the other
						// sphere may have been skipped by the continue above.
						if (j != i) {
							check(sphere0, this.spheres.items[j]);
						}
					}
				}
		}

	}

	
	/**
	 * Computes the collision time of the two particles if their swept
	 * spheres overlap, and links them as partners if it is earlier than
	 * the times already known for both.
	 */
	private void check(final Sphere p, final Sphere sphere) {
		// The bounding spheres can meet only if their centers are closer than the sum of bound
		// radii; single axes are tested first, then the squared distance.
		boolean collisionPossible;

		{
			// Example: bound radii 1 and 2 give distSum 3; centers 2 apart on each axis pass every
			// axis test, but 12 is not below 9, so no collision is possible.
			double distX, distY, distZ, distSum = p.boundRadius+sphere.boundRadius;
			if ((distX=p.posX-sphere.posX) < 0.0) {
				distX = -distX;
			}
			if (distX > distSum) {
				collisionPossible = false;
			} else {
				if ((distY=p.posY-sphere.posY) < 0.0) {
					distY = -distY;
				}
				if (distY > distSum) {
					collisionPossible = false;
				} else {
					if ((distZ=p.posZ-sphere.posZ) < 0.0) {
						distZ = -distZ;
					}
					// distX^2 + distY^2 + distZ^2 < distSum^2
					collisionPossible = !(distZ > distSum) && distX*distX+distY*distY+distZ*distZ<distSum*distSum;
				}
			}
		}
		if (!collisionPossible) {
			return;
		}
		
		Particle p0 = p.particle, p1 = sphere.particle;
		
		// The smaller of the two sortKeys caps the search, so only a time earlier than both
		// particles' current events can be found.
		double secondHighest = Math.min(p0.sortKey, p1.sortKey);

		// set up the solver for the relative motion of p1 against p0
		final CollisionTimeSolver interval = owner.interval;
		// The window runs from the start of the current range, converted to time units, up to that
		// cap.
		final double tMin = this.owner.time0TimesStep;
		final double tMax = secondHighest;
		assert 0.0 <= tMin && tMin <= interval.duration : tMin + " is not in the interval [0.0, " + interval.duration + "]";
		assert 0.0 <= tMax && tMax <= interval.duration : tMax + " is not in the interval [0.0, " + interval.duration + "]";
		assert tMin <= tMax : "tMin > tMax (" + tMin + " > " + tMax + ")";
		interval.tMin = tMin;
		interval.tMax = tMax;
		interval.radiusSum = p0.radius + p1.radius;
		interval.relX = p1.x - p0.x;
		interval.relY = p1.y - p0.y;
		interval.relZ = p1.z - p0.z;
		interval.relVx = p1.vx - p0.vx;
		interval.relVy = p1.vy - p0.vy;
		interval.relVz = p1.vz - p0.vz;
		// The acc and jerk inputs are differences of the two particles' state getX to getVz
		// values.
		interval.accX = p1.state.getX() - p0.state.getX();
		interval.accY = p1.state.getY() - p0.state.getY();
		interval.accZ = p1.state.getZ() - p0.state.getZ();
		interval.jerkX = p1.state.getVx() - p0.state.getVx();
		interval.jerkY = p1.state.getVy() - p0.state.getVy();
		interval.jerkZ = p1.state.getVz() - p0.state.getVz();

		double collisionTime = interval.solve();
		// Only a strictly earlier time relinks; any other result leaves both particles untouched.
		if (collisionTime < secondHighest) {

			assert collisionTime<=p0.sortKey : collisionTime+">"+p0.sortKey;
			assert collisionTime<=p1.sortKey : collisionTime+">"+p1.sortKey;
			
			// invalidate previous partners of p0, p1
			unlink(p0);
			unlink(p1);
			
			p0.sortKey = collisionTime;
			p0.partner = p1;
			p1.sortKey = collisionTime;
			p1.partner = p0;
			
		}
	}

	private static void unlink(final Particle sphere) {
		Particle partner = sphere.partner;
		if (partner != null) {
			partner.sortKey = Double.POSITIVE_INFINITY;
			partner.partner = null;
		}
	}
	
	/**
	 * Sets center and half widths to the box around the particle positions.
	 */
	final void computeBounds() {
		// Starting at the infinities lets the first coordinate replace them; with no spheres the
		// center would come out NaN.
		double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
		double minZ = Double.POSITIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
		{
			int sphereIndex = this.spheres.count;
			while (--sphereIndex>=0) {
				final Particle sphere = this.spheres.items[sphereIndex].particle;
				
				if (minX > sphere.x) {
					minX = sphere.x;
				}
				if (maxX < sphere.x) {
					maxX = sphere.x;
				}
				if (minY > sphere.y) {
					minY = sphere.y;
				}
				if (maxY < sphere.y) {
					maxY = sphere.y;
				}
				if (minZ > sphere.z) {
					minZ = sphere.z;
				}
				if (maxZ < sphere.z) {
					maxZ = sphere.z;
				}
			}
		}
		// The half width covers particle centers only, not radii or motion. Example: x from 2 to 6
		// gives center 4 and half width 2.
		this.centerX = 0.5*(minX+maxX);
		this.halfWidthX = maxX-this.centerX;
		this.centerY = 0.5*(minY+maxY);
		this.halfWidthY = maxY-this.centerY;
		this.centerZ = 0.5*(minZ+maxZ);
		this.halfWidthZ = maxZ-this.centerZ;
	}
	
	
	/**
	 * Shortens the owner's time range when the swept spheres of this node
	 * are too dense, then drops the spheres that no longer overlap the node.
	 */
	final void adjustTimeStep() {
		// Cleared first so a flag from an earlier call does not stop this node from splitting.
		this.tooDenseToSplit = false;
		
		if (this.spheres.count == 0) { return; }
		
		// Box volume after growing the node box to enclose each particle at its current position
		// plus its radius.
		double bound = this.volumeBound();
		
		double volume = this.totalVolume();
		
		// A swept volume below 1.5 times the box volume is accepted; otherwise the time range is
		// shortened.
		if (volume < 1.5*bound) {
			return;
		}
		double spheresVolume = 0.0;
		
		{
			int nParticles = this.spheres.count;
			while (--nParticles>=0) {
				spheresVolume += this.spheres.items[nParticles].particleVolume;
			}
		}
		
		final SphereSolver owner = this.owner;
		
		////////////////////////////////////////////////////////////////////////////
		
		{
			// Shortening time cannot bring the volume below the particles' own volume, so when
			// that alone exceeds the box the node is flagged and subdivide checks its pairs
			// directly.
			if (spheresVolume > bound) {
				// the particles alone fill the node
				this.tooDenseToSplit = true;
				return;
			}
			
			// At most 1, since volume is at least 1.5*bound here.
			double ratio = 1.5*bound/volume;
			assert ratio<=1.0 : ratio+">1.0";
			
			double timeSpan = owner.time1-owner.time0;
			// This is the fraction of the remaining span at which the swept volume reaches the
			// 1.5*bound target. Volumes are mapped through the cube root, since radii grow
			// linearly in time, between the particles' own volume and the current swept volume.
			double newTimeRatio = (MathUtil.cbrt(ratio*volume) - MathUtil.cbrt(spheresVolume)) / (MathUtil.cbrt(volume) - MathUtil.cbrt(spheresVolume)) * timeSpan;
			assert newTimeRatio <= timeSpan : newTimeRatio+">"+timeSpan;
			// Example: spheres volume 1, swept volume 27 and 1.5*bound 8 give (2-1)/(3-1) = 0.5 of
			// the span; with range 0 to 1 the new end is 0.45 after the margin.
			double newTime = owner.time0+newTimeRatio*0.9;    // safety margin
			
			// This shortens the owner's shared range, so the collision checks that follow use it,
			// and SphereSolver resumes from the new time1 if no collision is found before it.
			owner.setTimeRange(owner.time0, newTime);
			this.updateMotion();
			
			// Smaller bounding spheres may no longer reach the node box, so those are dropped.
			this.pruneSpheres();
		}
	}
		

	private void pruneSpheres() {  
		// Walking backward means each removal shifts down only entries already checked, so none is
		// skipped.
		int spheresIdx = this.spheres.count;
		while (--spheresIdx>=0) {
			if (!this.spheres.items[spheresIdx].overlaps(this)) {
				// remove the sphere at spheresIdx
				{
					final int index=spheresIdx;
					final SphereList list = this.spheres;
					list.count--;
					System.arraycopy(list.items, index+1, list.items, index, list.count-index);
					
				}
			}
		}
	}  // pruneSpheres()
	
	
	/**
	 * Averages the velocities of the node's particles into the owner's fields, which the next
	 * updateMotion call reads; with no spheres the result is NaN.
	 */
	final void computeMeanVelocity() {
		double vX=0.0;
		double vY=0.0;
		double vZ=0.0;

		{
			int spheresIdx = this.spheres.count;
			while (--spheresIdx>=0) {
				final Particle p = this.spheres.items[spheresIdx].particle;
				vX += p.vx;
				vY += p.vy;
				vZ += p.vz;
			}
			double inverseNumParticles = 1.0/this.spheres.count;
			vX *= inverseNumParticles;
			vY *= inverseNumParticles;
			vZ *= inverseNumParticles;
		}
		
		this.owner.meanVelocityX = vX;
		this.owner.meanVelocityY = vY;
		this.owner.meanVelocityZ = vZ;
	}
	
	/**
	 * With d(t) = ((v - mean)*t*timeStep + t*t*S)/2 and S the state getX to getZ values, each
	 * sphere is centered midway between p + 2*d(time0) and p + 2*d(time1), and its radius is half
	 * their distance plus the particle radius.
	 */
	final void updateMotion() {
		int sphereIndex = this.spheres.count;
		while (--sphereIndex>=0) {
			final Sphere sphere = this.spheres.items[sphereIndex];
			assert 0.0 <= sphere.owner.time0 && sphere.owner.time0 < sphere.owner.time1 && sphere.owner.time1 <= 1.0 :
				sphere.owner.time0+" : "+sphere.owner.time1;
			
			double dx, dy, dz;
			Particle p = sphere.particle;
			// At time0 0, d(time0) is zero, so only d(time1) is needed.
			if (sphere.owner.time0 == 0.0) {
				dx = (p.vx - sphere.owner.meanVelocityX)*sphere.owner.time1TimesStep_Over2 + sphere.owner.time1Squared_Over2*p.state.getX();
				dy = (p.vy - sphere.owner.meanVelocityY)*sphere.owner.time1TimesStep_Over2 + sphere.owner.time1Squared_Over2*p.state.getY();
				dz = (p.vz - sphere.owner.meanVelocityZ)*sphere.owner.time1TimesStep_Over2 + sphere.owner.time1Squared_Over2*p.state.getZ();
				sphere.posX = p.x + dx;
				sphere.posY = p.y + dy;
				sphere.posZ = p.z + dz;
			}
			else {
				
				double dx0, dy0, dz0, dx1, dy1, dz1;
				dx0 = (p.vx - sphere.owner.meanVelocityX)*sphere.owner.time0TimesStep_Over2 + sphere.owner.time0Squared_Over2*p.state.getX();
				dy0 = (p.vy - sphere.owner.meanVelocityY)*sphere.owner.time0TimesStep_Over2 + sphere.owner.time0Squared_Over2*p.state.getY();
				dz0 = (p.vz - sphere.owner.meanVelocityZ)*sphere.owner.time0TimesStep_Over2 + sphere.owner.time0Squared_Over2*p.state.getZ();
				dx1 = (p.vx - sphere.owner.meanVelocityX)*sphere.owner.time1TimesStep_Over2 + sphere.owner.time1Squared_Over2*p.state.getX();
				dy1 = (p.vy - sphere.owner.meanVelocityY)*sphere.owner.time1TimesStep_Over2 + sphere.owner.time1Squared_Over2*p.state.getY();
				dz1 = (p.vz - sphere.owner.meanVelocityZ)*sphere.owner.time1TimesStep_Over2 + sphere.owner.time1Squared_Over2*p.state.getZ();
				sphere.posX = p.x + (dx0 + dx1);
				sphere.posY = p.y + (dy0 + dy1);
				sphere.posZ = p.z + (dz0 + dz1);
				dx = dx1 - dx0;
				dy = dy1 - dy0;
				dz = dz1 - dz0;
			}
			// Example: time range 0 to 1, timeStep 2, x velocity 1 above the mean and S zero give
			// d = 1, so the center is p.x + 1 and the radius 1 plus the particle radius.
			sphere.boundRadius = Math.sqrt(dx*dx + dy*dy + dz*dz) + p.radius;
			
			// ((4.0/3.0)*pi)*boundRadius^3
			sphere.volume = 4.1887902047863905*sphere.boundRadius*sphere.boundRadius*sphere.boundRadius;
		}
	}

	/**
	 * Ignores motion, unlike the bounding spheres. Example: a box from 0 to 2 on each axis and a
	 * particle at (2.5, 1, 1) with radius 1 extend x to 3.5, giving 3.5*2*2 = 14.
	 */
	private double volumeBound() {
		double a_x = this.centerX-this.halfWidthX, b_x = this.centerX+this.halfWidthX;
		double a_y = this.centerY-this.halfWidthY, b_y = this.centerY+this.halfWidthY;
		double a_z = this.centerZ-this.halfWidthZ, b_z = this.centerZ+this.halfWidthZ;
		{
			double r;
			int sphereIndex = this.spheres.count;
			while (--sphereIndex>=0) {
				final Particle sphere = this.spheres.items[sphereIndex].particle;
				r = sphere.radius;
				if (a_x > sphere.x-r) {
					a_x = sphere.x-r;
				}
				if (b_x < sphere.x+r) {
					b_x = sphere.x+r;
				}
				if (a_y > sphere.y-r) {
					a_y = sphere.y-r;
				}
				if (b_y < sphere.y+r) {
					b_y = sphere.y+r;
				}
				if (a_z > sphere.z-r) {
					a_z = sphere.z-r;
				}
				if (b_z < sphere.z+r) {
					b_z = sphere.z+r;
				}
			}
		}
		return (b_x-a_x)*(b_y-a_y)*(b_z-a_z);
	}
	
	

	/**
	 * Sums bounding-sphere volumes, so overlapping spheres count more than once; adjustTimeStep
	 * compares this with volumeBound.
	 */
	private double totalVolume() {
		double volume = 0.0;
		int sphereIndex = spheres.count;
		while (--sphereIndex>=0) {
			volume += spheres.items[sphereIndex].volume;
		}
		return volume;
	}
	
	
	/**
	 * Counts parent links, so the root is level 0.
	 */
	private int depth() {
		int depth = 0;
		SweptSphereNode node_it = this.parent;
		while (node_it != null) {
			depth++;
			node_it = node_it.parent;
		}
		return depth;
	}
	

} // class SweptSphereNode
