package syvidor;

/**
 * Stars are made like the Sun: each shines with one solar luminosity.
 */
public final class StarFactory implements BodyFactory
{
	public final double getLuminosity(int n)
	{
		return (1.0d);
	}
}
