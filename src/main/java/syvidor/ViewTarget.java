package syvidor;

/**
 * An object a view can look at, follow or label: a family Body, a body state or a star.
 */
public interface ViewTarget
{
	MutableVector getPosition();

	Vector3 getVelocity();

	double getMass();

	String getName();
}
