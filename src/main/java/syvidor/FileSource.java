package syvidor;

import java.io.File;
import java.io.IOException;

/**
 * Writes the frames of a movie into a QuickTime (.mov) file: an mdat atom holding the frames one
 * after the other, then a moov atom with one video track whose sample tables give each frame's
 * size and offset. JPEG frames are stored as "jpeg" samples, any other format as top-down 24-bit
 * "raw " samples. Every frame lasts 1000 units of a time scale of 1000 times the frame rate.
 */
public final class FileSource extends MovieFileWriter
{
	/** Duration of one frame in time-scale units. */
	private static final int FRAME_DURATION = 1000;

	/** Offset of each frame in the file, and its size. */
	private int[] sampleOffsets = new int[256];
	private int[] sampleSizes = new int[256];
	private int sampleCount = 0;

	public FileSource(File file) throws IOException
	{
		super(file);
	}

	@Override
	public final void setFormat(FrameSource type)
	{
		this.format = type;
	}

	/** Starts the mdat atom; its size is filled in by writeTrailer. */
	@Override
	protected final void open() throws IOException
	{
		writeIntBE(0);
		writeString("mdat");
		flush();
	}

	@Override
	protected final boolean writeFrameData(byte[] pixels) throws IOException
	{
		int size = (pixels != null) ? pixels.length : 0;
		if (sampleCount == sampleOffsets.length)
		{
			sampleOffsets = java.util.Arrays.copyOf(sampleOffsets, 2 * sampleCount);
			sampleSizes = java.util.Arrays.copyOf(sampleSizes, 2 * sampleCount);
		}
		sampleOffsets[sampleCount] = position;
		sampleSizes[sampleCount] = size;
		sampleCount++;
		if (size > 0)
			writeBuffer(pixels, size);
		return true;
	}

