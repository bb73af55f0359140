package syvidor;

/**
 * The {@code OrbitModel} interface
 * abstracts various orbital models
 * into a uniform type that can be used as points source.
 * 
 * @see ConicOrbitModel
 */
public interface OrbitModel
{
	public boolean isValid();

	/**
	 * ConicOrbitModel takes a parameter of 0..1 and fills and returns into.
	 */
	public MutableVector positionAt( double param, MutableVector into );

	public Vector3 velocityAt( double param, Vector3 result );
}
