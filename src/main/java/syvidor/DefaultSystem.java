/*
 * Builds a WeightedSumAccel from a LinearDrift and a ForestRuthIntegrator; getPairCost reports 175
 * when adaptive, else 112.
 */
package syvidor;

public final class DefaultSystem extends WeightedSumAccel {

	public DefaultSystem() {
		this( 0 );
	}

	public DefaultSystem( int q ) {
		super( q, new LinearDrift(), new ForestRuthIntegrator() );
	}

	public final int getPairCost() {
		return adaptive ? 175 : 112;
	}

}
