package syvidor;

/**
 * A body made of other bodies, seen as one: every property is derived from the children that
 * subclasses expose through getChildCount and getChild. Mass, luminosity and volume are sums,
 * colour is volume-weighted, the radius is that of a sphere of the summed volume, and position
 * and velocity are mass-weighted means (weighted by leaf count when the mass is zero). The
 * position and velocity are returned in two vectors owned by the instance: writing to them moves
 * every child by the same amount, while each call recomputes them.
 */
public abstract class CompositeBody implements PhysicalBody, ViewTarget, Cloneable
{
	/** Reused result of getPosition. */
	private GroupVector position = new GroupVector(this);
	
	/** Reused result of getVelocity. */
	private SystemVector velocity = new SystemVector(this);
	
	public abstract int getChildCount();
	
	public abstract PhysicalBody getChild(int index);
	
	public abstract void apply(Matrix3x3 rotation);
	
	public abstract void apply(Translation translation);
	
	public abstract void apply(RigidTransform frame);
	
	public abstract void apply(TimeShift timeShift);
	
	public abstract void apply(VelocityShift velocityShift);
	
	/**
	 * The copy gets result vectors bound to itself, so the two never overwrite each other's
	 * results.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		CompositeBody copy = (CompositeBody)(super.clone());
		
		copy.position = new GroupVector(copy, this.position.getX(), this.position.getY(), this.position.getZ());
		copy.velocity = new SystemVector(copy, this.velocity.getX(), this.velocity.getY(), this.velocity.getZ());
		
		return (copy);
	}
	
	/** The children's names in parentheses, separated by a comma and space. */
	public String getName()
	{
		StringBuilder b = new StringBuilder("(");
		
		for (int i = 0, count = this.getChildCount(); i < count; i++)
		{
			if (i != 0)
			{
				b.append(", ");
			}
			b.append(this.getChild(i).getName());
		}
		
		return (b.append(')').toString());
	}
	
	public final BodyType getType()
	{
		return (BodyType.UNIVERSE);
	}
	
	public final int getRed()
	{
		return (this.getColour(0));
	}
	
	public final int getGreen()
	{
		return (this.getColour(1));
	}
	
	public final int getBlue()
	{
		return (this.getColour(2));
	}
	
	/**
	 * A single child's channel is passed through; otherwise the volume-weighted mean rounded half
	 * up, as SingleBody.merge mixes colours. No volume gives 0.
	 */
	private int getColour(int channel)
	{
		int count = this.getChildCount();
		
		if (count == 1)
		{
			return (channelOf(this.getChild(0), channel));
		}
		
		double sum = 0.0d, total = 0.0d;
		
		for (int i = count; --i >= 0; )
		{
			PhysicalBody child = this.getChild(i);
			double volume = child.getVolume();
			
			total += volume;
			sum += volume * channelOf(child, channel);
		}
		
		return ((total > 0.0d) ? ((int)(sum / total + 0.5d)) : (0));
	}
	
	private static int channelOf(PhysicalBody body, int channel)
	{
		return ((channel == 0) ? (body.getRed()) : ((channel == 1) ? (body.getGreen()) : (body.getBlue())));
	}
	
	public final double getLuminosity()
	{
		double sum = 0.0d;
		
		for (int i = this.getChildCount(); --i >= 0; )
		{
			sum += this.getChild(i).getLuminosity();
		}
		
		return (sum);
	}
	
	public final double getMass()
	{
		double sum = 0.0d;
		
		for (int i = this.getChildCount(); --i >= 0; )
		{
			sum += this.getChild(i).getMass();
		}
		
		return (sum);
	}
	
	public final double getVolume()
	{
		double sum = 0.0d;
		
		for (int i = this.getChildCount(); --i >= 0; )
		{
			sum += this.getChild(i).getVolume();
		}
		
		return (sum);
	}
	
	/** A single child's radius, else the radius of a sphere holding the summed volume. */
	public final double getRadius()
	{
		return ((this.getChildCount() == 1) ? (this.getChild(0).getRadius()) : (Math.cbrt(0.238732414637843d * this.getVolume())));
	}
	
