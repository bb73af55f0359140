/*
 * Gives a Gaussian falloff of intensity with distance: an exact float value, its inverse distance
 * for a value, and a byte-scaled lookup from a 4096-entry table for distances below 1. A 256-entry
 * table of the inverse is also precomputed.
 */
package syvidor;

/**
 * Gaussian intensity profile e^(-5 * d^2).
 */
public final class GaussianProfile extends Intensity {

	private final static short[] GAUSS_TABLE = new short[4096];
	private final static float[] SQRT_TABLE = new float[256];


	static {
		// Precompute gaussian.
		for (int i = 0; i < GAUSS_TABLE.length; i++) {
			// Entry i covers [i/4096, (i+1)/4096) and is sampled at its centre.
			final float x = (i + 0.5F) / GAUSS_TABLE.length;
			// Near x = 0 this is about 255.99998, truncated to 255, so entries fit a byte.
			final short gauss = (short) (256 * Math.exp(-5 * x * x));
			assert gauss >= 0 && gauss <= 255 : gauss;
			GAUSS_TABLE[i] = gauss;
		}

		// Precompute sqrt(-0.2 * ln(v)).
		for (int i = 0; i < SQRT_TABLE.length; i++) {
			final float v = (i + 0.5F) / SQRT_TABLE.length;
			final float d_brightness = (float) Math.sqrt(-0.2F * Math.log(v));
			assert d_brightness >= 0 : d_brightness;
			SQRT_TABLE[i] = d_brightness;
		}
	}


	@Override
	public final float getSlope() {
		return -1;  // quadratic curve
	}

	@Override
	public final float getIntensity(float d) {
		assert d >= 0 : d;

		return (float) Math.exp(-5 * d * d);  // See GAUSS_TABLE.
	}

	/**
	 * Get the distance for a value between 0 and 1.
	 */
	@Override
	public final float getDistanceForValue(float value) {
		assert 0 <= value && value <= 1 : value;

		// Inverse of e^(-5d^2): d = sqrt(-ln(value) / 5), so value 1 gives 0 and value 0 gives
		// infinity.
		return (float) Math.sqrt(-0.2F * Math.log(value));
	}

	/** The profile never reaches 0. */
	@Override
	public final float getDistanceForValueZero() { return Float.POSITIVE_INFINITY; }

	@Override
	public final int getIntensityByte(float distanceRel) {
		assert distanceRel >= 0 : distanceRel;
		// Index is 4096 * d truncated, e.g. d = 0.5 reads entry 2048; d >= 1 returns 0, although
		// 256 * e^-5 is about 1.7.
		return distanceRel < 1 ? GAUSS_TABLE[(int) (GAUSS_TABLE.length * distanceRel)] : 0;
	}

	@Override
	public final float getDistanceForIntensityZero() { return 1; }

}