	/** Appends the moov atom, then writes the size of the mdat atom. */
	@Override
	protected final void writeTrailer() throws IOException
	{
		int mdatSize = position;
		int width = 0, height = 0;
		if (format != null && format.getDimension() != null)
		{
			width = format.getDimension().width;
			height = format.getDimension().height;
		}
		int timeScale = Math.round(((format != null) ? format.getFrameRate() : 0) * FRAME_DURATION);
		int duration = sampleCount * FRAME_DURATION;
		boolean jpeg = format != null && "jpeg".equalsIgnoreCase(format.name);

		int stsz = 20 + 4 * sampleCount, stco = 16 + 4 * sampleCount;
		int stbl = 8 + 102 + 24 + 28 + stsz + stco;
		int minf = 8 + 20 + 33 + 36 + stbl;
		int mdia = 8 + 32 + 33 + minf;
		int trak = 8 + 92 + mdia;
		int moov = 8 + 108 + trak;

		atom(moov, "moov");
		atom(108, "mvhd");
		writeIntBE(0);							// version and flags
		writeIntBE(0);							// creation time
		writeIntBE(0);							// modification time
		writeIntBE(timeScale);
		writeIntBE(duration);
		writeIntBE(0x00010000);					// preferred rate 1.0
		writeShortBE((short) 0x0100);			// preferred volume 1.0
		for (int i = 0; i < 10; i++)
			writeByte((byte) 0);
		writeMatrix();
		for (int i = 0; i < 6; i++)
			writeIntBE(0);						// preview, poster, selection and current times
		writeIntBE(2);							// next track ID

		atom(trak, "trak");
		atom(92, "tkhd");
		writeIntBE(0x0000000F);					// enabled, in movie, in preview, in poster
		writeIntBE(0);
		writeIntBE(0);
		writeIntBE(1);							// track ID
		writeIntBE(0);
		writeIntBE(duration);
		writeIntBE(0);
		writeIntBE(0);
		writeShortBE((short) 0);				// layer
		writeShortBE((short) 0);				// alternate group
		writeShortBE((short) 0);				// volume
		writeShortBE((short) 0);
		writeMatrix();
		writeIntBE(width << 16);				// 16.16 fixed point
		writeIntBE(height << 16);

		atom(mdia, "mdia");
		atom(32, "mdhd");
		writeIntBE(0);
		writeIntBE(0);
		writeIntBE(0);
		writeIntBE(timeScale);
		writeIntBE(duration);
		writeShortBE((short) 0);				// language
		writeShortBE((short) 0);				// quality
		handler("mhlr", "vide");

		atom(minf, "minf");
		atom(20, "vmhd");
		writeIntBE(0x00000001);
		writeShortBE((short) 0x0040);			// graphics mode: dither copy
		writeShortBE((short) 0x8000);
		writeShortBE((short) 0x8000);
		writeShortBE((short) 0x8000);
		handler("dhlr", "alis");
		atom(36, "dinf");
		atom(28, "dref");
		writeIntBE(0);
		writeIntBE(1);
		atom(12, "alis");
		writeIntBE(0x00000001);					// the data is in this file

		atom(stbl, "stbl");
		atom(102, "stsd");
		writeIntBE(0);
		writeIntBE(1);
		writeIntBE(86);
		writeString(jpeg ? "jpeg" : "raw ");
		for (int i = 0; i < 6; i++)
			writeByte((byte) 0);
		writeShortBE((short) 1);				// data reference index
		writeShortBE((short) 0);				// version
		writeShortBE((short) 0);				// revision level
		writeIntBE(0);							// vendor
		writeIntBE(0);							// temporal quality
		writeIntBE(jpeg ? 512 : 0);				// spatial quality
		writeShortBE((short) width);
		writeShortBE((short) height);
		writeIntBE(0x00480000);					// 72 dpi
		writeIntBE(0x00480000);
		writeIntBE(0);							// data size
		writeShortBE((short) 1);				// frames per sample
		String name = jpeg ? "Photo - JPEG" : "None";
		writeByte((byte) name.length());		// compressor name, a Pascal string in 32 bytes
		writeString(name);
		for (int i = name.length() + 1; i < 32; i++)
			writeByte((byte) 0);
		writeShortBE((short) 24);				// depth
		writeShortBE((short) -1);				// no colour table
		atom(24, "stts");
		writeIntBE(0);
		writeIntBE(1);
		writeIntBE(sampleCount);
		writeIntBE(FRAME_DURATION);
		atom(28, "stsc");
		writeIntBE(0);
		writeIntBE(1);
		writeIntBE(1);							// from chunk 1 on
		writeIntBE(1);							// one sample per chunk
		writeIntBE(1);							// sample description 1
		atom(stsz, "stsz");
		writeIntBE(0);
		writeIntBE(0);							// sizes differ: table follows
		writeIntBE(sampleCount);
		for (int i = 0; i < sampleCount; i++)
		{
			writeIntBE(sampleSizes[i]);
			// The write buffer holds 32 KB, so the tables go out in parts.
			if (bufferPos > 16 * 1024)
				flush();
		}
		atom(stco, "stco");
		writeIntBE(0);
		writeIntBE(sampleCount);
		for (int i = 0; i < sampleCount; i++)
		{
			writeIntBE(sampleOffsets[i]);
			if (bufferPos > 16 * 1024)
				flush();
		}
		flush();

		seek(0);
		writeIntBE(mdatSize);
		flush();
	}

	private void atom(int size, String type)
	{
		writeIntBE(size);
		writeString(type);
	}

	/** A handler reference atom of 33 bytes with an empty name. */
	private void handler(String componentType, String subtype)
	{
		atom(33, "hdlr");
		writeIntBE(0);
		writeString(componentType);
		writeString(subtype);
		writeIntBE(0);							// manufacturer
		writeIntBE(0);							// flags
		writeIntBE(0);							// flags mask
		writeByte((byte) 0);					// name
	}

	/** The identity transformation matrix. */
	private void writeMatrix()
	{
		int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
		for (int i = 0; i < matrix.length; i++)
			writeIntBE(matrix[i]);
	}

	/** Writes the buffered bytes and empties the buffer. */
	private void flush() throws IOException
	{
		flushBuffer();
		bufferPos = 0;
	}
}