	/**
	 * The radiation-pressure factor of the whole: the children's factors weighted by mass, so the
	 * centre of mass gets the mass-weighted mean of their accelerations. No mass gives 0.
	 */
	public final double getRadiationPressureFactor()
	{
		double sum = 0.0d, total = 0.0d;
		
		for (int i = this.getChildCount(); --i >= 0; )
		{
			PhysicalBody child = this.getChild(i);
			double mass = child.getMass();
			
			total += mass;
			sum += mass * child.getRadiationPressureFactor();
		}
		
		return ((total > 0.0d) ? (sum / total) : (0.0d));
	}
	
	/**
	 * The mass-weighted mean of the children's positions: mass 2 at x = 0 and mass 1 at x = 3
	 * give x = 1. Massless children are weighted by their leaf count instead.
	 */
	public MutableVector getPosition()
	{
		double[] mean = this.weightedMean(false);
		this.position.setRaw(mean[0], mean[1], mean[2]);
		return (this.position);
	}
	
	/** The same weighting as getPosition, applied to the children's velocities. */
	public Vector3 getVelocity()
	{
		double[] mean = this.weightedMean(true);
		this.velocity.setRaw(mean[0], mean[1], mean[2]);
		return (this.velocity);
	}
	
	/**
	 * The weighted mean of the children's positions, or of their velocities: by mass, or by leaf
	 * count when the masses sum to zero; a single child's own value; zero without weight.
	 */
	private double[] weightedMean(boolean ofVelocity)
	{
		int count = this.getChildCount();
		double[] c = new double[3];
		
		if (count == 1)
		{
			components(this.getChild(0), ofVelocity, c);
			return (c);
		}
		
		double[] sum = new double[4];
		
		for (int pass = 0; (pass < 2) && (sum[3] == 0.0d); pass++)
		{
			sum[0] = sum[1] = sum[2] = sum[3] = 0.0d;
			
			for (int i = count; --i >= 0; )
			{
				PhysicalBody child = this.getChild(i);
				double weight = (pass == 0) ? (child.getMass()) : (leafWeight(child));
				components(child, ofVelocity, c);
				
				sum[0] += weight * c[0];
				sum[1] += weight * c[1];
				sum[2] += weight * c[2];
				sum[3] += weight;
			}
		}
		
		if (sum[3] > 0.0d)
		{
			return (new double[] { sum[0] / sum[3], sum[1] / sum[3], sum[2] / sum[3] });
		}
		return (new double[3]);
	}
	
	/** Puts the child's position, or its velocity, in c. */
	private static void components(PhysicalBody child, boolean ofVelocity, double[] c)
	{
		if (ofVelocity)
		{
			Vector3 v = child.getVelocity();
			c[0] = v.getX();
			c[1] = v.getY();
			c[2] = v.getZ();
		}
		else
		{
			MutableVector p = child.getPosition();
			c[0] = p.getX();
			c[1] = p.getY();
			c[2] = p.getZ();
		}
	}
	
	private static double leafWeight(PhysicalBody child)
	{
		return ((child instanceof CompositeBody) ? (((CompositeBody)child).countLeaves()) : (1.0d));
	}
	
	/** The sum of the children's angular momenta about the given centre and velocity. */
	public final Vector3 computeAngularMomentum(MutableVector center, Vector3 velocity, Vector3 result)
	{
		Vector3 part = new DoubleVector3();
		double x = 0.0d, y = 0.0d, z = 0.0d;
		
		for (int i = this.getChildCount(); --i >= 0; )
		{
			this.getChild(i).computeAngularMomentum(center, velocity, part);
			x += part.getX();
			y += part.getY();
			z += part.getZ();
		}
		
		result.set(x, y, z);
		return (result);
	}
	
	/** Kinetic energy of the whole mass moving with the centre of mass, relative to velocity. */
	public final double getKineticEnergy(Vector3 velocity)
	{
		Vector3 v = this.getVelocity();
		double vx = v.getX() - velocity.getX();
		double vy = v.getY() - velocity.getY();
		double vz = v.getZ() - velocity.getZ();
		
		return (0.5d * this.getMass() * (vx * vx + vy * vy + vz * vz));
	}
	
