package syvidor;

/**
 * The light one luminous body casts on the body ParticleRenderer draws: the colour it reflects to
 * the viewpoint, the lit fraction it gives and the screen offset towards it. Entries order by
 * their total light.
 */
public final class LightEntry implements Comparable<LightEntry>
{
	/** The luminous body. */
	public BodyState source;

	/** The reflected light in each colour, and their sum. */
	public double red;
	public double green;
	public double blue;
	public double total;

	/** The lit fraction of the disc. */
	public float phase;

	/** The screen offset from the lit body to the source. */
	public float dx;
	public float dy;

	@Override
	public int compareTo(LightEntry other)
	{
		return Double.compare(total, other.total);
	}
}
