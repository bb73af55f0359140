/*
 * Relates a viewpoint, held in position and velocity, to a target body and derives the offset,
 * distance, speeds, flux and magnitude between them. Each distance-based method first calls
 * getPosition. That call reads the body's own position, or, with lightTimeCorrected set, asks
 * LightTimeCorrector for an apparent position written into scratchPosition. The speed methods use
 * the body's current velocity in both cases.
 */
package syvidor;

public class BodyView {

	public ViewTarget body;

	public MutableVector position = new Vector3d();

	public Vector3 velocity = new DoubleVector3();

	public boolean lightTimeCorrected = false;

	private MutableVector scratchPosition = new Vector3d();

	public BodyView() {
		this( null );
	}

	public BodyView( ViewTarget body ) {
		this.body = body;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public boolean equals( Object o ) {
		if ( o == this )
			return true;
		if ( o == null )
			return false;
		// Classes must match exactly, so a subclass instance never equals a BodyView.
		if ( o.getClass() != this.getClass() )
			return false;
		BodyView other = (BodyView) o;
		if ( (body == null ? other.body == null : body.equals( other.body )) && position.equals( other.position ) &&
			velocity.equals( other.velocity ) && lightTimeCorrected == other.lightTimeCorrected )
		{
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Mixes the same four fields that equals compares, so changing position or velocity after
	 * storing an instance in a hash-based collection changes its hash.
	 */
	@Override
	public int hashCode() {
		int ret = 17;
		ret = ret * 31 + (body == null ? 0 : body.hashCode());
		ret = ret * 31 + position.hashCode();
		ret = ret * 31 + velocity.hashCode();
		ret = ret * 31 + (lightTimeCorrected ? 1 : 0);
		return ret;
	}

	@Override
	public String toString() {
		return this.getClass().getName();
	}

	/**
	 * Returns the body's position minus the viewer's, written into v, or into a new vector when v
	 * is null.
	 */
	public final MutableVector getRelativePosition( MutableVector v ) {
		if ( v == null ) {
			v = new Vector3d();
		}
		v.assign( getPosition() );
		v.subtract( position.getX(), position.getY(), position.getZ() );
		return v;
	}

	/**
	 * The squared distance from the viewpoint to the body.
	 */
	public final double getDistanceSquared() {
		MutableVector wp = getPosition();
		double x = wp.getX() - position.getX();
		double y = wp.getY() - position.getY();
		double z = wp.getZ() - position.getZ();
		return x * x + y * y + z * z;
	}

	/**
	 * When lightTimeCorrected, the result is propagated from position and velocity with scratchPosition as
	 * output, so the next call may overwrite it. Use or copy it at once.
	 */
	protected MutableVector getPosition() {
		if ( lightTimeCorrected ) {
			LightTimeCorrector in = LightTimeCorrector.INSTANCE;
			return in.apparentPosition( position, velocity, body, scratchPosition );
		} else {
			return body.getPosition();
		}
	}

	public final double getRelativeSpeed() {
		return Math.sqrt( body.getVelocity().distanceSquared( velocity ) );
	}

	/**
	 * Projects the relative velocity onto the line of sight, positive when the body moves away. An
	 * offset of (3, 4, 0) with relative velocity (3, 4, 0) gives 25 / 5 = 5. A zero distance
	 * divides by zero.
	 */
	public final double getRadialSpeed() {
		MutableVector wp = getPosition();
		double x = wp.getX() - position.getX();
		double y = wp.getY() - position.getY();
		double z = wp.getZ() - position.getZ();
		Vector3 wv = body.getVelocity();
		double num = x * (wv.getX() - velocity.getX())
			+ y * (wv.getY() - velocity.getY())
			+ z * (wv.getZ() - velocity.getZ());
		double denom = Math.sqrt( x * x + y * y + z * z );
		return num / denom;
	}

	/**
	 * The cross product of offset and relative velocity, divided by the distance: offset (1, 0, 0)
	 * with relative velocity (0, 2, 0) gives cross (0, 0, 2) and speed 2.
	 */
	public final double getTransverseSpeed() {
		MutableVector wp = getPosition();
		double x = wp.getX() - position.getX();
		double y = wp.getY() - position.getY();
		double z = wp.getZ() - position.getZ();
		Vector3 wv = body.getVelocity();

		double vx = wv.getX() - velocity.getX();
		double vy = wv.getY() - velocity.getY();
		double vz = wv.getZ() - velocity.getZ();

		double ax = y * vz - z * vy;
		double ay = z * vx - x * vz;
		double az = x * vy - y * vx;
		double num = ax * ax + ay * ay + az * az;
		double denom = x * x + y * y + z * z;
		return Math.sqrt( num / denom );
	}

	/** The power the body sends out, which getFlux and getMagnitude read: a body's or star's luminosity. */
	public double getLuminosity() {
		if (body instanceof PhysicalBody)
			return ((PhysicalBody) body).getLuminosity();
		if (body instanceof Star)
			return ((Star) body).getLuminosity();
		// Any other kind of body falls back to its mass.
		return body.getMass();
	}

	public final double getFlux() {
		// Zero from getDistanceSquared makes the result infinite or NaN.
		return getLuminosity() / (12.566370614359172 * getDistanceSquared());
	}

	public final double getMagnitude() {
		// Each tenfold rise in luminosity over squared distance lowers the result by 2.5, so
		// brighter or nearer bodies get smaller values.
		return 4.83
			- 2.5 * Math.log10( getLuminosity() * 2.6001040041601665e-27 / (getDistanceSquared() * 1.0502650402891525e-35) );
	}

}
