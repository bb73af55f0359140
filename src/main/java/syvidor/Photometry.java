/*
 * Static conversions between luminosity, absolute magnitude, drawn radius and irradiance.
 * absoluteMagnitude and luminosityFromMagnitude are inverses, since 3.846e26 ×
 * 2.6001040041601665e-27 = 1.
 */
package syvidor;

public final class Photometry {

	private static final BodyFactory REF = SingleBody.STAR_FACTORY;

	private static final double DISTANCE_CONSTANT =
		145054.1887604308 * Math.pow( 10, 0.9660000000000001 ) / Math.sqrt( REF.getLuminosity( 0 ) );

	private static final double LUMINOSITY_CONSTANT =
		Math.pow( 10, 4.666666666666667 );

	public static double absoluteMagnitude( final double luminosity ) {
		return 4.83 - 2.5 * Math.log10( luminosity * 1.1964951828635061e36 * 2.6001040041601665e-27 );
	}

	public static double luminosityFromMagnitude( final double magnitude ) {
		return Math.pow( 10, (4.83 - magnitude) * 0.4 ) * 3.846e26 / 1.1964951828635061e36;
	}

	public static double radiusFromMagnitude( final double magnitude, final double distance ) {
		return DISTANCE_CONSTANT * Math.pow( 10, magnitude * -0.2 ) / Math.sqrt( distance );
	}

	/**
	 * Both branches give 1e4 at magnitude 5, so the scale stays continuous where the exponent's
	 * slope changes from 1/7.5 to 1/5 per magnitude.
	 */
	public static double apparentScale( final double magnitude ) {
		return magnitude < 5.0 ? LUMINOSITY_CONSTANT * Math.pow( 10, magnitude * -0.13333333333333333 )
			: 100000.0 * Math.pow( 10, magnitude * -0.2 );
	}

	public static double irradiance( final double radius, final double flux ) {
		double distance = flux * 0.000731225634840887;
		// inverse of apparentScale
		double magnitude = radius > apparentScale( 5 ) ? -7.5 * Math.log10( radius / LUMINOSITY_CONSTANT )
			: -5.0 * Math.log10( radius / 100000.0 );
		// For radius 1e4 the second branch yields magnitude 5, matching apparentScale(5); the
		// result grows with the square of the flux-derived distance.
		return 4.0393193449520805e-09 * Math.pow( 10, 0.4 * (4.83 - magnitude) ) * 2.237952291797392e22
			* Math.pow( distance, 2.0 );
	}

}
