/*
 * Writes byte arrays to a file opened read-write and truncated to zero length, creating its parent
 * directories first. writeAt seeks to the given offset unless it is -1, then writes in chunks of
 * at most bufferSize bytes.
 */
package syvidor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileBuffer {

File file;
private RandomAccessFile raf = null;
long nextOffset = 0;
int bufferSize = 16 * 1024;

public FileBuffer (MovieFileWriter encoder, File file) throws IOException
{
assert (encoder != null);
assert (file != null);
this.file = file;
String dirPath;
if ((dirPath = file.getParent()) != null)
{
  	File dir = new File(dirPath);
  	dir.mkdirs();
}
try
{
	raf = new RandomAccessFile(file, "rw");
	raf.setLength(0);
}
catch (IOException e)
	{
	// Closes the file if setLength failed; raf is still null if the constructor itself threw.
	closeFile();
	throw e;
	}
}

@Override
protected void finalize()
throws Throwable
	{
	super.finalize();
	}

protected final void closeFile() throws IOException
	{
	if (raf != null)
		{
		raf.close();
		raf = null;
		}
	}

final void writeAt(byte[] data, long offset, int length)
throws IOException
	{
	// -1 means continue at the current file pointer. Example: 40000 bytes with bufferSize 16384
	// are written as 16384, 16384 and 7232.
	if (offset != -1)
	{
		raf.seek(offset);
	}
	int localPos, inc;
	localPos = 0;
        while (length > 0)
            {
            // Determine byte count for this chunk.
            if ((inc = bufferSize) > length)
                inc = length;
            // Write and update buffer offset.
            raf.write (data, localPos, inc);
            // Calculate remaining bytes.
            length -= inc;
            localPos += inc;
            }
	}

}
