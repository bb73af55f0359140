package syvidor;

import java.awt.image.WritableRaster;

/**
 * Creates images whose values are profiles of the distance to a centre.
 */
public abstract class ProfiledRaster extends PixelBuffer {

	/** Precomputed {@link Math#sqrt(double)} for values in [0, 1). */
	private final static float[] SQRT_CACHE = new float[4096];

	/**
	 * The distance vs. intensity profile.
	 */
	Intensity profile = new PowerLawCurve(0.5F);


	static {
		for (int i = 0; i < SQRT_CACHE.length; i++) {
			final float x = (i + 0.5F) / SQRT_CACHE.length;
			SQRT_CACHE[i] = (float) Math.sqrt(x);
		}
	}


	public ProfiledRaster(WritableRaster raster) {
		super(raster);
	}


	/**
	 * Overwrite to provide class name.
	 */
	@Override
	public String toString() {
		return getClass().getName();
	}

	/**
	 * Get the profile's intensity byte for a relative distance.
	 */
	public final int indexOf(float rr) {
		return profile.getIntensityByte(rr);
	}

	public void setProfile(Intensity profile) {
		this.profile = profile;
	}

	/**
	 * Uses simple array access to calculate a square root quickly.
	 */
	public final static float sqrtFast(float rr) {
		try {
			if (rr < 0.001F) {
				/* Fall back to Math.sqrt for small values. */
				return (float) Math.sqrt(rr);
			} else
				return SQRT_CACHE[(int) (SQRT_CACHE.length * rr)];
		} catch (ArrayIndexOutOfBoundsException e) {
			return (float) Math.sqrt(rr);
		}
	}

}
