/*
 * Writes each frame as a JPEG at the writer's quality into a FileSink. Its header names "jpeg" and
 * carries the current frame size and frame rate.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class JpegAviWriter
  extends FrameWriter
{

    public JpegAviWriter(File file)
        throws IOException
    {
        setSink(new FileSink(file));
      }

    @Override
    protected final FrameSource createHeaderFor(Dimension d)
    {
        // The header takes the frameRate in effect when a size first appears, so the rate must be
        // set before the first frame.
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
            // On an IOException the stack trace is printed and the method returns null.
            AppUtils.writeJpeg(image, super.quality, out);
            data = out.toByteArray();
            out.close();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return data;
      }

}
