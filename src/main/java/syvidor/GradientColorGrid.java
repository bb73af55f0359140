/*
 * Serves a grid's colours from a gradient's flat colour array, row by row: with columnCount 5,
 * cell (2, 3) reads entry 13.
 */
package syvidor;

import java.awt.Color;

final class GradientColorGrid extends ColorGrid {
  private ColorGradient colors;
  private int columnCount;

  GradientColorGrid(int rows, int columns,
  ColorGradient colors, int columnCount) {
    super(rows, columns);
    this.colors = colors;
    this.columnCount = columnCount;
  }

  /** Returns the colour at <var>(row, column)</var> in the structure. */
  public final Color getColor(int row, int column) {
    return colors.colors[row*columnCount + column];
  }
}
