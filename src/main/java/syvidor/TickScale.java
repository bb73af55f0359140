package syvidor;

/**
 * A ladder of grid levels for one angle unit, from coarse to fine. Each level
 * is a TickSpec giving the number of divisions of a full turn. Levels past the
 * end have no lines: an endless count and no units.
 */
final class TickScale
{
	private final TickSpec[] ticks;

	TickScale(TickSpec[] ticks)
	{
		this.ticks = ticks;
	}

	/** Returns the level, clamped to the finest one. */
	TickSpec getTick(int index)
	{
		return ticks[Math.max(0, Math.min(index, ticks.length - 1))];
	}

	/** Returns the number of divisions of a full turn at the level. */
	long getCount(int index)
	{
		return index < ticks.length ? ticks[index].divisions : Long.MAX_VALUE;
	}

	/** Returns the width of one division as a fraction of the full turn. */
	double getFraction(int index)
	{
		return 1.0 / getCount(index);
	}

	/** Returns the number of divisions of a half turn at the level, 0 when it has none. */
	long getUnit(int index)
	{
		return index < ticks.length ? ticks[index].divisions / 2 : 0;
	}

	/** Returns the width of one half-turn division as a fraction of the half turn. */
	double getUnitSize(int index)
	{
		long units = getUnit(index);
		return units == 0 ? 0.0 : 1.0 / units;
	}
}
