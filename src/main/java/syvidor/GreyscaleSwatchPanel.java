package syvidor;

import java.awt.Color;

/** A small greyscale panel. */
public final
class GreyscaleSwatchPanel extends SwatchGrid {
  public GreyscaleSwatchPanel() {
    this(ATTRIBUTES);
  }
  /** Selects the private constructor. */
  private static final byte ATTRIBUTES = 0;
  /** Create default grey swatch. */
  private GreyscaleSwatchPanel(byte attributes) {
    this(ATTRIBUTE);
  }
  /** Selects the private constructor. */
  private static final char ATTRIBUTE = 0;
  /** Create grey swatch of 16 by 16 greys from black to white.
  @param attribute unused. */
  private GreyscaleSwatchPanel(char attribute) {
    this(16, 16, 0, 255);
  }
  /** Create greyscale swatch.
  @param rows the number of rows.
  @param columns the number of columns.
  @param greyMin the minimum value (0..255) for {@linkplain Color grey}.
  @param greyMax the maximum value (0..255) for {@linkplain Color grey}. */
  public GreyscaleSwatchPanel(int rows, int columns, int greyMin, int greyMax) {
    super(new ColorGradient(rows*columns,
      new Color(greyMax, greyMax, greyMax),
      new Color(greyMin, greyMin, greyMin)),
    rows, columns);
  }
}
