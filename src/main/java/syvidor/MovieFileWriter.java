package syvidor;

import java.io.File;
import java.io.IOException;

public abstract class MovieFileWriter
{

protected FrameSource format = null;
protected int highWater = 0;
protected int position = 0;
protected FileBuffer output = null;
private int frameCount = 0;

protected long elapsedTime = 0;

private byte[] buffer = new byte[32 * 1024];
int bufferPos;

public MovieFileWriter (File file) throws IOException
{
output = new FileBuffer(this, file);
}

@Override
protected void finalize() throws Throwable
{
super.finalize();
}


abstract public void setFormat(FrameSource type);

public final void writeFrame(byte[] image)
throws IOException
{
    // The header is written lazily on the first frame; finish does the same when no frame was
    // written.
    if (frameCount == 0)
    {
        open();
    }
    writeFrameData(image);
    frameCount += 1;
    // Per-frame time is 1000/fps milliseconds times a million, in nanoseconds; 25 fps gives
    // 40000000, and after 3 frames 120000000. It is truncated before multiplying, so rounding
    // error grows with the frame count.
    double d = (1000.0f / format.getFrameRate()) * 1000000.0f;
    elapsedTime = ((long) frameCount) * ((long) d);
}

public final void finish() throws IOException
{

    if (frameCount == 0)
    {
        open();
    }
    try
    {
        writeTrailer();
    }
    finally
    {
        output.closeFile();
    }
}

abstract protected void open () throws IOException;
abstract protected void writeTrailer () throws IOException;

/**
 * Appends one frame's data to the output.
 */
abstract protected boolean writeFrameData (byte[] pixels) throws IOException;


/**
 * Writes a buffer to the output file.
 *
 * @param  buffer  the buffer.
 * @param  size    the number of bytes to write.
 */
protected final void writeBuffer(byte[] buffer, int size)
throws IOException {
    // highWater keeps the furthest position reached, so seeking back with seek does not lose
    // it.
    if (size > 0) {
        position += size;
        if (highWater < position) {
            highWater = position;
        }
    }
    assert (buffer != null);
    assert (size > 0);
    // Enlarge the file write chunk size for large buffers.
    if (size > 16 * 1024 && output.bufferSize < 32 * 1024) {
        if (size > 64 * 1024 && output.bufferSize < 128 * 1024) {
            output.bufferSize = 128 * 1024;
        } else if (size > 32 * 1024 && output.bufferSize < 64 * 1024) {
            output.bufferSize = 64 * 1024;
        } else if (output.bufferSize < 32 * 1024) {
            output.bufferSize = 32 * 1024;
        }
    }
	output.writeAt(buffer, output.nextOffset, size);
	// -1 makes the next write continue at the file pointer unless seek sets an offset.
	output.nextOffset = -1;
    
}

protected final void seek(int streamOffset) {
		position = streamOffset;
		output.nextOffset = streamOffset;
    }

protected final void skipBytes(int count) {
		bufferPos += count;
    	position += count;
    }

protected final void writeString(String str) {
		writeBytes(str.getBytes());
    }

    /**
     * Copies a byte array into the output buffer.
     */
protected final void writeBytes(byte[] bytes) {
		// The buffer is fixed at 32 KB; going past it throws ArrayIndexOutOfBoundsException, here
		// and in the other write methods.
		System.arraycopy(bytes, 0, buffer, bufferPos, bytes.length);
		bufferPos += bytes.length;
		position += bytes.length;
    }

    /**
     * Writes an integer to the output stream.  The most significant byte is
     * written first.
     */
protected final void writeIntBE(int i) {
		buffer[bufferPos] = (byte)(i >> 24);
		buffer[bufferPos + 1] = (byte)(i >> 16);
		buffer[bufferPos + 2] = (byte)(i >> 8);
		buffer[bufferPos + 3] = (byte)i;
		bufferPos += 4;
		position += 4;
    }

    /**
     *
     * Writes an integer to the output stream.  The most significant byte is
     * written last.
     */
protected final void writeIntLE(int i) {
		buffer[bufferPos + 3] = (byte)(i >> 24);
		buffer[bufferPos + 2] = (byte)(i >>> 16);
		buffer[bufferPos + 1] = (byte)(i >>> 8);
		buffer[bufferPos] = (byte)i;
		bufferPos += 4;
		position += 4;
    }

    /**
     * Writes a short to the output stream.  The most significant byte is
     * written first.
     */
protected final void writeShortBE(short s) {
		buffer[bufferPos] = (byte)(s >> 8);
		buffer[bufferPos + 1] = (byte)s;
		bufferPos += 2;
		position += 2;
    }

    /**
     * Writes a short to the output stream.  The most significant byte is
     * written last.
     */
protected final void writeShortLE(short s) {
		buffer[bufferPos + 1] = (byte)(s >> 8);
		buffer[bufferPos] = (byte)s;
		bufferPos += 2;
		position += 2;
    }

protected final void writeByte(byte b) {
		buffer[bufferPos] = b;
		bufferPos += 1;
		position += 1;
    }

    /**
     * Writes the buffered bytes to the file; bufferPos is not reset here.
     */
protected final void flushBuffer() throws IOException
    {
	if (bufferPos > 0)
	{
	    // The write methods already advanced position, and writeBuffer adds the size again.
	    position -= bufferPos;
	    writeBuffer(buffer, bufferPos);
	}
    }


/**
 * Returns the first entry in list order that p matches, or null.
 */
protected static TypeKey findMatch(TypeKey p, TypeKey[] list)
    {
    for (int i = 0; i < list.length; i += 1)
	{
	if (p.matches (list[i]))
	    {
	    return list[i];
	    }
	}
    return null;
    }

}
