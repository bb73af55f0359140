package syvidor;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A flat list of bodies seen as one composite body, with the energy and momentum totals of the
 * system they form.
 */
public final class FamilyList extends CompositeBody
{
	/** Gravitational constant G in SI units. */
	private static final double G = 6.6725985e-11;

	public PhysicalBody[] elements;
	public int size;

	public FamilyList()
	{
		this(10);
	}

	public FamilyList(int initSize)
	{
		elements = new PhysicalBody[initSize];
		size = 0;
	}

	@Override
	public final int getChildCount()
	{
		return size;
	}

	@Override
	public final PhysicalBody getChild(int index)
	{
		return get(index);
	}

	public final PhysicalBody get(int index)
	{
		assert 0 <= index && index < size : index;
		return elements[index];
	}

	public final void add(PhysicalBody body)
	{
		if (size == elements.length)
		{
			elements = Arrays.copyOf(elements, Math.max(size << 1, 10));
		}
		elements[size++] = body;
	}

	public final void sort(Comparator comparator)
	{
		Arrays.sort(elements, 0, size, comparator);
	}

	/** The mass-weighted centre of the bodies. */
	public final MutableVector getCenter()
	{
		return getPosition();
	}

	@Override
	public final void apply(Matrix3x3 rotation)
	{
		for (int i = size; --i >= 0; ) elements[i].applyTransform(rotation);
	}

	@Override
	public final void apply(Translation translation)
	{
		for (int i = size; --i >= 0; ) elements[i].applyTranslation(translation);
	}

	@Override
	public final void apply(RigidTransform frame)
	{
		for (int i = size; --i >= 0; ) elements[i].applyFrame(frame);
	}

	@Override
	public final void apply(TimeShift timeShift)
	{
		for (int i = size; --i >= 0; ) elements[i].applyTimeShift(timeShift);
	}

	@Override
	public final void apply(VelocityShift velocityShift)
	{
		for (int i = size; --i >= 0; ) elements[i].applyVelocityShift(velocityShift);
	}

	public final double totalMass()
	{
		return getMass();
	}

	public final double volume()
	{
		return getVolume();
	}

	public final Vector3 centerOfMassVelocity()
	{
		return getVelocity();
	}

	/** Gravitational potential energy of every pair, -G m1 m2 / r. */
	public final double potentialEnergy()
	{
		double energy = 0.0;
		for (int i = 0; i < size; ++i)
		{
			for (int j = i + 1; j < size; ++j)
			{
				energy -= G * elements[i].getMass() * elements[j].getMass() / elements[i].getDistanceTo(elements[j]);
			}
		}
		return energy;
	}

	/** Kinetic energy of the bodies moving relative to the given velocity. */
	public final double kineticEnergy(Vector3 velocity)
	{
		return getKineticEnergy(velocity) + getInternalEnergy();
	}

	public final double totalEnergy(Vector3 velocity)
	{
		return kineticEnergy(velocity) + potentialEnergy();
	}

	public final Vector3 angularMomentum(MutableVector center, Vector3 velocity, Vector3 result)
	{
		return computeAngularMomentum(center, velocity, result);
	}
}
