package syvidor;

import java.awt.image.WritableRaster;

public final class SampleRaster extends ProfiledRaster
{
	public SampleRaster( WritableRaster raster )
	{
		// The base constructor must run first, since it sets height.
		super( raster );

		samples = new float[height];
	}

	/**
	 * The {@code samples} array holds
	 * one value per raster row.
	 */
	float[] samples;
}
