package syvidor;

/**
 * Second-order pair kernel: drift half a step, one gravity kick at the midpoint separation,
 * drift the other half. applyImpulse() stores the pair's change relative to free straight-line
 * motion in state.
 */
public final class LinearDrift extends CollisionModel
{
	// Overhead (clock cycles) of processing a body pair.
	private final static int PAIR_CYCLES = 40;

	public LinearDrift()
	{
		this(0);
	}

	public LinearDrift(int threadNo)
	{
		super(threadNo);
	}

	public final boolean isAdaptive()
	{
		return false;
	}

	/**
	 * Estimated cycles per body pair, higher with relativity because applyDeflection() also runs.
	 */
	public final int getPairCost()
	{
		return generalRelativity ? PAIR_CYCLES + 58 : PAIR_CYCLES;
	}

	protected final void applyImpulse(PointMass body1, PointMass body2, double timeStep)
	{
		double mu = effectiveMass(body1, body2);

		assert body1 != body2;
		assert timeStep >= 0;

		if (mu == 0)
		{
			state.x = 0;
			state.y = 0;
			state.z = 0;
			state.vx = 0;
			state.vy = 0;
			state.vz = 0;
		}
		else
		{
			// Relative position at the middle of the step.
			double half = 0.5*timeStep;
			double x = body2.x - body1.x + (body2.vx - body1.vx)*half;
			double y = body2.y - body1.y + (body2.vy - body1.vy)*half;
			double z = body2.z - body1.z + (body2.vz - body1.vz)*half;
			double rSq = x*x + y*y + z*z;
			double c = -mu*timeStep/(Math.sqrt(rSq)*rSq);

			// The kick changes the velocity; the second half drift carries half of it into the
			// position.
			state.vx = c*x;
			state.vy = c*y;
			state.vz = c*z;
			state.x = state.vx*half;
			state.y = state.vy*half;
			state.z = state.vz*half;
		}

		if (generalRelativity)
		{
			applyDeflection(body1, body2, timeStep);
		}
	}
}
