package syvidor;

/**
 * <code>JplNumberedAsteroidParser</code> to parse a fixed-column orbit format.
 */
public final class JplNumberedAsteroidParser
	implements OrbitFileParser
{
	private String line;

	/**
	 * Create new <code>JplNumberedAsteroidParser</code> object.
	 */
	public JplNumberedAsteroidParser()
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

			result.setDesignation(new Designation(field(7, 24)));

			// convert MJD to Julian day, in seconds
			result.setEpoch((2400000.5 + number(25, 30)) * 86400.);

			// astronomical unit in meters
			result.setSemiMajorAxis(number(31, 41) * 1.49597870691E11);
			result.setEccentricity(number(42, 52));

			// degrees to radians
			result.setInclination(number(53, 62) * 0.017453292519943295);
			result.setAscendingNode(number(73, 82) * 0.017453292519943295);
			result.setArgumentOfPeriapsis(number(63, 72) * 0.017453292519943295);
			result.setMeanAnomaly(MathUtil.wrapSymmetric(number(83, 94) * 0.017453292519943295));

			result.setAbsoluteMagnitude(number(95, 100));
			result.setMagnitudeSlope(number(101, 105));

			result.setReference(field(106, 116));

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
 // class JplNumberedAsteroidParser
