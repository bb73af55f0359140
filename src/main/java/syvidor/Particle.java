package syvidor;

/**
 * A body as the integrators move it: a point mass of PointMass with the physical data of the body it
 * stands for (id, name, type, colour, luminosity, radius) and the collision bookkeeping.
 */
public final class Particle extends PointMass
{
	/** The id of the body this particle stands for. */
	public int number;
	
	public String name = "";
	
	/** BodyType id. */
	public byte type;
	
	/** Colour channels offset by 128, as SingleBody keeps them. */
	private byte red;
	private byte green;
	private byte blue;
	
	public double luminosity;
	
	public double radius;
	
	/** G times the mass. */
	public double gravParameter;
	
	public double radiationFactor;
	
	/** The particle this one collides with in the current step, or null. */
	public Particle partner;
	
	public Particle(int size, Class scalarType)
	{
		super(size, scalarType);
	}
	
	public final String toString()
	{
		return (this.name);
	}
	
	public final void setType(BodyType t)
	{
		this.type = t.id;
	}
	
	public final int getRed()
	{
		return (this.red + 128);
	}
	
	public final int getGreen()
	{
		return (this.green + 128);
	}
	
	public final int getBlue()
	{
		return (this.blue + 128);
	}
	
	public final void setRed(int i)
	{
		this.red = (byte)(i - 128);
	}
	
	public final void setGreen(int i)
	{
		this.green = (byte)(i - 128);
	}
	
	public final void setBlue(int i)
	{
		this.blue = (byte)(i - 128);
	}
	
	/** The volume of the sphere of the particle's radius. */
	public final double getVolume()
	{
		return (4.1887902047863905d * this.radius * this.radius * this.radius);
	}
}
