/*
 * Base for the movie writers. writeFrame stamps the optional watermark onto each image and sends a
 * new format header to the sink when the frame size changes. It then passes the bytes from the
 * subclass's encodeFrame to the sink and counts the frame. Subclasses supply the header and the
 * encoding, and setSink must run before the first frame.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

public abstract class FrameWriter
{

    @Override
    protected void finalize() throws Throwable
        { super.finalize(); }

    /**
     * Resetting frameCount matters because MovieSaveTask reads it for the progress text.
     */
    public final void setSink(MovieFileWriter output)
    {
        sink = output;
        frameCount = 0;
      }

    public final void writeFrame(BufferedImage image)
        throws IOException
    {
        int w = image.getWidth();
        int h = image.getHeight();
        // draw the logo in the bottom right corner, inset by its smaller side.
        if(watermark != null)
        {
            // Example: a 100 x 40 logo on a 640 x 480 frame gives m = 40 and is drawn at (500,
            // 400). The logo is drawn into the caller's image itself.
            int imgWidth  = watermark.getWidth(null);
            int imgHeight = watermark.getHeight(null);
            int m = Math.min(imgWidth, imgHeight);
            Graphics g2d = image.createGraphics();
            g2d.drawImage(watermark, w - imgWidth - m, h - imgHeight - m, null);
            g2d.dispose();
          }
        // a new header is sent whenever the frame size changes.
        if(header == null ||
           header.getDimension().getWidth() != w ||
           header.getDimension().getHeight() != h)
        {
            // The header is cached, so frames of unchanged size skip setFormat.
            header = createHeaderFor(new Dimension(w, h));
            sink.setFormat(header);
          }
        byte data[] = encodeFrame(image);
        sink.writeFrame(data);
        frameCount++;
      }

    protected abstract FrameSource createHeaderFor(Dimension d);

    protected abstract byte[] encodeFrame(BufferedImage image);

    /**
     * frameRate and quality start at 24 and 0.95 from the initializer below, and MovieSaveTask
     * overwrites both before any frame. quality is a fraction between 0 and 1.
     */
    float frameRate;
    float quality;
    Image watermark;
    MovieFileWriter sink;
    int frameCount;

    {
        frameRate = 24.0F;
        quality = 0.95F;
        watermark = null;
      }

    // cache.
    private FrameSource header;

}
