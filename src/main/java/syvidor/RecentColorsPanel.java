package syvidor;

import java.awt.Color;

/** Recently used colours can be selected from recent colours panel. */
public final
class RecentColorsPanel extends SwatchGrid {
  /** The colour set. */
  private ColorGradient gradient;
  /** The counter for add method. */
  private int count = 0;
  /** Creates a recent colour selection panel.
  @param colors
    the recent colour set.
  @param rows
    the preferred number of rows to display.
  @param columns
    the preferred number of columns to display. */
  public RecentColorsPanel(ColorGradient colors, int rows, int columns) {
    super(colors, rows, columns);
    gradient = colors;
  }
  /** Returns the colour at the point if it has been added yet.
  @return the colour (if any). */
  public final Color colorAt(int x, int y) {
    final int index = rowAt(y)*colors.columnCount() + columnAt(x);
    return index >= 0 && index < count? super.colorAt(x, y): null;
  }
  /** Adds a recently selected colour.
  @param color
    the colour to add. */
  public final void addRecentColor(Color color) {
    // shift older colors (dropping the very last)
    int length = gradient.colors.length;
    for(int i = length; --i > 0; ) {
      gradient.colors[i] = gradient.colors[i - 1];
    }
    // the newest colour goes first
    gradient.colors[0] = color;
    if(count < length) {
      ++count;
    }
    repaint();
  }
}
