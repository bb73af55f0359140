package syvidor;

/**
 * The selector of a Model: while enabled, its item is the dominant family, the one of greatest
 * mass, about which the others are taken to move.
 */
public final class ClusterBuilder implements Configurable
{
	private final Model model;

	private boolean enabled = true;
	private boolean visible = true;
	private double scale = 1.0;

	public ClusterBuilder(Model model)
	{
		this.model = model;
	}

	@Override
	public final boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public final boolean isVisible()
	{
		return visible;
	}

	@Override
	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public final double getScale()
	{
		return scale;
	}

	@Override
	public final void setScale(double value)
	{
		scale = value;
	}

	/**
	 * Returns the family of greatest mass, the first of them on a tie, or null when disabled or
	 * empty.
	 */
	@Override
	public final Body getItem()
	{
		if (!enabled) return null;
		Body dominant = null;
		double heaviest = Double.NEGATIVE_INFINITY;
		for (int k = 0, top = model.families.size(); k < top; ++k)
		{
			Body family = model.getFamily(k);
			double mass = family.getMass();
			if (mass > heaviest)
			{
				heaviest = mass;
				dominant = family;
			}
		}
		return dominant;
	}

	/**
	 * Nothing is kept between calls: getItem() looks at the families each time.
	 */
	@Override
	public final void reset()
	{
	}
}
