package syvidor;

/**
 * Apparent (light-time corrected) positions. A body seen from an observer is seen where it was
 * when the light left it; to first order in v/c it appears at its position less its velocity
 * relative to the observer times the light time (planetary aberration).
 */
public final class LightTimeCorrector
{
	public static final LightTimeCorrector INSTANCE = new LightTimeCorrector();

	/** Seconds light takes for one metre. */
	private static final double INVERSE_C = 3.3356409519815204e-09;

	/** Light time iterations at most; each gains about v/c relative precision. */
	private static final int MAX_ITERATIONS = 8;

	/**
	 * Writes into out where body appears from an observer at position moving with velocity.
	 */
	public MutableVector apparentPosition(MutableVector position, Vector3 velocity, ViewTarget body,
		MutableVector out)
	{
		return apparent(position.getX(), position.getY(), position.getZ(),
			velocity.getX(), velocity.getY(), velocity.getZ(), body, 0.0, true, out);
	}

	/**
	 * Writes into out where body appears from the frame object, with the light time solved to
	 * within step seconds.
	 */
	public MutableVector propagateState(double step, ViewTarget frame, ViewTarget body,
		MutableVector out)
	{
		return apparentPositionFrom(frame, step, body, out);
	}

	/**
	 * Writes into out the position of body seen from the frame object: mode 0 is geometric,
	 * 1 corrects for light time only, any other mode also for the frame's own motion.
	 */
	public static MutableVector apparentPositionFrom(int mode, ViewTarget frame, ViewTarget body,
		MutableVector out)
	{
		if (mode == 0)
		{
			MutableVector p = body.getPosition();
			out.set(p.getX(), p.getY(), p.getZ());
			return out;
		}
		MutableVector o = frame.getPosition();
		Vector3 w = frame.getVelocity();
		return apparent(o.getX(), o.getY(), o.getZ(), w.getX(), w.getY(), w.getZ(), body, 0.0, mode != 1,
			out);
	}

	/**
	 * Writes into out where body appears from the frame object, with the light time solved to
	 * within step seconds.
	 */
	public static MutableVector apparentPositionFrom(ViewTarget frame, double step, ViewTarget body,
		MutableVector out)
	{
		MutableVector o = frame.getPosition();
		Vector3 w = frame.getVelocity();
		return apparent(o.getX(), o.getY(), o.getZ(), w.getX(), w.getY(), w.getZ(), body, step, true,
			out);
	}

	/**
	 * Solves tau = |r(t - tau) - o|/c with r(t - tau) = r - v tau, then writes r - v tau, plus
	 * w tau when aberration is set.
	 */
	private static MutableVector apparent(double ox, double oy, double oz,
		double wx, double wy, double wz,
		ViewTarget body, double tolerance, boolean aberration, MutableVector out)
	{
		MutableVector r = body.getPosition();
		Vector3 v = body.getVelocity();
		double dx = r.getX() - ox, dy = r.getY() - oy, dz = r.getZ() - oz;
		double vx = v.getX(), vy = v.getY(), vz = v.getZ();
		double tau = Math.sqrt(dx*dx + dy*dy + dz*dz)*INVERSE_C;
		for (int i = 0; i < MAX_ITERATIONS; i++)
		{
			double x = dx - vx*tau, y = dy - vy*tau, z = dz - vz*tau;
			double next = Math.sqrt(x*x + y*y + z*z)*INVERSE_C;
			double change = Math.abs(next - tau);
			tau = next;
			if (change <= tolerance)
				break;
		}
		if (aberration)
		{
			vx -= wx;
			vy -= wy;
			vz -= wz;
		}
		out.set(r.getX() - vx*tau, r.getY() - vy*tau, r.getZ() - vz*tau);
		return out;
	}
}
