package syvidor;

/**
 * The {@code ConicOrbitModel} class
 * is a celestial body orbit model
 * which supports the full set of classic Kepler elements.
 * It can track a body around its parent body
 * following an elliptic or hyperbolic trajectory.
 * 
 * @see Orbit
 * @see EllipticKepler
 * @see HyperbolicMath
 * @see Kepler
 */
public final class ConicOrbitModel implements OrbitModel
{
	// Public interface OrbitModel
	public final boolean isValid()
	{
		return true;
	}

	// Public interface OrbitModel
	public final MutableVector positionAt( double anomaly, MutableVector dest )
	{
		// Parameter must lie in 0..1. A repeat of the last parameter reuses the cached anomaly.
		solveAnomaly( anomaly );

		double 
			r, A1, B1, A2, B2;

		A1 = sinArgPeri * cosAnomaly + cosArgPeri * sinAnomaly;
		B1 = cosArgPeri * cosAnomaly - sinArgPeri * sinAnomaly;

		// Conic radius p / (1 ± e cos ν), with the sign flipped when gm is negative. E.g. p 1, e
		// 0.5 and cos 1 give r = 2/3.
		r = semiLatus / ( 1 + ( prograde ? eccentricity : -eccentricity ) * cosAnomaly );

		B2 = r * B1;
		A2 = r * A1;

		// The orbit offset is added to the parent position.
		dest.set(
			position.getX() + B2 * cosNode - A2 * sinNodeCosInc,
			position.getY() + B2 * sinNode + A2 * cosNodeCosInc,
			position.getZ() + A2 * sinInc );

		return dest;
	}

	// Interface OrbitModel
	public final Vector3 velocityAt( double anomaly, Vector3 dest )
	// Derivative r'(t) = {dx/dt, dy/dt, dz/dt} (by components):
	{
		// Shares the anomaly cache with positionAt.
		solveAnomaly( anomaly );

		double 
			dx, dy;

		dx = sinArgPeri * cosAnomaly + cosArgPeri * sinAnomaly;
		dy = cosArgPeri * cosAnomaly - sinArgPeri * sinAnomaly;

		dx += ( prograde ? eccentricity : -eccentricity ) * sinArgPeri;
		dy += ( prograde ? eccentricity : -eccentricity ) * cosArgPeri;

		dx *= -motionScale;
		dy *=  motionScale;

		dest.set(
			dx * cosNode - dy * sinNodeCosInc,
			dx * sinNode + dy * cosNodeCosInc,
			dy * sinInc );

		return dest;
	}

	public ConicOrbitModel( RigidTransform provider )
	{
		source = provider;
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return getClass().getName();
	}

	public final void setBody( Body body )
	{
		double 
			gm, axis;

		this.body = body;

		gm = body.getGravParameter();
		prograde = gm >= 0;

		// The parent position is taken first, then adjusted by the source, and the elements
		// likewise below.
		position.assign( body.parentLink.getPosition() );

		position.transform( source );

		elements.copyFrom( body.orbit );

		elements.applyFrame( source );

		double 
			ap, inc;

		axis = elements.semiMajorAxis;
		eccentricity = elements.eccentricity;
		inc  = elements.inclination;
		ap   = elements.ascendingNode;

		double long_ = elements.longitudeOfPeriapsis;

		// The longitude of periapsis becomes an angle from the node.
		long_ -= ap;

		// The formulas in positionAt and velocityAt give x = r (cos u cos Ω - sin u sin Ω cos i)
		// with u = ω + ν, the angles as Orbit.setFromStateVector measures them.
		sinNode = MathUtil.sin( ap );
		cosNode = MathUtil.cos( ap );
		sinInc = MathUtil.sin( inc );
		cosInc = MathUtil.cos( inc );

		sinNodeCosInc = sinNode * cosInc;
		cosNodeCosInc = cosNode * cosInc;

		sinArgPeri = MathUtil.sin( long_ );
		cosArgPeri = MathUtil.cos( long_ );

		// Keep the eccentricity off the exact parabolic value
		if ( 0.999999999999 < eccentricity && eccentricity < 1.000000000001 )
			eccentricity = 0.999999999999;

		if ( eccentricity < 1 )
			semiLatus = axis * ( 1 - eccentricity * eccentricity );

		else semiLatus = axis * ( eccentricity * eccentricity - 1 );

		motionScale = Math.sqrt( Math.abs( gm ) / semiLatus );
		if ( gm < 0 )
			motionScale = -motionScale;

		// NaN never equals a parameter, so the next solveAnomaly recomputes.
		cachedAnomaly = sinAnomaly = cosAnomaly = Double.NaN;
	}

	/**
	 * Maps an angle to the 0..1 parameter by inverting the scale in solveAnomaly: 1/(2π) for an
	 * ellipse and 1/20 for a hyperbola. Returns NaN when the hyperbola never reaches the angle.
	 */
	final double parameterAt( double theta )
	{
		double t;

		if ( eccentricity < 1 )
			t = EllipticKepler.trueToEccentricAnomaly( theta, eccentricity );

		else if ( prograde ) {
			if ( !Kepler.isInsideAsymptote( theta, eccentricity ) )
				return Double.NaN;

			t = Kepler.trueToHyperbolic( theta, eccentricity );
		}
		else {
			if ( !HyperbolicMath.isInHyperbolicRange( theta, eccentricity ) )
				return Double.NaN;

			t = HyperbolicMath.trueToHyperbolicAnomaly( theta, eccentricity );
		}

		return 0.5
			+ t * ( eccentricity < 1
				? 0.15915494309189535 : 0.05 );
	}

	private void solveAnomaly( double fractTime )
	{
		if ( cachedAnomaly == fractTime )
			return;

		// A parameter outside 0..1 throws an exception.
		if ( fractTime < 0 || fractTime > 1 )
			throw new IllegalArgumentException( String.valueOf( fractTime ) );

		cachedAnomaly = fractTime;

		// Centred at 0.5, so an ellipse spans -π..π and a hyperbola spans -10..10.
		final double
			range = eccentricity < 1 ? 6.283185307179586 : 20,
			angle = range * ( fractTime - 0.5 );

		if ( eccentricity < 1 )
		{
			double t = MathUtil.cos( angle );

			cosAnomaly = ( t - eccentricity ) / ( 1 - eccentricity * t );
		}
		else if ( prograde )
		{
			double zt = MathUtil.cosh( angle );

			cosAnomaly = ( zt - eccentricity ) / ( 1 - eccentricity * zt );
		}
		else {
			double zt = MathUtil.cosh( angle );

			cosAnomaly = ( zt + eccentricity ) / ( 1 + eccentricity * zt );
		}

		// The square root loses the sign, so it is taken from the side of 0.5.
		sinAnomaly = Math.sqrt( 1 - cosAnomaly * cosAnomaly );

		if ( angle < 0 )
			sinAnomaly = -sinAnomaly;
	}

	private RigidTransform source;

	Body body;

	/**
	 * The position of the parent body,
	 * used as the origin of the orbit.
	 */
	private MutableVector position = new Vector3d();

	private Orbit elements = new Orbit();

	private boolean prograde;

	private double sinNode, cosNode, sinInc, cosInc, sinNodeCosInc, cosNodeCosInc,
		sinArgPeri, cosArgPeri, eccentricity, semiLatus,
			motionScale, cachedAnomaly, sinAnomaly, cosAnomaly;

} // final class ConicOrbitModel