	/**
	 * Kinetic energy of the children relative to the centre of mass, with their own internal
	 * energies; with getKineticEnergy it adds up to the children's total kinetic energy.
	 */
	public final double getInternalEnergy()
	{
		Vector3 v = this.getVelocity();
		Vector3 center = new DoubleVector3(v.getX(), v.getY(), v.getZ());
		double sum = 0.0d;
		
		for (int i = this.getChildCount(); --i >= 0; )
		{
			PhysicalBody child = this.getChild(i);
			sum += child.getKineticEnergy(center) + child.getInternalEnergy();
		}
		
		return (sum);
	}
	
	public final double getDistanceTo(PhysicalBody rhs)
	{
		MutableVector a = this.getPosition(), b = rhs.getPosition();
		double dx = a.getX() - b.getX(), dy = a.getY() - b.getY(), dz = a.getZ() - b.getZ();
		
		return (Math.sqrt(dx * dx + dy * dy + dz * dz));
	}
	
	public final double getRelativeSpeed(PhysicalBody rhs)
	{
		Vector3 a = this.getVelocity(), b = rhs.getVelocity();
		double dx = a.getX() - b.getX(), dy = a.getY() - b.getY(), dz = a.getZ() - b.getZ();
		
		return (Math.sqrt(dx * dx + dy * dy + dz * dz));
	}
	
	/**
	 * The children's angular momentum about this body's own centre and velocity, written into v;
	 * its direction is the normal of the system's mean orbital plane.
	 */
	public final Vector3 getAngularMomentum(Vector3 v)
	{
		MutableVector p = this.getPosition();
		Vector3 q = this.getVelocity();
		
		return (this.computeAngularMomentum(new Vector3d(p.getX(), p.getY(), p.getZ()), new DoubleVector3(q.getX(), q.getY(), q.getZ()), v));
	}
	
	/**
	 * The largest reach of any child from the centre: its distance plus its radius. A child 3 away
	 * with radius 1 gives 4; no children give 0.
	 */
	public final double getFurthestExtent()
	{
		MutableVector c = this.getPosition();
		double cx = c.getX(), cy = c.getY(), cz = c.getZ();
		double extent = 0.0d;
		
		for (int i = this.getChildCount(); --i >= 0; )
		{
			PhysicalBody child = this.getChild(i);
			MutableVector p = child.getPosition();
			double dx = p.getX() - cx, dy = p.getY() - cy, dz = p.getZ() - cz;
			
			extent = Math.max(extent, Math.sqrt(dx * dx + dy * dy + dz * dz) + child.getRadius());
		}
		
		return (extent);
	}
	
	/** The number of leaves below this body; a nested composite counts its own leaves. */
	public final int countLeaves()
	{
		int leaves = 0;
		
		for (int i = this.getChildCount(); --i >= 0; )
		{
			PhysicalBody child = this.getChild(i);
			leaves += (child instanceof CompositeBody) ? (((CompositeBody)child).countLeaves()) : (1);
		}
		
		return (leaves);
	}
	
	/**
	 * Stores the leaves below node into leaves from offset on, depth first in child order, and
	 * returns the offset after the last one.
	 */
	public final int collectLeaves(PhysicalBody[] leaves, int offset, CompositeBody node)
	{
		for (int i = 0, count = node.getChildCount(); i < count; i++)
		{
			PhysicalBody child = node.getChild(i);
			
			if (child instanceof CompositeBody)
			{
				offset = this.collectLeaves(leaves, offset, (CompositeBody)child);
			}
			else
			{
				leaves[offset++] = child;
			}
		}
		
		return (offset);
	}
	
	// The frame hooks of PhysicalBody run the apply methods.
	
	public final void applyTransform(Matrix3x3 rotation)
	{
		this.apply(rotation);
	}
	
	public final void applyTranslation(Translation translation)
	{
		this.apply(translation);
	}
	
	public final void applyFrame(RigidTransform frame)
	{
		this.apply(frame);
	}
	
	public final void applyTimeShift(TimeShift timeShift)
	{
		this.apply(timeShift);
	}
	
	public final void applyVelocityShift(VelocityShift velocityShift)
	{
		this.apply(velocityShift);
	}
}
