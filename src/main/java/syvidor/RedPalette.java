/*
 * A 16 x 16 swatch grid with red fixed and green and blue taking 0 or 255 at the four corners. The
 * no-argument constructor chains through the byte and char constructors to fix red at 255.
 */
package syvidor;

import java.awt.Color;

public final class RedPalette
  extends SwatchGrid
{
    public RedPalette()
    {
        this((byte)0);
      }

    private RedPalette(byte byte0)
    {
        this((char)byte0);
      }

    private RedPalette(char c)
    {
        this(255, 16, 16);
      }

    public RedPalette(int i, int width, int height)
    {
        super(new ColorGrid(width, height,
                            new Color(i, 255, 255),
                            new Color(i, 0, 255),
                            new Color(i, 255, 0),
                            new Color(i, 0, 0)));
      }

}
