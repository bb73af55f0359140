package syvidor;

import java.util.ArrayList;

/**
 * Collection of {@link PhaseSource}s.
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

	public final PhaseSource getBody(int i) {
		return (PhaseSource) this.bodies.get(i);
	}

	/**
	 * Update all child bodies to match a simulation.
	 */
	public final void updateBodies(StarCatalog simulation, double maxTimeStep, SimulationConfig formatter) {
		int bodyCount = simulation.starCount();
		if (bodyCount < this.bodies.size()) { /* Truncate. */
			this.bodies.subList(bodyCount, this.bodies.size()).clear();
		} else { /* Grow. */
			this.bodies.ensureCapacity(bodyCount);
			for (int i = bodyCount - this.bodies.size(); 0 <= --i;) {
				this.bodies.add(new PhaseSource());
			}
		}

		// Update all child bodies to match the simulation.
		Vector3d segmentStart = new Vector3d();
		for (int i = this.bodies.size(); 0 <= --i;) {
			getBody(i).init(simulation.getStar(i), maxTimeStep, formatter, segmentStart);
		}
	}

}
