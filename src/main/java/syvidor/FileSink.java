package syvidor;

import java.io.File;
import java.io.IOException;

/**
 * Writes the frames of a movie into an AVI (RIFF) file: the header from the frame format, one
 * chunk per frame in the movi list, then the idx1 index. JPEG frames are stored as Motion JPEG
 * ("00dc" chunks), any other format as uncompressed bottom-up 24-bit DIB frames ("00db"). The
 * sizes and the frame count are written as 0 first and filled in by writeTrailer.
 */
public final class FileSink extends MovieFileWriter
{
	/** File offsets of the fields patched at the end (see the layout in open). */
	private static final int RIFF_SIZE = 4, AVIH_TOTAL_FRAMES = 48, STRH_LENGTH = 140, MOVI_SIZE = 216, MOVI_START = 220;

	/** Offset of each frame chunk from the "movi" tag, and its data size. */
	private int[] chunkOffsets = new int[256];
	private int[] chunkSizes = new int[256];
	private int chunkCount = 0;

	public FileSink(File file) throws IOException
	{
		super(file);
	}

	@Override
	public final void setFormat(FrameSource type)
	{
		this.format = type;
	}

	private boolean isJpeg()
	{
		return format != null && "jpeg".equalsIgnoreCase(format.name);
	}

	/** Writes the RIFF, hdrl and movi headers; the movi chunks start at offset 224. */
	@Override
	protected final void open() throws IOException
	{
		int width = 0, height = 0;
		if (format != null && format.getDimension() != null)
		{
			width = format.getDimension().width;
			height = format.getDimension().height;
		}
		float fps = (format != null) ? format.getFrameRate() : 0;
		int rate = Math.round(fps * 1000);
		int frameSize = width * height * 3;

		writeString("RIFF");
		writeIntLE(0);							// RIFF size, patched
		writeString("AVI ");
		writeString("LIST");
		writeIntLE(192);
		writeString("hdrl");
		writeString("avih");
		writeIntLE(56);
		writeIntLE((int) Math.round(1000000.0 / fps));	// microseconds per frame
		writeIntLE(Math.round(frameSize * fps));		// max bytes per second
		writeIntLE(0);							// padding granularity
		writeIntLE(0x10);						// AVIF_HASINDEX
		writeIntLE(0);							// total frames, patched
		writeIntLE(0);							// initial frames
		writeIntLE(1);							// streams
		writeIntLE(frameSize);					// suggested buffer size
		writeIntLE(width);
		writeIntLE(height);
		for (int i = 0; i < 4; i++)
			writeIntLE(0);
		writeString("LIST");
		writeIntLE(116);
		writeString("strl");
		writeString("strh");
		writeIntLE(56);
		writeString("vids");
		writeString(isJpeg() ? "MJPG" : "DIB ");
		writeIntLE(0);							// flags
		writeShortLE((short) 0);				// priority
		writeShortLE((short) 0);				// language
		writeIntLE(0);							// initial frames
		writeIntLE(1000);						// scale: rate / scale = frames per second
		writeIntLE(rate);
		writeIntLE(0);							// start
		writeIntLE(0);							// length in frames, patched
		writeIntLE(frameSize);					// suggested buffer size
		writeIntLE(-1);							// quality: default
		writeIntLE(0);							// sample size: varies
		writeShortLE((short) 0);
		writeShortLE((short) 0);
		writeShortLE((short) width);
		writeShortLE((short) height);
		writeString("strf");
		writeIntLE(40);
		writeIntLE(40);							// BITMAPINFOHEADER size
		writeIntLE(width);
		writeIntLE(height);						// positive: rows run bottom-up
		writeShortLE((short) 1);				// planes
		writeShortLE((short) 24);				// bits per pixel
		if (isJpeg())
			writeString("MJPG");
		else
			writeIntLE(0);						// BI_RGB
		writeIntLE(frameSize);
		writeIntLE(0);
		writeIntLE(0);
		writeIntLE(0);
		writeIntLE(0);
		writeString("LIST");
		writeIntLE(0);							// movi size, patched
		writeString("movi");
		flush();
	}

	@Override
	protected final boolean writeFrameData(byte[] pixels) throws IOException
	{
		int size = (pixels != null) ? pixels.length : 0;
		if (chunkCount == chunkOffsets.length)
		{
			chunkOffsets = java.util.Arrays.copyOf(chunkOffsets, 2 * chunkCount);
			chunkSizes = java.util.Arrays.copyOf(chunkSizes, 2 * chunkCount);
		}
		chunkOffsets[chunkCount] = position - MOVI_START;
		chunkSizes[chunkCount] = size;
		chunkCount++;

		writeString(isJpeg() ? "00dc" : "00db");
		writeIntLE(size);
		flush();
		if (size > 0)
			writeBuffer(pixels, size);
		// Chunks start on even offsets.
		if ((size & 1) != 0)
		{
			writeByte((byte) 0);
			flush();
		}
		return true;
	}

	/** Appends the idx1 index, then fills in the sizes and counts left as 0 by open. */
	@Override
	protected final void writeTrailer() throws IOException
	{
		int moviEnd = position;
		writeString("idx1");
		writeIntLE(16 * chunkCount);
		for (int i = 0; i < chunkCount; i++)
		{
			writeString(isJpeg() ? "00dc" : "00db");
			writeIntLE(0x10);					// AVIIF_KEYFRAME
			writeIntLE(chunkOffsets[i]);
			writeIntLE(chunkSizes[i]);
			// The write buffer holds 32 KB, so the index goes out in parts.
			if (bufferPos > 16 * 1024)
				flush();
		}
		flush();
		int fileEnd = position;

		patch(RIFF_SIZE, fileEnd - 8);
		patch(MOVI_SIZE, moviEnd - (MOVI_SIZE + 4));
		patch(AVIH_TOTAL_FRAMES, chunkCount);
		patch(STRH_LENGTH, chunkCount);
	}

	private void patch(int offset, int value) throws IOException
	{
		seek(offset);
		writeIntLE(value);
		flush();
	}

	/** Writes the buffered bytes and empties the buffer. */
	private void flush() throws IOException
	{
		flushBuffer();
		bufferPos = 0;
	}
}
