package syvidor;

/**
 * Exact two-body pair kernel: the relative orbit of the pair is advanced along its Kepler conic
 * with universal variables. applyImpulse() stores the pair's change relative to free
 * straight-line motion in state. A repulsive pair (radiation pressure above gravity) is handed on
 * to the Forest-Ruth kernel.
 */
public final class KeplerDrift extends CollisionModel
{
	// Overhead (clock cycles) of processing a body pair.
	private final static int PAIR_CYCLES = 310;

	/** True to solve Kepler's equation to full precision, false to stop at a 1e-9 tolerance. */
	public boolean exactMode = false;

	private ForestRuthIntegrator repulsive;

	public KeplerDrift()
	{
		this(0);
	}

	public KeplerDrift(int threadNo)
	{
		super(threadNo);
		repulsive = new ForestRuthIntegrator(threadNo);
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

		if (mu < 0)
		{
			repulsive.radiationPressure = radiationPressure;
			repulsive.applyImpulse(body1, body2, timeStep);
			Correction c = repulsive.state;
			state.x = c.x;
			state.y = c.y;
			state.z = c.z;
			state.vx = c.vx;
			state.vy = c.vy;
			state.vz = c.vz;
		}
		else if (mu == 0 || timeStep == 0)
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
			double x = body2.x - body1.x;
			double y = body2.y - body1.y;
			double z = body2.z - body1.z;
			double vx = body2.vx - body1.vx;
			double vy = body2.vy - body1.vy;
			double vz = body2.vz - body1.vz;
			double r0 = Math.sqrt(x*x + y*y + z*z);
			double v2 = vx*vx + vy*vy + vz*vz;
			double sqrtMu = Math.sqrt(mu);
			double rv = (x*vx + y*vy + z*vz)/sqrtMu;
			// Reciprocal semi-major axis: positive for ellipses, zero for parabolas.
			double alpha = 2/r0 - v2/mu;

			// Whole periods of an ellipse change nothing, so only the remainder is solved.
			double dt = timeStep;
			if (alpha > 0)
			{
				double period = 2*Math.PI/(sqrtMu*alpha*Math.sqrt(alpha));
				if (dt > period)
					dt -= period*Math.floor(dt/period);
			}

			double tol = exactMode ? 1e-15 : 1e-9;
			double chi = alpha > 0 ? sqrtMu*alpha*dt : sqrtMu*dt/r0;
			double c2, c3, psi, rr;
			// The time of flight grows with chi, so [lo, hi] brackets the root; a Newton step
			// that leaves the bracket is replaced by bisection (or doubling while no upper bound
			// is known).
			double lo = 0, hi = Double.POSITIVE_INFINITY;
			for (int i = 0; i < 100; i++)
			{
				psi = chi*chi*alpha;
				c2 = stumpffC(psi);
				c3 = stumpffS(psi);
				double chi2 = chi*chi;
				double t = rv*chi2*c2 + (1 - alpha*r0)*chi2*chi*c3 + r0*chi - sqrtMu*dt;
				rr = rv*chi*(1 - psi*c3) + (1 - alpha*r0)*chi2*c2 + r0;
				if (t == 0)
					break;
				if (t < 0)
					lo = chi;
				else
					hi = chi;
				double next = chi - t/rr;
				if (!(next > lo && next < hi))
					next = hi == Double.POSITIVE_INFINITY ? 2*chi + 1e-300 : 0.5*(lo + hi);
				double delta = Math.abs(next - chi);
				chi = next;
				if (delta <= tol*chi)
					break;
			}
			psi = chi*chi*alpha;
			c2 = stumpffC(psi);
			c3 = stumpffS(psi);
			double chi2 = chi*chi;
			rr = rv*chi*(1 - psi*c3) + (1 - alpha*r0)*chi2*c2 + r0;

			// Lagrange coefficients less their free-drift values: f - 1, g - timeStep, fDot,
			// gDot - 1.
			double fm1 = -chi2*c2/r0;
			double gmt = (dt - timeStep) - chi2*chi*c3/sqrtMu;
			double fDot = sqrtMu/(rr*r0)*chi*(psi*c3 - 1);
			double gDotm1 = -chi2*c2/rr;

			state.x = fm1*x + gmt*vx;
			state.y = fm1*y + gmt*vy;
			state.z = fm1*z + gmt*vz;
			state.vx = fDot*x + gDotm1*vx;
			state.vy = fDot*y + gDotm1*vy;
			state.vz = fDot*z + gDotm1*vz;
		}

		if (generalRelativity)
		{
			applyDeflection(body1, body2, timeStep);
		}
	}

	/** Stumpff function C(psi) = (1 - cos sqrt(psi))/psi. */
	private static double stumpffC(double psi)
	{
		if (psi > 1e-4)
			return (1 - Math.cos(Math.sqrt(psi)))/psi;
		if (psi < -1e-4)
			return (Math.cosh(Math.sqrt(-psi)) - 1)/(-psi);
		return 0.5 - psi*(1.0/24 - psi*(1.0/720 - psi/40320));
	}

	/** Stumpff function S(psi) = (sqrt(psi) - sin sqrt(psi))/psi^(3/2). */
	private static double stumpffS(double psi)
	{
		if (psi > 1e-4)
		{
			double s = Math.sqrt(psi);
			return (s - Math.sin(s))/(psi*s);
		}
		if (psi < -1e-4)
		{
			double s = Math.sqrt(-psi);
			return (Math.sinh(s) - s)/(-psi*s);
		}
		return 1.0/6 - psi*(1.0/120 - psi*(1.0/5040 - psi/362880));
	}
}
