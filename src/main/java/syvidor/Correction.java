package syvidor;

/**
 * The pair correction of a CollisionModel step: the change of the position (x, y, z) and velocity
 * (vx, vy, vz) of the second body relative to the first over the step, beyond free straight-line
 * motion, and the collision time found in the step (NaN when none was evaluated).
 */
public final class Correction
{
	public double x;
	public double y;
	public double z;
	public double vx;
	public double vy;
	public double vz;

	public double collisionTime = Double.NaN;
}
