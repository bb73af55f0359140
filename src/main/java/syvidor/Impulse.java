package syvidor;

/**
 * The result of one pair step of a PairInteraction: the change of the position and velocity of q
 * relative to p over the step, beyond free straight-line motion, and whether and when the two
 * bodies touched during the step.
 */
public final class Impulse
{
	public double dx;
	public double dy;
	public double dz;
	public double dvx;
	public double dvy;
	public double dvz;

	/** True if the bodies come within their combined radius during the step. */
	public boolean collides;

	/** Time of first contact from the start of the step, when collides is set. */
	public double collisionTime;
}
