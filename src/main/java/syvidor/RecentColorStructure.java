package syvidor;

import java.awt.Color;

final class RecentColorStructure extends ColorStructure {
  private ColorArray colors;
  private int columnCount;

  RecentColorStructure(int rows, int columns,
  ColorArray colors, int columnCount) {
    super(rows, columns);
    this.colors = colors;
    this.columnCount = columnCount;
  }

  /** Returns the colour at <var>(row, column)</var> in the structure. */
  public final Color colorAt(int row, int column) {
    return colors.colors[row*columnCount + column];
  }
}
