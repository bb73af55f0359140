package syvidor;

/**
 * The kind of body new objects are made as. b(n) gives the luminosity, in solar luminosities, of
 * the n-th body of the kind; Photometry takes body 0 of the star kind as the reference light
 * source for sizes computed from magnitudes.
 */
public interface BodyFactory
{
	double getLuminosity(int n);
}
