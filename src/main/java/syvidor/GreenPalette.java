/*
 * A 16 x 16 swatch grid with green fixed and red and blue taking 0 or 255 at the four corners. The
 * no-argument constructor chains through the byte and char constructors to fix green at 255.
 */
package syvidor;

import java.awt.Color;

public final class GreenPalette
  extends SwatchGrid
{
    public GreenPalette()
    {
        this((byte)0);
      }

    private GreenPalette(byte byte0)
    {
        this((char)byte0);
      }

    private GreenPalette(char c)
    {
        this(255, 16, 16);
      }

    public GreenPalette(int i, int width, int height)
    {
        super(new ColorGrid(width, height,
                            new Color(255, i, 255),
                            new Color(255, i, 0),
                            new Color(0, i, 255),
                            new Color(0, i, 0)));
      }

}
