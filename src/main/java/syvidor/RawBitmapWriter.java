/*
 * Writes uncompressed 24-bit frames into a FileSink. Each image is flattened to three bytes per
 * pixel with rows stored bottom to top, and an RgbFormat header describes that layout. The byte
 * and row buffers are reused across frames and are only reallocated when the width or size
 * changes.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

/**
 * Uncompressed video.
 */

public final class RawBitmapWriter
  extends FrameWriter
{

    public RawBitmapWriter(File file)
        throws IOException
    {
        this.pixelBytes = new byte[0];
        this.rowPixels = new int[0];
        setSink(new FileSink(file));
      }

    @Override
    protected final FrameSource
    createHeaderFor(Dimension d)
    {
        // Example: 640 x 480 gives 921,600 bytes with a row stride of 1920, and rows have no
        // padding.
        final int size = d.width * d.height * 3;
        return new RgbFormat(d,
                             size,
                             RgbFormat.DEFAULT,
                             super.frameRate,
                             24,
                             3,
                             2,
                             1,
                             3,
                             d.width * 3,
                             1,
                             -1);
      }

    /**
     * The same array is returned for every frame of a given size, so the sink must use it before
     * the next call.
     */
    @Override
    protected final byte[]
    encodeFrame(BufferedImage bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = 3 * width * height;
        if(pixelBytes.length != size)
            pixelBytes = new byte[size];
        if(rowPixels.length != width)
            rowPixels = new int[width];
        Raster raster;
        int r = height;
        // Only rasters with int transfer type are accepted, and any other image type throws.
        if((raster = bitmap.getRaster()).getTransferType() != DataBuffer.TYPE_INT)
            throw new IllegalArgumentException("Incorrect image type");
        // convert the pixel format and reverse the scanline order.
        while(--r >= 0)
        {
            raster.getDataElements(0, r, width, 1, rowPixels);
            // Image row r goes to output row height - 1 - r. In a 480-row image, for example, the
            // top row 0 lands in row 479.
            int delta = width * (height - 1 - r);
            for(int c = rowPixels.length; --c >= 0; )
            {
                int p = rowPixels[c];
                int j3 = 3 * (delta + c);
                // The lowest byte is stored first, so a packed 0x00RRGGBB pixel is written as
                // blue, green, red.
                pixelBytes[j3] =     (byte)  p;
                pixelBytes[j3 + 1] = (byte) (p >>> 8);
                pixelBytes[j3 + 2] = (byte) (p >>> 16);
              }
          }
        return pixelBytes;
      }

    private byte pixelBytes[];
    private int rowPixels[];

}
