package syvidor;

/**
 * An asteroid or comet read from a catalogue, as Edit > Import Objects places it in orbit:
 * its body properties and its heliocentric elements at its epoch. Implemented by the
 * catalogue records AsteroidOrbit and SecondaryEntry.
 */
public interface ImportedObject
{
	/** The name the imported body gets. */
	String getName();

	BodyType getType();

	int getRed();

	int getGreen();

	int getBlue();

	/** Mass in kilograms. */
	double getMass();

	/** Radius in meters. */
	double getRadius();

	/** Epoch of the elements: Julian day in seconds. */
	double getEpoch();

	/** Semi-major axis in meters. */
	double getSemiMajorAxis();

	double getEccentricity();

	/** Inclination in radians. */
	double getInclination();

	/** Longitude of the ascending node in radians. */
	double getAscendingNode();

	/** Longitude of periapsis (node plus argument of periapsis) in radians. */
	double getLongitudeOfPeriapsis();

	/** True longitude at the epoch in radians. */
	double getTrueLongitude();
}
