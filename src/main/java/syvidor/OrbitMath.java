package syvidor;

/**
 * Base of the static orbital-math helpers, such as HyperbolicMath.
 */
public class OrbitMath
{
	protected OrbitMath()
	{
	}
}
