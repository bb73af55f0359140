package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 *
 * This class writes a series of JPEG images into a single
 * `.mov' file.
 */

public final class JpegQuickTimeWriter
  extends FrameWriter
{

    /**
     * Encodes frames the same way as JpegAviWriter, but through a FileSource sink.
     */
    public JpegQuickTimeWriter(File file)
        throws IOException
    {
        setSink(new FileSource(file));
      }

    @Override
    protected final FrameSource createHeaderFor(Dimension d)
    {
        return new FrameSource("jpeg",
                                       d,
                                       -1,
                                       FrameSource.DEFAULT,
                                       super.frameRate);
      }

    @Override
    protected final byte[] encodeFrame(BufferedImage image)
    {
        byte data[] = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            // quality is a 0 to 1 fraction taken from the slider percentage.
            AppUtils.writeJpeg(image, quality, out);
            data = out.toByteArray();
            out.close();
        }
        catch(IOException ioexception)
        {
            // On an encoding error the trace is printed and null is returned, and FrameWriter
            // still passes that null on.
            ioexception.printStackTrace();
        }
        return data;
      }

}
