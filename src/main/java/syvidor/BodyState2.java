package syvidor;

public final class BodyState2 implements Comparable
{
	/** The original body represented by the state. */
	FamilyNode body;


	/**
	* The position of the body relative to the camera grid.
	*/
	private Position position = new Vector3d();


	/** The X coordinate on the screen. */
	private float screenX;

	/** The Y coordinate on the screen. */
	private float screenY;



	protected final void finalize() throws Throwable
	{
		super.finalize();
	}


	/** Returns a string representation of this object. */
	public final String toString()
	{
		return body.getProperties().getName();
	}


	/** Returns the celestial body represented by this state. */
	public final FamilyNode getBody()
	{
		return body;
	}


	/**
	* Returns the properties of the body represented by this state.
	*/
	public final CelestialBody getBodyProperties()
	{
		return body.getProperties();
	}


	/**
	* Returns the position of the body relative to the camera grid.
	*/
	public final Position getPosition()
	{
		return position;
	}


	/**
	* Returns the square of the distance to the body.
	*/
	public final double getDistanceSquared()
	{
		return position.getLengthSquared();
	}


	/**
	* Returns the X coordinate of the body's center on the screen.
	*/
	public final float getScreenX()
	{
		return screenX;
	}


	/**
	* Returns the Y coordinate of the body's center on the screen.
	*/
	public final float getScreenY()
	{
		return screenY;
	}


	/** Returns the square of the radius of the body on the screen. */
	public final float computeScreenRadius(SimulationConfig settings)
	{
		double radius = body.getProperties().getRadius();
		double radiusSquared = radius * radius;
		double delta = getDistanceSquared() - radiusSquared;
		if (delta > 0)
		{
			return (float) (settings.projectionScale * settings.projectionScale * radiusSquared / delta);
		}

		else
		{
			return Float.POSITIVE_INFINITY;
		}
	}


	/**
	* Updates the body state with current properties.
	*
	* <> Arguments
	* body
	*:  the body being represented by this state
	*
	* settings
	*:  the current system settings
	*/
	public final void update(FamilyNode body, SimulationConfig settings)
	{
		this.body = body;
		position.transform(body.getProperties().getLocation());
		position.visit(settings.viewMatrix);
		double factor = settings.projectionScale / Math.abs(position.getZ());
		screenX = (float) (factor * position.getX());
		screenY = (float) (factor * position.getY());
	}


	public final int compareTo(Object o)
	{
		BodyState2 state = (BodyState2) o;
		return Double.compare(position.getZ(), state.position.getZ());
	}
}
