package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

/**
 * Frame writer for encoding RGB data.
 */
public final class RgbImageEncoder extends FrameWriter
	{ 
	/** A byte array used to store the RGB pixel data for one frame. */
	private byte[] pixelBytes = new byte[0];
	/** An int array used to fetch a row of pixel data from the Java image. */
	private int[] rowPixels = new int[0];
	
/**
 * Create an RgbImageEncoder that will write frames to a file.
 *
 * @param file a File to write frames to
 * @throws IOException if the file could not be opened for writing
 */
 
public RgbImageEncoder (File file) throws IOException
	{
	// Frames go to the given file through a FileSource sink.
	setSink (new FileSource (file));
	}


@Override
protected final FrameSource createHeaderFor (Dimension imageDimension)
	{
	// A frame holds three bytes per pixel with rows width*3 bytes apart; 640x480 gives 921600
	// bytes and a 1920-byte row.
	return new RgbFormat (imageDimension, 
		imageDimension.width * imageDimension.height * 3, RgbFormat.type,
		super.frameRate,
		24, 1, 2, 3, 3, imageDimension.width * 3, 0, -1);
	}


@Override
protected final byte[] encodeFrame (BufferedImage image)
	{
	int row, pix, byteOffset, pixelOffset;
	int rgb;
	Raster raster;
	int width = image.getWidth();
	int height = image.getHeight();
	
	// The same array is reused and returned on every call, so its contents must be consumed before
	// the next frame is encoded.
	byte[] pixelBytes = this.pixelBytes;
	int rowSize = width * 3;
	// Reallocate frame buffer and data fetch buffer if image size changed.
	if (pixelBytes.length != rowSize * height)
		pixelBytes = this.pixelBytes = new byte[rowSize * height];
	if (rowPixels.length != width)
		rowPixels = new int[width];
	// Read after the reallocation above so the local matches the field.
	int[] rowPixels = this.rowPixels;
	// Convert RGB pixel data.  Only integer pixel data is supported.
	if ((raster = image.getRaster()).getTransferType() == DataBuffer.TYPE_INT)
		{
		// Convert rows, in reverse order, from packed int pixels to RGB bytes.
		for (row = height; --row >= 0;)
			{
			raster.getDataElements (0, row, width, 1, rowPixels);
			// Write row of RGB pixels.
			byteOffset = 3 * ((pixelOffset = row * width) + rowPixels.length);
			for (pix = rowPixels.length; --pix >= 0;)
				{
				rgb = rowPixels [pix];
				// Packed 0xRRGGBB becomes R, G, B bytes; bits above 23 are dropped.
				pixelBytes [byteOffset -= 3] = (byte) (rgb >>> 16);
				pixelBytes [byteOffset + 1] = (byte) (rgb >>> 8);
				pixelBytes [byteOffset + 2] = (byte) (rgb);
				}
			}
		}
	else
		throw new IllegalArgumentException ("Incorrect image type");
	// Return the frame data.
	return pixelBytes;
	}

}
