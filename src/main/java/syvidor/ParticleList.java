package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A list of timed states with a capacity.  When the capacity is reached, adding an item drops one from the other
 * end.
 */
public final class ParticleList implements Streamable, Transform, Visitor, Cloneable, Iterable
{
	/**
	 * Maximum amount of elements.
	 */
	private int capacity;
	/**
	 * The stored states.
	 */
	private LinkedList items;

	/**
	 * Creates a new empty list with defaults.
	 */
	public ParticleList()
	{
		this((byte)0);
	}

	private ParticleList(byte t)
	{
		this.items = new LinkedList();
		this.capacity = 50;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final boolean equals(Object that)
	{
		if (that != null && this.getClass() == that.getClass()) {
			ParticleList p = (ParticleList)that;
			if (this.items.size() != p.items.size()) return false;
			Iterator i = this.iterator();
			Iterator j = p.iterator();
			while (i.hasNext() && j.hasNext()) if (!((TimedState)i.next()).equals(j.next())) return false;
			return true;
		} else return false;
	}

	@Override
	public final int hashCode()
	{
		// The states keep identity hash codes, so only the size, which equals also compares, is hashed.
		return this.items.size();
	}

	@Override
	public final String toString()
	{
		return this.getClass().getName() + ": size=" + this.items.size();
	}

	@Override
	public final Object clone()
	{
		try {
			ParticleList result = (ParticleList)super.clone();
			result.items = (LinkedList)this.items.clone();
			result.items.clear();
			Iterator i = this.iterator();
			while (i.hasNext()) result.items.add((TimedState)((TimedState)i.next()).clone());
			return result;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	public final ParticleList assign(ParticleList that)
	{
		this.capacity = that.capacity;
		int t = that.items.size();
		while (this.items.size() > t) this.items.removeLast();
		while (this.items.size() < t) this.items.addFirst(new DoubleTimedState());
		Iterator i = this.iterator();
		Iterator j = that.iterator();
		while (i.hasNext() && j.hasNext()) ((TimedState)i.next()).transform(j.next());
		return this;
	}

	public final Iterator iterator()
	{
		return this.items.iterator();
	}

	public final void visit(RotationMatrix r)
	{
		for (TimedState k : (Iterable<TimedState>)this) k.visit(r);
	}

	public final void visit(Vector33 v)
	{
		for (TimedState k : (Iterable<TimedState>)this) k.visit(v);
	}

	public final void visit(AffineTransform2 af)
	{
		for (TimedState k : (Iterable<TimedState>)this) k.visit(af);
	}

	public final void visit(MutableDouble d)
	{
		for (TimedState k : (Iterable<TimedState>)this) k.visit(d);
	}

	public final void read(DataInput instream) throws IOException
	{
		byte t = instream.readByte();
		if (t == 1) {
			int c = instream.readInt();
			this.capacity = c;
			while (this.items.size() > c) this.items.removeLast();
			this.items.clear();
			int s = instream.readInt();
			for (int i = 0; i < s; i++) {
				DoubleTimedState k = new DoubleTimedState(instream);
				if (this.isFull()) this.items.removeFirst();
				this.items.addLast(k);
			}
		} else throw new UnknownRecordException(t);
	}

	public final void write(DataOutput outstream) throws IOException
	{
		outstream.writeByte(1);
		outstream.writeInt(this.capacity);
		outstream.writeInt(this.items.size());
		for (TimedState k : (Iterable<TimedState>)this) k.write(outstream);
	}

	private boolean isEmpty()
	{
		return this.items.size() == 0 ? true : false;
	}

	private boolean isFull()
	{
		return this.items.size() >= this.capacity ? true : false;
	}

	/**
	 * Peeks the first item in the list.
	 * @return First item, or null if the list is empty.
	 */
	public final TimedState peek()
	{
		return this.isEmpty() ? null : (TimedState)this.items.getFirst();
	}

	public final double peekValue()
	{
		return this.isEmpty() ? Double.NaN : ((TimedState)this.items.getFirst()).getTime();
	}

	public final void clear()
	{
		this.items.clear();
	}

	/**
	 * Inserts an item at the front.  If the list is full, the last item is removed first.
	 * @param s Item to insert.
	 * @return The removed last item, or null if none was removed.
	 */
	public final TimedState push(TimedState s)
	{
		TimedState f = null;
		if (this.isFull()) f = (TimedState)this.items.removeLast();
		this.items.addFirst(s);
		return f;
	}

	public final void add(double t, Position r, Vector3 v)
	{
		TimedState s;
		if (this.isFull()) {
			s = (TimedState)this.items.removeFirst();
			s.setTime(t);
			s.setPosition(r);
			s.setVelocity(v);
		} else s = new DoubleTimedState(t, r, v);
		this.items.addLast(s);
	}

	public final Object transform(Object that)
	{
		return this.assign((ParticleList)that);
	}
}
