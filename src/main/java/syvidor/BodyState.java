package syvidor;

public final class BodyState implements Comparable
{
	// Implementing Comparable
	public final int compareTo( Object that )
		{ return Double.compare( position.getZ(), ((BodyState)that).position.getZ() ); }

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return body.state.name;
	}

	// Visualisation operations

	public final Body getBody()
	{
		return body;
	}

	public final SingleBody getState()
	{
		return body.state;
	}

	public final double getDistance()
	{
		return position.getZ();
	}

	public final double getDistanceSquared()
	{
		// The squared distance from the viewpoint, as computeScale and the renderers read it
		return position.dot( position );
	}

	public final MutableVector getPosition()
	{
		return position;
	}

	/**
	 * Calculates a relative screen magnitude
	 * for this instance.
	 */
	public final float computeScale( ViewSettings runtime )
	{
		// Works in squared lengths, like getDistanceSquared. E.g. scale 1, radius 1 and span 101 give 0.01.
		double 
			radius = body.state.radius,
			dist;

		radius *= radius;

		// A view at or inside the body gives infinity.
		if ( ( dist = getDistanceSquared() - radius ) > 0 )
		{
			return (float) ( runtime.scale * runtime.scale * radius / dist );
		}
		else return Float.POSITIVE_INFINITY;
	}

	// Operations

	public final void update( Body body, ViewSettings runtime )
	{
		this.body = body;

		// Transforming
		MutableVector
			r = position;

		// With light-time correction the body is placed where the viewpoint sees it.
		if ( runtime.lightTimeCorrected )
			LightTimeCorrector.INSTANCE.apparentPosition( runtime.getViewPoint(), runtime.viewpointVelocity, body.state, r );
		else
			r.assign( body.state.getPosition() );

		runtime.toView( r );

		// The absolute value keeps points behind the view finite. Z of 0 gives infinity.
		double a = runtime.scale / Math.abs( r.getZ() );

		screenX = (float) ( a * r.getX() );
		screenY = (float) ( a * r.getY() );
	}

	Body body;

	/**
	 * Left/right coordinate of the planet marker on the screen
	 * (in arbitrary units).
	 */
	float
		screenX,
	/**
	 * Up/down coordinate of the planet marker on the screen
	 * (in arbitrary units).
	 */
		screenY;

	/**
	 * The body location relative to the view.
	 */
	MutableVector position = new Vector3d();

} // final class BodyState
