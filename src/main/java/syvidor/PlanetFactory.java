package syvidor;

/**
 * Planets give no light of their own, as BodyType.PLANET has no luminosity.
 */
public final class PlanetFactory implements BodyFactory
{
	public final double getLuminosity(int n)
	{
		return (0.0d);
	}
}
