package syvidor;

/**
 * <code>MpcMinorPlanetParser</code> to parse a further fixed-column
 * orbit format.
 */
public final class MpcMinorPlanetParser
	implements OrbitFileParser
{
	private String line;

	/**
	 * Create new <code>MpcMinorPlanetParser</code> object.
	 */
	public MpcMinorPlanetParser()
	{
	}

	/**
	 * Finalize this object.
	 */
	protected final void finalize()
		throws Throwable
	{
		super.finalize();
	}

	/**
	 * Convert to string value.
	 */
	public final String toString()
	{
		return this.getClass().getName();
	}

	//############################################################
	// DataSource implementation
	//############################################################

	/**
	 * Parse the given line.
	 *
	 * @return OrbitRecord that was parsed, or
	 *         null if the line cannot be parsed
	 */
	public final OrbitRecord parse(final String line)
	{
		this.line = line;

		try
		{
			final AsteroidOrbit result = new AsteroidOrbit();

			final String catalogNumberStr = field(0, 6);

			if (catalogNumberStr.length() > 0)
			{
				result.setCatalogNumber(Integer.parseInt(catalogNumberStr));
			}

			result.setDesignation(new Designation(field(6, 24)));

			// convert days to seconds
			result.setEpoch(number(93, 102) * 86400.);

			// astronomical unit in meters
			result.setSemiMajorAxis(number(31, 42) * 1.49597870691E11);
			result.setEccentricity(number(43, 52));

			// degrees to radians
			result.setInclination(number(53, 61) * 0.017453292519943295);
			result.setAscendingNode(number(63, 71) * 0.017453292519943295);
			result.setArgumentOfPeriapsis(number(73, 81) * 0.017453292519943295);
			result.setMeanAnomaly(MathUtil.wrapSymmetric(number(83, 91) * 0.017453292519943295));

			result.setAbsoluteMagnitude(number(25, 30));
			result.setMagnitudeSlope(0.15);

			result.setReference("");

			return result;
		}
		catch (StringIndexOutOfBoundsException e)
		{
			return null;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	//############################################################
	// Implementation
	//############################################################

	/**
	 * Get a field from the given range in the line.
	 */
	private String field(final int begin, int end)
	{
		end = Math.min(end, line.length());

		return line.substring(begin, end).trim();
	}

	/**
	 * Get a number starting at the beginning index, extending to
	 * immediately before end index.
	 */
	private double number(final int begin, final int end)
	{
		return Double.parseDouble(field(begin, end));
	}
}
 // class MpcMinorPlanetParser
