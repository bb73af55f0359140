package syvidor;

/**
 * Swept bounding sphere of one particle over the owner's current time range; pos and boundRadius
 * are rebuilt by updateMotion().
 */
final class Sphere {
	
	Particle particle;
	
	double posX;
	double posY;
	double posZ;
	double boundRadius;
	double particleVolume;      // volume of the particle itself
	double volume;    // volume of the bounding sphere

    final SphereSolver owner;
	
	public Sphere(SphereSolver owner) {
		this.owner=owner;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public final String toString() {
		return this.particle.toString();
	}

	public final boolean overlaps(final SweptSphereNode parent) {
		boolean overlap = false;
// dx, dy, dz are the distances from the sphere center to the box along each axis.
	    double dx, dy, dz, s, r;
// evaluate along each axis and bail as soon as we have no overlap.
		if ((s=this.posX - parent.centerX) < 0.0) {
			s = -s;
		}
		// A positive dx is the gap outside the box along X. A negative one means the centre lies
		// within the box's X extent, and it adds nothing to the distance below.
		if ((dx=s - parent.halfWidthX) > this.boundRadius) {
			return overlap;
		}
		if ((s=this.posY - parent.centerY) < 0.0) {
			s = -s;
		}
		if ((dy=s - parent.halfWidthY) > this.boundRadius) {
			return overlap;
		}
		if ((s=this.posZ - parent.centerZ) < 0.0) {
			s = -s;
		}
		if ((dz=s - parent.halfWidthZ) > this.boundRadius) {
			return overlap;
		}
		// squared distance from the sphere center to the box
		r = 0.0;
		if (dx > 0.0) {
			r = dx*dx;
		}
		if (dy > 0.0) {
			r += dy*dy;
		}
		if (dz > 0.0) {
			r += dz*dz;
		}
		if (r < this.boundRadius*this.boundRadius) { return true; } else { return false; }
	}
	
	
} // class Sphere
