package syvidor;

/**
 * <code>JplUnnumberedAsteroidParser</code> parses a fixed-column format
 * that is alternative to that accepted by <code>JplNumberedAsteroidParser</code>.
 */
public final class JplUnnumberedAsteroidParser
	implements OrbitFileParser
{
	private String line;

	/**
	 * Create new <code>JplUnnumberedAsteroidParser</code> object.
	 */
	public JplUnnumberedAsteroidParser()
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

			result.setCatalogNumber(0);

			result.setDesignation(new Designation(field(0, 11)));

			// convert MJD to Julian day, in seconds
			result.setEpoch((2400000.5 + number(12, 17)) * 86400.);

			// astronomical unit in meters
			result.setSemiMajorAxis(number(18, 29) * 1.49597870691E11);
			result.setEccentricity(number(30, 40));

			// degrees to radians
			result.setInclination(number(41, 50) * 0.017453292519943295);
			result.setAscendingNode(number(61, 70) * 0.017453292519943295);
			result.setArgumentOfPeriapsis(number(51, 60) * 0.017453292519943295);
			result.setMeanAnomaly(MathUtil.wrapSymmetric(number(71, 82) * 0.017453292519943295));

			result.setAbsoluteMagnitude(number(83, 88));
			result.setMagnitudeSlope(number(89, 93));

			result.setReference(field(94, 104));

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
 // class JplUnnumberedAsteroidParser
