package syvidor;

import java.awt.Color;

/** A palette of colours at several intensities. */
public final
class ColorPalettePanel extends SwatchGrid {

/** Creates default colour swatch with 6 colour intensities. */
  public ColorPalettePanel() {
    this(ATTRIBUTES);
  }
/** Selects the private constructor. */
  private static final byte ATTRIBUTES = 0;
/** Create colour swatch.
@param attributes unused. */
  private ColorPalettePanel(byte attributes) {
    this(ATTRIBUTE);
  }
/** Selects the private constructor. */
  private static final char ATTRIBUTE = 0;
/** Create default colour swatch.
@param attribute unused. */
  private ColorPalettePanel(char attribute) {
    this(6, 255, 255, 255);
  }
  private int intensities;
/** Returns the number of intensities if it is at least 2. */
  private static int checkIntensities(int intensities) {
    if(intensities < 2) {
      throw new IllegalArgumentException("intensities < 2");
    }
    return intensities;
  }
/** Creates colour swatch.
@param intensities
  the number of intensities (row count
  is 2*intensities-1 and column count is 6*(intensities-1)).
@param redMax
  the red scale.
@param greenMax
  the green scale.
@param blueMax
  the blue scale.
@exception IllegalArgumentException
  if the number of intensities is less than 2. */
  public ColorPalettePanel(int intensities, int redMax, int greenMax, int blueMax) {
    super(new ColorGrid(2*checkIntensities(intensities) - 1, 6*(intensities - 1)));
    this.intensities = intensities;
    this.redMax = redMax;
    this.greenMax = greenMax;
    this.blueMax = blueMax;
    final int rows = rowCount, columns = columnCount;
    for(int row = 0; row < rows; ++row) {
      for(int column = 0; column < columns; ++column) {
        int red = 0, green = 0, blue = 0;
        final int intensity = intensities - 1;
        red += redMax*intensityAt(row, (column + intensity + columns/3)%columns)/intensity;
        green += greenMax*intensityAt(row, (column + intensity)%columns)/intensity;
        blue += blueMax*intensityAt(row, (column + intensity + 2*columns/3)%columns)/intensity;
        Color color = new Color(red, green, blue);
        colors.rows[row].colors[column] = color;
      }
    }
  }
/** Returns the defined number of colour intensities. */
  public final int getIntensities() {
    return intensities;
  }
/** Returns the default minimum red value. */
  public static int defaultRed() {
    return 0;
  }
/** Returns the red scale. */
  public final int getRed() {
    return redMax;
  }
  private int redMax;
/** Returns the default minimum green value. */
  public static int defaultGreen() {
    return 0;
  }
/** Returns the green scale. */
  public final int getGreen() {
    return greenMax;
  }
  private int greenMax;
/** Returns the default minimum blue value. */
  public static int defaultBlue() {
    return 0;
  }
/** Returns the blue scale. */
  public final int getBlue() {
    return blueMax;
  }
  private int blueMax;
/** Maps from panel coordinates to intensity level. */
  private int intensityAt(int row, int column) {
    final int rows = rowCount, columns = columnCount;
    final int stride = rows, level = rows - row - 1;
    if(level == 0) {
      return 0;
    }
    else if(level < intensities) {
      if(column < stride) {
        return 0;
      }
      else if(column < stride + level) {
        return column - stride + 1;
      }
      else if(column <= columns - level) {
        return level;
      }
      else {
        return columns - column;
      }
    }
    else if(level < rows - 1) {
      if(column < stride + level - intensities) {
        return level - intensities + 1;
      }
      else if(column < stride + intensities - 1) {
        return column - stride + 1;
      }
      else if(column < 2*stride + intensities - 2) {
        return intensities - 1;
      }
      else if(column < columns + intensities - level) {
        return columns - column;
      }
      else {
        return level - intensities + 1;
      }
    }
    else {
      return intensities - 1;
    }
  }
}
