package syvidor;

import java.util.Arrays;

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
	 * Builds the family hierarchy anew from the bodies' places, as the solver of the families does:
	 * the heaviest body is the root, and every other body hangs under the deepest heavier body whose
	 * sphere of influence, d (m / M)^(2/5) about its own parent, holds it, else under the root.
	 * Each parent's children go nearest first; child i orbits the parent with its i - 1 inner
	 * siblings. While disabled, the links are left as they are.
	 */
	@Override
	public final void reset()
	{
		int count = model.families.size();
		if (!enabled || count == 0) return;
		for (int k = count; --k >= 0; ) model.getFamily(k).removeAllChildren();

		// Heaviest first, the smaller number first on equal mass: a parent is placed before its satellites.
		Body[] order = (Body[])model.families.toArray(new Body[count]);
		Arrays.sort(order, (a, b) -> (a.state.getMass() != b.state.getMass()) ? Double.compare(b.state.getMass(), a.state.getMass()) : Integer.compare(a.state.number, b.state.number));
		double[] reach = new double[count];
		reach[0] = Double.POSITIVE_INFINITY;
		for (int k = 1; k < count; ++k)
		{
			int parent = 0;
			for (int j = 1; j < k; ++j)
			{
				if (reach[j] < reach[parent] && distance(order[k], order[j]) < reach[j]) parent = j;
			}
			order[parent].addChild(order[k]);
			reach[k] = distance(order[k], order[parent]) * Math.pow(order[k].state.getMass() / order[parent].state.getMass(), 0.4);
		}

		order[0].stats.length = 0;
		for (int k = 0; k < count; ++k)
		{
			Body parent = order[k];
			parent.sortChildren((a, b) -> Double.compare(distance((Body)a, parent), distance((Body)b, parent)), 1, parent.childCount);
			for (int i = 1; i < parent.childCount; ++i)
			{
				Body child = parent.getSatellite(i);
				child.parentLink.setIndex(i);
				child.stats.copyFrom(parent.stats).append(i);
				child.updatePosition();
			}
		}
	}

	private static double distance(Body a, Body b)
	{
		MutableVector p = a.state.getPosition(), q = b.state.getPosition();
		double x = p.getX() - q.getX(), y = p.getY() - q.getY(), z = p.getZ() - q.getZ();
		return Math.sqrt(x * x + y * y + z * z);
	}
}
