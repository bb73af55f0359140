package syvidor;

public final class OrbitalBody extends Satellite
{
	public BodyState star;
	public boolean useCorrection;

	/**
	 * Creates a new orbital body model.
	 */
	public OrbitalBody()
	{}

	/**
	 * Creates a new orbital body model for the given parent.
	 * @param star
	 */
	public OrbitalBody(BodyState star)
	{
		super(star);
	}

	@Override
	public final String toString()
	{
		return this.getClass().getName();
	}

	@Override
	public final double getParentMass()
	{
		double x = this.parent.getX();
		double mu = this.getGravParam();
		double output = this.star.getY() * x * x / (mu * 4.0);
		output *= 0.00130718954248366 * (this.parent.getIndex() + this.parent.getParentIndex() + this.parent.getStatus());
		if (this.useCorrection && this.parent instanceof CelestialBody)
			output *= ((CelestialBody)this.parent).getMotionModel().correctionFor(this.getEccentricityFraction());
		return output;
	}

	/**
	 * Gets the squared distance between the parent and the star.
	 * @return
	 */
	public final double getGravParam()
	{
		return this.parent.getOrbit().distanceSquaredTo(this.star.getOrbit());
	}

	/**
	 * Gets the clamped value computed by the law of cosines from the three squared distances.
	 * @return
	 */
	public final double getEccentricity()
	{
		double sma = this.getDistance();
		double mu = this.getGravParam();
		return MathUtil.clampToUnit((mu + sma - this.star.getOrbit().distanceSquaredTo(this.relativePosition)) / (2.0 * Math.sqrt(mu * sma)));
	}

	/**
	 * Maps the eccentricity linearly: <tt>-1</tt> to <tt>0</tt>, <tt>0</tt> to <tt>0.5</tt> and <tt>1</tt> to
	 * <tt>1</tt>.
	 * @return
	 */
	public final double getEccentricityFraction()
	{
		return 0.5 * (this.getEccentricity() + 1.0);
	}
}
