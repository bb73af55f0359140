package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A single body of a family (see FamilyNode): its id, name, type, colour, radius, luminosity and
 * mass, and its trajectory, the timed state that holds its absolute position and velocity. It is
 * stored in the record layout of SingleBody.
 */
public final class CelestialBody implements CelestialObject, ViewTarget, Cloneable
{
	private int index;
	private String name = "";
	private byte type;
	/** Colour channels offset by 128, as SingleBody keeps them. */
	private byte red = 127;
	private byte green = 127;
	private byte blue = 127;
	private double radius;
	private double luminosity;
	private double mass;
	private DoubleTimedState trajectory = new DoubleTimedState();
	
	public CelestialBody()
	{
	}
	
	/**
	 * Reads the record written by write; versions 4 to 6 are the older layouts SingleBody reads.
	 */
	public CelestialBody(DataInput in) throws IOException
	{
		byte version = in.readByte();
		
		if ((version < 4) || (version > 7))
		{
			throw new UnknownRecordException(version);
		}
		
		this.index = in.readInt();
		this.name = in.readUTF();
		this.type = in.readByte();
		
		if (version == 6)
		{
			in.readByte();
		}
		
		this.red = in.readByte();
		this.green = in.readByte();
		this.blue = in.readByte();
		
		if (version == 7)
		{
			this.luminosity = in.readDouble();
			this.mass = in.readDouble();
			this.radius = in.readDouble();
		}
		else
		{
			this.radius = in.readDouble();
			this.luminosity = in.readDouble();
			this.mass = in.readDouble();
		}
		
		if (version == 4)
		{
			in.readByte();
			in.readInt();
			in.readInt();
		}
		
		this.trajectory.read(in);
	}
	
	public final void write(DataOutput out) throws IOException
	{
		out.writeByte(7);
		out.writeInt(this.index);
		out.writeUTF(this.name);
		out.writeByte(this.type);
		out.writeByte(this.red);
		out.writeByte(this.green);
		out.writeByte(this.blue);
		out.writeDouble(this.luminosity);
		out.writeDouble(this.mass);
		out.writeDouble(this.radius);
		this.trajectory.write(out);
	}
	
