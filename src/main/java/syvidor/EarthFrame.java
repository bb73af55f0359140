/*
 * Places and moves points fixed on a rotating ellipsoid. rotationAt combines a spin about axis 2
 * with the subclass's precessionAt. positionOf, velocityOf and stateOf apply that rotation to a
 * location's body-fixed position, surface velocity or surface frame. All of them write through the
 * two static scratch matrices, so each result must be used before the next call.
 */
package syvidor;

public abstract class EarthFrame {

	public static final Ellipsoid ELLIPSOID = new Ellipsoid( 6.378137e6, 6.356752e6 );

	/**
	 * Shared by every frame, so concurrent calls overwrite each other. The state passed to
	 * rotationAt must not be scratchState, which precessionAt refills after the axis rotation is
	 * set.
	 */
	private static Matrix3x3 scratchState = new Matrix3x3();

	private static Matrix3x3 scratchRotation = new Matrix3x3();

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public String toString() {
		return this.getClass().getName();
	}

	public abstract Matrix3x3 precessionAt( double time, Matrix3x3 state );

	public final Matrix3x3 rotationAt( double time, Matrix3x3 state ) {
		// The spin is time × 1.1605762838473523e-05 plus 0.6713490740740742 turns, times 2π,
		// applied with a negative sign; at time 0 it is about 0.6713 turns.
		state.setAxisRotation( -MathUtil.wrapPositive( (time * 1.1605762838473523e-05 + 0.6713490740740742) * 6.283185307179586 ), 2 );
		state.multiply( precessionAt( time, scratchState ) );
		return state;
	}

	public final double angleAt( double time ) {
		precessionAt( time, scratchState );
		// Clamping stops rounding error in m22 from handing acos a value outside [-1, 1].
		return MathUtil.acos( MathUtil.clamp( -1.0, scratchState.m22, 1.0 ) );
	}

	public final MutableVector positionOf( Location p, double time, MutableVector v ) {
		ELLIPSOID.toCartesian( p, v );
		v.transform( rotationAt( time, scratchRotation ) );
		return v;
	}

	public final Vector3 velocityOf( Location p, double time, Vector3 v ) {
		// velocity of the surface point due to the rotation of the ellipsoid
		Ellipsoid e = ELLIPSOID;
		double lat = p.latitude;
		double lon = p.longitude;
		double alt = p.altitude;
		double sinLat = MathUtil.sin( lat );
		double cosLat = MathUtil.cos( lat );
		double sinLon = MathUtil.sin( lon );
		double cosLon = MathUtil.cos( lon );
		double vx;
		double vy;
		if ( e.isSphere() ) {
			vx = -(e.equatorialRadius + alt) * cosLat * sinLon;
			vy = (e.equatorialRadius + alt) * cosLat * cosLon;
		} else {
			double n = 1.0 / Math.sqrt( 1.0 - e.eccentricitySquared * sinLat * sinLat );
			vx = -(n * e.equatorialRadius + alt) * cosLat * sinLon;
			vy = (n * e.equatorialRadius + alt) * cosLat * cosLon;
		}
		v.set( vx, vy, 0.0 );
		// This rate equals 1.1605762838473523e-05 × 2π, the spin in rotationAt, so the surface
		// speed matches the frame's rotation. (vx, vy) is the point's body-fixed x and y turned a
		// quarter turn.
		v.scale( 7.292115854530769e-05 );
		v.transform( rotationAt( time, scratchRotation ) );
		return v;
	}

	public final Matrix3x3 stateOf( Location loc, double time, Matrix3x3 ret ) {
		ELLIPSOID.toSurfaceFrame( loc, ret );
		ret.multiply( rotationAt( time, scratchRotation ) );
		return ret;
	}

}
