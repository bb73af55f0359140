/*
 * Holds a fixed 16 KiB byte buffer and a write position; writeInt stores an int lowest byte first,
 * then advances position by four.
 */
package syvidor;

public final class ByteArrayWriter
{
public byte[] buffer = new byte[16 * 1024];
public int position = 0;

@Override
protected final void finalize()
throws Throwable
    {
	super.finalize();
    }

public final void writeInt(int i)
    {
    buffer [position + 3] = (byte) (i >> 24);
    buffer [position + 2] = (byte) (i >>> 16);
    buffer [position + 1] = (byte) (i >>> 8);
    buffer [position] = (byte) i;
    position += 4;
    }

}
