/*
 * A single EarthFrame whose precessionAt maps time linearly onto the epoch scale that
 * computePrecession compares with 2000.0. It builds the precession between those epochs, then
 * multiplies by EQUATORIAL_TO_ECLIPTIC.
 */
package syvidor;

public final class PrecessingEarthFrame extends EarthFrame {

	public static final PrecessingEarthFrame INSTANCE = new PrecessingEarthFrame();

	private PrecessingEarthFrame() {
	}

	public final Matrix3x3 precessionAt( final double time, final Matrix3x3 state ) {
		computePrecession( time * 3.168808781402895e-08 + -4711.964407939768, 2000.0, state );
		state.multiply( OrbitConstants.EQUATORIAL_TO_ECLIPTIC );
		return state;
	}

	// Euler angles of the precession between the epochs time and time0
	public static Matrix3x3 computePrecession( final double time, final double time0, final Matrix3x3 state ) {
		// Each angle wraps both epochs into its own window before taking their difference. When
		// time equals time0, every dy is 0, so zeta, theta and z vanish and phi is π/2.
		double y = wrapAngle( time, -19334.267, 22566.473 );
		double dy = 0.001 * (wrapAngle( time0, -19334.267, 22566.473 ) - y);
		double t = 0.001 * (y - 1900.0);
		double zeta = dy * 4.848136811095278e-06
			* (23042.53 + t * (139.75 + t * 0.06) + dy * (30.23 - t * 0.27 + dy * 18.0));

		y = wrapAngle( time, -20515.891, 23295.077 );
		dy = 0.001 * (wrapAngle( time0, -20515.891, 23295.077 ) - y);
		t = 0.001 * (y - 1900.0);
		double theta = dy * 4.848136811095278e-06
			* (20046.85 - t * (85.33 + t * 0.37) + dy * (-42.67 - t * 0.37 - dy * 41.8));

		y = wrapAngle( time, -20077.477, 21834.913 );
		dy = 0.001 * (wrapAngle( time0, -20077.477, 21834.913 ) - y);
		double z = dy * 4.848136811095278e-06 * dy * (79.27 + 0.001 * (y - 1900.0) * 0.66 + dy * 0.32) + zeta;
		// A negative theta is flipped and the other two angles turned by π, keeping theta
		// non-negative as the assertions below require.
		if ( theta < 0.0 ) {
			theta = -theta;
			zeta += Math.PI;
			z += Math.PI;
		}
		z = MathUtil.wrapPositive( z );
		double phi = Math.PI / 2 - zeta;
		if ( phi < 0.0 ) {
			phi += 2 * Math.PI;
		}
		double psi = Math.PI * 3 / 2 - z;
		if ( psi < 0.0 ) {
			psi += 2 * Math.PI;
		}

		assert 0.0 <= phi && phi < 2 * Math.PI : "phi = " + phi;
		assert 0.0 <= theta && theta <= Math.PI : "theta = " + theta;
		assert 0.0 <= psi && psi < 2 * Math.PI : "psi = " + psi;
		state.setEulerAngles( phi, theta, psi );
		return state;
	}

	/**
	 * For the windows used here, which straddle zero, the result lies in (min, max]; for example,
	 * -30000 with window (-19334.267, 22566.473] becomes -30000 + 41900.74 = 11900.74.
	 */
	private static double wrapAngle( double value, double min, double max ) {
		double span = max - min;
		value %= span;
		if ( value > max ) {
			value -= span;
		} else if ( value <= min ) {
			value += span;
		}
		return value;
	}

}
