package syvidor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The trail of a body: a ring buffer of timed samples of fixed capacity. The body records a new
 * sample in front of the others (head moves back), so iteration from head runs from the newest
 * sample to the oldest; record() instead appends behind the last one, which keeps a series built
 * from another trail in that trail's order. Transforms apply to every stored sample.
 */
public final class Trail implements Cloneable
{
	/** The sample slots; their number is the capacity. */
	public Kinematic[] samples;

	/** Index of the first sample. */
	public int head;

	/** Number of samples stored. */
	public int count;

	public Trail()
	{
		samples = new Kinematic[0];
		setCapacity(50);
	}

	@Override
	public final Object clone()
	{
		try
		{
			Trail copy = (Trail)super.clone();
			copy.samples = new Kinematic[samples.length];
			for (int i = samples.length; --i >= 0;)
			{
				copy.samples[i] = (Kinematic)samples[i].clone();
			}
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}

	/** Copies capacity and samples of another trail into this one. */
	public final Trail copyFrom(Trail source)
	{
		if (samples.length != source.samples.length)
		{
			samples = new Kinematic[source.samples.length];
			for (int i = samples.length; --i >= 0;)
			{
				samples[i] = new DoubleTimedState();
			}
		}
		for (int i = samples.length; --i >= 0;)
		{
			samples[i].copyFrom(source.samples[i]);
		}
		head = source.head;
		count = source.count;
		return this;
	}

	public final void clear()
	{
		head = 0;
		count = 0;
	}

	public final boolean isEmpty()
	{
		return count == 0;
	}

	/** A trail is active while it has room for samples. */
	public final boolean isActive()
	{
		return samples.length > 0;
	}

	/** Gets the time of the first (newest) sample. */
	public final double getTime()
	{
		return samples[head].getTime();
	}

	public final Kinematic get(int index)
	{
		return samples[index];
	}

	/**
	 * Sets the number of sample slots. The first samples, up to the new capacity, are kept in
	 * their order.
	 */
	public final void setCapacity(int capacity)
	{
		if (capacity == samples.length)
		{
			return;
		}
		Kinematic[] slots = new Kinematic[capacity];
		int kept = Math.min(count, capacity);
		for (int i = 0; i < kept; i++)
		{
			slots[i] = samples[(head + i) % samples.length];
		}
		for (int i = kept; i < capacity; i++)
		{
			slots[i] = new DoubleTimedState();
		}
		samples = slots;
		head = 0;
		count = kept;
	}

	/**
	 * Appends a sample behind the last one. When the trail is full, the first sample gives way.
	 */
	public final void record(double time, MutableVector position)
	{
		Kinematic sample = samples[(head + count) % samples.length];
		sample.setTime(time);
		sample.setPosition(position);
		if (count < samples.length)
		{
			count++;
		}
		else
		{
			head = (head + 1) % samples.length;
		}
	}

	/** Iterates over the samples from the first to the last. */
	public final Iterator iterator()
	{
		return new Iterator()
		{
			private int next = 0;

			public boolean hasNext()
			{
				return next < count;
			}

			public Object next()
			{
				if (next >= count)
				{
					throw new NoSuchElementException();
				}
				return samples[(head + next++) % samples.length];
			}
		};
	}

	public final void applyTransform(Matrix3x3 rotation)
	{
		for (int i = count; --i >= 0;)
		{
			get((head + i) % samples.length).applyTransform(rotation);
		}
	}

	public final void applyTranslation(Translation translation)
	{
		for (int i = count; --i >= 0;)
		{
			get((head + i) % samples.length).applyTranslation(translation);
		}
	}

	public final void applyFrame(RigidTransform frame)
	{
		for (int i = count; --i >= 0;)
		{
			get((head + i) % samples.length).applyFrame(frame);
		}
	}

	public final void applyTimeShift(TimeShift timeShift)
	{
		for (int i = count; --i >= 0;)
		{
			get((head + i) % samples.length).applyTimeShift(timeShift);
		}
	}

	public final void applyVelocityShift(VelocityShift velocityShift)
	{
		for (int i = count; --i >= 0;)
		{
			get((head + i) % samples.length).applyVelocityShift(velocityShift);
		}
	}
}
