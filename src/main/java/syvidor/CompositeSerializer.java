package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A persistable object that reads and writes a sequence of child objects in order.
 */
public final class CompositeSerializer implements BinaryData
{ 
	/**
	 * Child streamable objects.
	 */
	private BinaryData[] children;
	
	
	/**
	 * Creates a composite serializable object.
	 * 
	 * @param children
	 */
	public CompositeSerializer(BinaryData... children)
	{
		// The varargs array is stored as given. The order of its elements fixes the stream layout.
		this.children = children;
	}
	
	/**
	 * Finalizer
	 */
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/**
	 * Reads a collection of child objects from a data input stream.
	 * 
	 * @param in data input stream
	 * @exception IOException
	 */
	@Override
	public final void readFrom(DataInput in) throws IOException
	{
		// Children are read in the same order writeTo() writes them. There is no separator between
		// children, so each child must read exactly as many bytes as it wrote.
		for (BinaryData child : children)
		{
			child.readFrom(in);
		}
	}
	
	/**
	 * Writes a collection of child objects to a data output stream.
	 * 
	 * @param out data output stream
	 * @exception IOException
	 */
	@Override
	public final void writeTo(DataOutput out) throws IOException
	{
		for (BinaryData child : children)
		{
			child.writeTo(out);
		}
	}
}