	public final Object clone()
	{
		try
		{
			CelestialBody copy = (CelestialBody)(super.clone());
			
			copy.trajectory = (DoubleTimedState)(this.trajectory.clone());
			
			return (copy);
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}
	
	public final String toString()
	{
		return (this.name);
	}
	
	public final void visit(RotationMatrix rotation)
	{
		this.trajectory.visit(rotation);
	}
	
	public final void visit(Vector33 translation)
	{
		this.trajectory.visit(translation);
	}
	
	public final void visit(AffineTransform2 transform)
	{
		this.trajectory.visit(transform);
	}
	
	public final void visit(MutableDouble timeShift)
	{
		this.trajectory.visit(timeShift);
	}
	
	/** The id of the body. */
	public final int getIndex()
	{
		return (this.index);
	}
	
	public final void setIndex(int index)
	{
		this.index = index;
	}
	
	public final String getName()
	{
		return (this.name);
	}
	
	public final void setName(String name)
	{
		this.name = name;
	}
	
	public final String describe()
	{
		return (this.name);
	}
	
	public final byte getType()
	{
		return (this.type);
	}
	
	public final void setType(byte type)
	{
		this.type = type;
	}
	
	public final byte getSubtype()
	{
		return (0);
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
	
	public final void setRed(int red)
	{
		this.red = (byte)(red - 128);
	}
	
	public final void setGreen(int green)
	{
		this.green = (byte)(green - 128);
	}
	
	public final void setBlue(int blue)
	{
		this.blue = (byte)(blue - 128);
	}
	
	public final double getRadius()
	{
		return (this.radius);
	}
	
	public final void setRadius(double radius)
	{
		this.radius = radius;
	}
	
	public final double getLuminosity()
	{
		return (this.luminosity);
	}
	
	public final void setLuminosity(double luminosity)
	{
		this.luminosity = luminosity;
	}
	
	public final double getMass()
	{
		return (this.mass);
	}
	
	public final void setMass(double mass)
	{
		this.mass = mass;
	}
	
	/** The absolute position. */
	public final Position getLocation()
	{
		return (this.trajectory.getPosition());
	}
	
	/** The absolute velocity. */
	public final Vector3 getMotion()
	{
		return (this.trajectory.getVelocity());
	}
	
	public final MutableVector getPosition()
	{
		return (this.trajectory.getPosition());
	}
	
	public final Vector3 getVelocity()
	{
		return (this.trajectory.getVelocity());
	}
	
	/** The time, position and velocity of the body. */
	public final DoubleTimedState getTrajectory()
	{
		return (this.trajectory);
	}
	
	/** The volume, 4/3 pi r^3: the weight of the colour and the size of a merged system. */
	public final double getVolume()
	{
		return (4.1887902047863905d * this.radius * this.radius * this.radius);
	}
	
	/**
	 * Writes into a the angular momentum of this body about the centre xo moving at vo: mass times
	 * the cross product of the position and velocity offsets.
	 */
	public final Vector3 angularMomentumAbout(Position xo, Vector3 vo, Vector3 a)
	{
		Position x = this.getLocation();
		Vector3 v = this.getMotion();
		double dx = x.getX() - xo.getX(), dy = x.getY() - xo.getY(), dz = x.getZ() - xo.getZ();
		double dvx = v.getX() - vo.getX(), dvy = v.getY() - vo.getY(), dvz = v.getZ() - vo.getZ();
		
		a.set(dy * dvz - dz * dvy, dz * dvx - dx * dvz, dx * dvy - dy * dvx);
		a.scale(this.mass);
		
		return (a);
	}
	
	/** The Sun has id 10. */
	public final boolean isSun()
	{
		return (this.index == 10);
	}
	
	/** The Earth has id 399. */
	public final boolean isEarth()
	{
		return (this.index == 399);
	}
	
	/**
	 * Takes in the other body: volumes and luminosities add, the colour is volume-weighted, and
	 * position and velocity are mass-weighted so the centre of mass and momentum are kept. The
	 * other body is left empty at the merged state.
	 */
	public final void merge(CelestialBody rhs)
	{
		double myVolume = this.getVolume(), rhsVolume = rhs.getVolume(), volume = myVolume + rhsVolume;
		
		if (volume > 0.0d)
		{
			this.setRed((int)(0.5d + (this.getRed() * myVolume + rhs.getRed() * rhsVolume) / volume));
			this.setGreen((int)(0.5d + (this.getGreen() * myVolume + rhs.getGreen() * rhsVolume) / volume));
			this.setBlue((int)(0.5d + (this.getBlue() * myVolume + rhs.getBlue() * rhsVolume) / volume));
		}
		else
		{
			this.setRed((int)(0.5d + (this.getRed() + rhs.getRed()) * 0.5d));
			this.setGreen((int)(0.5d + (this.getGreen() + rhs.getGreen()) * 0.5d));
			this.setBlue((int)(0.5d + (this.getBlue() + rhs.getBlue()) * 0.5d));
		}
		
		this.radius = Math.cbrt(volume * 0.238732414637843d);
		this.luminosity += rhs.luminosity;
		
		double total = this.mass + rhs.mass;
		double f = (total > 0.0d) ? (this.mass / total) : (0.5d);
		Position x = this.getLocation(), y = rhs.getLocation();
		Vector3 v = this.getMotion(), w = rhs.getMotion();
		
		x.set(x.getX() * f + y.getX() * (1.0d - f), x.getY() * f + y.getY() * (1.0d - f), x.getZ() * f + y.getZ() * (1.0d - f));
		v.set(v.getX() * f + w.getX() * (1.0d - f), v.getY() * f + w.getY() * (1.0d - f), v.getZ() * f + w.getZ() * (1.0d - f));
		this.mass = total;
		
		rhs.setRed(0);
		rhs.setGreen(0);
		rhs.setBlue(0);
		rhs.luminosity = 0.0d;
		rhs.mass = 0.0d;
		rhs.radius = 0.0d;
		rhs.trajectory.set(this.trajectory.getTime(), x, v);
	}
}
