package syvidor;

import java.util.ArrayList;

/**
 * Collection of {@link StarProjection}s.
 */
public final class BodyChain {

	ArrayList bodies = new ArrayList();


	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}


	// Interface.

	public final StarProjection getBody(int i) {
		return (StarProjection) this.bodies.get(i);
	}

	/**
	 * Projects every catalog star, at the given time, into the view; one reused entry per star.
	 */
	public final void updateBodies(StarCatalog catalog, double time, ViewSettings view) {
		int count = catalog.getCount();
		if (count < this.bodies.size()) {
			this.bodies.subList(count, this.bodies.size()).clear();
		} else {
			this.bodies.ensureCapacity(count);
			for (int i = count - this.bodies.size(); 0 <= --i;) {
				this.bodies.add(new StarProjection());
			}
		}
		Vector3d scratch = new Vector3d();
		for (int i = this.bodies.size(); 0 <= --i;) {
			getBody(i).init(catalog.getStar(i), time, view, scratch);
		}
	}

	/**
	 * Update all child bodies to match a simulation.
	 */
	public final void updateBodies(StarCatalog simulation, double maxTimeStep, SimulationConfig formatter) {
		int bodyCount = simulation.getCount();
		if (bodyCount < this.bodies.size()) { /* Truncate. */
			this.bodies.subList(bodyCount, this.bodies.size()).clear();
		} else { /* Grow. */
			this.bodies.ensureCapacity(bodyCount);
			for (int i = bodyCount - this.bodies.size(); 0 <= --i;) {
				this.bodies.add(new StarProjection());
			}
		}

		// Update all child bodies to match the simulation.
		Vector3d segmentStart = new Vector3d();
		for (int i = this.bodies.size(); 0 <= --i;) {
			getBody(i).init(simulation.getStar(i), maxTimeStep, formatter, segmentStart);
		}
	}

}
