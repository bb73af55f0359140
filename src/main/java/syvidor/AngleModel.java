package syvidor;

/**
 * Maps a grid position from 0 to 1 onto an angle: a meridian position onto a
 * longitude over the full turn, a parallel position onto a latitude from
 * pole to pole. Position 0.5 is angle 0.
 */
final class AngleModel
{
	private AngleModel()
	{
	}

	/** Maps 0..1 onto the longitudes -pi..pi. */
	static double toLongitude(double position)
	{
		return 2 * Math.PI * (position - 0.5);
	}

	/** Maps 0..1 onto the latitudes -pi/2..pi/2. */
	static double toLatitude(double position)
	{
		return Math.PI * (position - 0.5);
	}
}
