package syvidor;

public final class CelestialIrradiance extends BodyView
{
	public CelestialBody star;
	public boolean accountForShadow;

	/**
	 * Creates a new orbital body model.
	 */
	public CelestialIrradiance()
	{}

	/**
	 * Creates a new orbital body model for the given parent.
	 * @param star
	 */
	public CelestialIrradiance(CelestialBody star)
	{
		super(star);
	}

	@Override
	public final String toString()
	{
		return this.getClass().getName();
	}

	@Override
	public final double getLuminosity()
	{
		CelestialBody parent = (CelestialBody) this.body;
		double x = parent.getRadius();
		double mu = this.getDistanceFromPrimary();
		double output = this.star.getLuminosity() * x * x / (mu * 4.0);
		output *= 0.00130718954248366 * (parent.getRed() + parent.getGreen() + parent.getBlue());
		if (this.accountForShadow)
			output *= this.getIlluminatedFraction();
		return output;
	}

	/**
	 * Gets the squared distance between the parent and the star.
	 * @return
	 */
	public final double getDistanceFromPrimary()
	{
		return ((CelestialBody) this.body).getLocation().distanceSquaredTo(this.star.getLocation());
	}

	/**
	 * Gets the clamped value computed by the law of cosines from the three squared distances.
	 * @return
	 */
	public final double getPhaseAngleCosine()
	{
		double sma = this.getDistanceSquared();
		double mu = this.getDistanceFromPrimary();
		return MathUtil.clampToUnit((mu + sma - this.star.getLocation().distanceSquaredTo((Vector3d) this.position)) / (2.0 * Math.sqrt(mu * sma)));
	}

	/**
	 * Maps the eccentricity linearly: <tt>-1</tt> to <tt>0</tt>, <tt>0</tt> to <tt>0.5</tt> and <tt>1</tt> to
	 * <tt>1</tt>.
	 * @return
	 */
	public final double getIlluminatedFraction()
	{
		return 0.5 * (this.getPhaseAngleCosine() + 1.0);
	}
}
