package syvidor;

import java.awt.image.WritableRaster;

public final class SampleRaster extends RasterBase
{
	public SampleRaster( WritableRaster raster )
	{
		// The base constructor must run first, since it sets sampleCount.
		super( raster );

		samples = new float[sampleCount];
	}

	/**
	 * The {@code samples} array holds
	 * one value per raster sample.
	 */
	float[] samples;
}
