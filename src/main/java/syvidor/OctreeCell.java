package syvidor;

/**
 * A cube of the search that DensestBodyFinder runs: its corner and edge, and the bodies that fall inside it,
 * of which it keeps the total mass, the count and the heaviest.
 */
final class OctreeCell
{
	private double cornerX;
	private double cornerY;
	private double cornerZ;
	private double size;
	private double mass;
	private int count;
	private CelestialBody best;
	
	/** Moves the cube to a new corner and edge, and empties it. */
	public final void reset(double x, double y, double z, double size)
	{
		this.cornerX = x;
		this.cornerY = y;
		this.cornerZ = z;
		this.size = size;
		this.mass = 0.0;
		this.count = 0;
		this.best = null;
	}
	
	public final double getCornerX()
	{
		return (this.cornerX);
	}
	
	public final double getCornerY()
	{
		return (this.cornerY);
	}
	
	public final double getCornerZ()
	{
		return (this.cornerZ);
	}
	
	public final double getSize()
	{
		return (this.size);
	}
	
	public final double getMass()
	{
		return (this.mass);
	}
	
	/** The heaviest body added, or null while the cube is empty. */
	public final CelestialBody getBestParticle()
	{
		return (this.best);
	}
	
	/** Whether the body lies in the cube; the lower faces belong to it, the upper ones do not. */
	public final boolean contains(CelestialBody p)
	{
		Position r = p.getLocation();
		double x = r.getX() - this.cornerX, y = r.getY() - this.cornerY, z = r.getZ() - this.cornerZ;
		
		return ((0.0 <= x) && (x < this.size) && (0.0 <= y) && (y < this.size) && (0.0 <= z) && (z < this.size));
	}
	
	/** Adds the body if it lies in the cube, and tells whether it did. */
	public final boolean tryAdd(CelestialBody p)
	{
		if (!this.contains(p))
		{
			return (false);
		}
		
		this.mass += p.getMass();
		this.count++;
		
		if ((this.best == null) || (p.getMass() > this.best.getMass()))
		{
			this.best = p;
		}
		
		return (true);
	}
	
	/** Orders cubes by mass, and cubes of equal mass by the number of bodies. */
	public final int compareMass(OctreeCell other)
	{
		int c = Double.compare(this.mass, other.mass);
		
		return ((c != 0) ? (c) : (Integer.compare(this.count, other.count)));
	}
}
