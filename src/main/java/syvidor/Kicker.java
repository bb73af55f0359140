/*
 * Applies a velocity kick between two point masses for one time step, writing only into the state
 * slot for the thread number given at construction, so several threads can kick the same bodies at
 * once. The two setters also pass the threshold and radiation flag on to the collision model that
 * supplies the effective mass, so both must be changed through them.
 */
package syvidor;

public final class Kicker {
	private int threadNo; // information about thread
	private double muThreshold = 0.0;
	private boolean radiationPressure = false;

	private CollisionModel interaction = new LinearDrift();

	/** Returns the computation cost value of one kick. */
	public static int getFlopCount() {
		return 34;
	}

	public Kicker() {
		this(0);
	}

	public Kicker(int threadNo) {
		super();
		this.threadNo = threadNo;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("Kicker, threadNo=").append(threadNo);
		sb.append(", muThreshold=").append(muThreshold);
		sb.append(", radiationPressure=").append(radiationPressure);

		return sb.toString();
	}

	public final void setMuThreshold(double muThreshold) {
		this.muThreshold = muThreshold;
		interaction.muThreshold = muThreshold;
	}

	public final void setRadiationPressure(boolean radiationPressure) {
		this.radiationPressure = radiationPressure;
		interaction.radiationPressure = radiationPressure;
	}

	public final void kick(PointMass a, PointMass b, double timeStep) {
		double t, b1, b2;
		double dx, dy, dz;
		double v1x, v1y, v1z;
		double v2x, v2y, v2z;
		double r2, r, m;
		Vector6 state;

		// Pairs whose combined mass is at or below the threshold get no kick at all.
		if (a.mass + b.mass <= muThreshold)
			return;

		m = interaction.effectiveMass(a, b);

		// get position difference
		dx = b.x - a.x;
		dy = b.y - a.y;
		dz = b.z - a.z;

		assert a != b;
		assert ((dx != 0.0) || (dy != 0.0) || (dz != 0.0));
		assert timeStep >= 0.0;

		r2 = dx * dx + dy * dy + dz * dz;
		r = Math.sqrt(r2);

		// t is -m·dt/r³, so v1 = t·d is the pair's velocity change along the separation from a to
		// b; the asserts exclude r = 0, which would divide by zero.
		t = -m * timeStep / (r * r2);

		v1x = t * dx;
		v1y = t * dy;
		v1z = t * dz;

		// update state
		if (a.mass == 0.0) {
			// A massless a takes the whole change and b is left untouched; the branch for a
			// massless b mirrors this.
			state = a.states[threadNo];
			state.subtractVx(v1x);
			state.subtractVy(v1y);
			state.subtractVz(v1z);
		} else if (b.mass == 0.0) {
			state = b.states[threadNo];
			state.addVx(v1x);
			state.addVy(v1y);
			state.addVz(v1z);
		} else if (a.mass == b.mass) {
			v2x = 0.5 * v1x;
			v2y = 0.5 * v1y;
			v2z = 0.5 * v1z;

			state = a.states[threadNo];
			state.subtractVx(v2x);
			state.subtractVy(v2y);
			state.subtractVz(v2z);

			state = b.states[threadNo];
			state.addVx(v2x);
			state.addVy(v2y);
			state.addVz(v2z);
		} else {
			// Unequal masses split the change so that momenta balance: with a.mass 1 and b.mass 3,
			// a receives 0.75 of v1 and b receives 0.25, and 1·0.75 equals 3·0.25.
			m = 1.0 / (a.mass + b.mass);
			b2 = b.mass * m;
			b1 = a.mass * m;

			v2x = b1 * v1x;
			v2y = b1 * v1y;
			v2z = b1 * v1z;

			v1x = b2 * v1x;
			v1y = b2 * v1y;
			v1z = b2 * v1z;

			state = a.states[threadNo];
			state.subtractVx(v1x);
			state.subtractVy(v1y);
			state.subtractVz(v1z);

			state = b.states[threadNo];
			state.addVx(v2x);
			state.addVy(v2y);
			state.addVz(v2z);
		}
	}
}
