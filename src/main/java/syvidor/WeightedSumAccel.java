package syvidor;

/**
 * Pair kernel that blends the corrections of a far model and a near model. The near model's
 * weight is s/(s + CROSSOVER), where s = (timeStep/T)^2 and T = sqrt(r^3/mu) is the pair's
 * dynamical time, so wide pairs follow the far model and close pairs the near one; the two weigh
 * the same at twenty steps per dynamical time.
 */
public abstract class WeightedSumAccel extends CollisionModel
{
	private static final double CROSSOVER = 0.0025;

	/** True if either component model is adaptive. */
	protected boolean adaptive;

	private CollisionModel far;

	private CollisionModel near;

	public WeightedSumAccel(int threadNo, CollisionModel far, CollisionModel near)
	{
		super(threadNo);
		this.far = far;
		this.near = near;
		this.adaptive = far.isAdaptive() || near.isAdaptive();
	}

	public boolean isAdaptive()
	{
		return adaptive;
	}

	protected final void applyImpulse(PointMass body1, PointMass body2, double timeStep)
	{
		// The components work without relativity; the deflection is applied once to the sum.
		far.radiationPressure = radiationPressure;
		near.radiationPressure = radiationPressure;
		far.generalRelativity = false;
		near.generalRelativity = false;
		far.applyImpulse(body1, body2, timeStep);
		near.applyImpulse(body1, body2, timeStep);

		double x = body2.x - body1.x;
		double y = body2.y - body1.y;
		double z = body2.z - body1.z;
		double rSq = x*x + y*y + z*z;
		double s = effectiveMass(body1, body2)*timeStep*timeStep/(rSq*Math.sqrt(rSq));
		if (s < 0)
			s = 0;
		double w = s/(s + CROSSOVER);

		Correction a = far.state;
		Correction b = near.state;
		state.x = a.x + w*(b.x - a.x);
		state.y = a.y + w*(b.y - a.y);
		state.z = a.z + w*(b.z - a.z);
		state.vx = a.vx + w*(b.vx - a.vx);
		state.vy = a.vy + w*(b.vy - a.vy);
		state.vz = a.vz + w*(b.vz - a.vz);

		if (generalRelativity)
		{
			applyDeflection(body1, body2, timeStep);
		}
	}
}
