package syvidor;

/**
 * An asteroid or comet read from a catalogue, as Edit > Import Objects places it in orbit:
 * its body properties and its heliocentric elements at its epoch. Implemented by the
 * catalogue records AsteroidOrbit and CometEntry.
 */
public interface ImportedObject
{
	/** The name the imported body gets. */
	String getName();

	BodyType getType();

	/** The body in orbit, as the record places it; the values below are read from it. */
	FamilyNode getState();

	default int getRed()
	{
		return getState().getProperties().getRed();
	}

	default int getGreen()
	{
		return getState().getProperties().getGreen();
	}

	default int getBlue()
	{
		return getState().getProperties().getBlue();
	}

	/** Mass in kilograms. */
	default double getMass()
	{
		return getState().getProperties().getMass();
	}

	/** Radius in meters. */
	default double getRadius()
	{
		return getState().getProperties().getRadius();
	}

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
	default double getLongitudeOfPeriapsis()
	{
		return getState().getOrbit().getArgumentOfPeriapsis();
	}

	/** True longitude at the epoch in radians. */
	default double getTrueLongitude()
	{
		return getState().getOrbit().getTrueLongitude();
	}
}
