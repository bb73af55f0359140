package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.UIManager;

/** A grid of colour swatches. */
public class SwatchGrid extends JPanel {
  /** The default size of the swatches. */
  private static Dimension defaultSwatchSize;
  static {
    defaultSwatchSize = UIManager.getDimension(
      "ColorChooser.swatchesSwatchSize");
  }
  /** The default gap between the swatches. */
  private static Dimension defaultGapSize = new Dimension(1, 1);

  /** The colour structure. */
  ColorGrid colors;
  /** The preferred number of rows to display. */
  int rowCount;
  /** The preferred number of columns to display. */
  int columnCount;
  /** The selection mode; 1 draws a dark edge on each swatch. */
  private int selectionMode;
  /** The swatch size. */
  private Dimension swatchSize;
  /** The swatch gap size. */
  private Dimension gapSize;

/** Creates a swatch.
@param colors
  the colour set.
@param rows
  the preferred number of rows to display.
@param columns
  the preferred number of columns to display.
@exception NullPointerException
  if the colour set is null. */
  public SwatchGrid(ColorGradient colors, int rows, int columns) {
    this(colors, rows, columns, ATTRIBUTES);
  }
  /** Selects the private constructors. */
  private static final byte ATTRIBUTES = 0;
  /** Creates a structured colour set.
@param colors
  the colour set.
@param rows
  the preferred number of rows to display.
@param columns
  the preferred number of columns to display.
@param dummy
  unused.
@see #ATTRIBUTES
@exception NullPointerException
  if the colour set is null.
@exception IllegalArgumentException
  if the rows*columns don't match the colour set size. */
  private SwatchGrid(ColorGradient colors,
  int rows, int columns, byte dummy) {
    this(new GradientColorGrid(
      rows, columns, colors, columns),
      ATTRIBUTES);
    if(rows*columns != colors.colors.length) {
      String message = "rows*columns != structure.getSize()";
      throw new IllegalArgumentException(message);
    }
  }
/** Creates a structured colour set.
@exception NullPointerException
  if the colour structure is null. */
  public SwatchGrid(ColorGrid colors) {
    this(colors, ATTRIBUTES);
  }
  private SwatchGrid(ColorGrid colors, byte dummy) {
    super();
    this.colors = colors;
    rowCount = colors.rows.length;
    columnCount = colors.columnCount();
    selectionMode = 0;
    swatchSize = defaultSwatchSize;
    gapSize = defaultGapSize;
    setToolTipText("");
    setOpaque(true);
    setRequestFocusEnabled(false);
  }
  protected void finalize() throws Throwable {
    try {
    }
    finally {
      super.finalize();
    }
  }
  /** Returns the preferred size (determined by the row and column count,
  swatch size and gap size). */
  public Dimension getPreferredSize() {
    // We want one less gap than there are rows and columns
    int width = columnCount*(swatchSize.width + gapSize.width) - gapSize.width;
    int height = rowCount*(swatchSize.height + gapSize.height) - gapSize.height;
    return new Dimension(width, height);
  }
  /** Returns the tool tip as the string description of the colour beneath
  the cursor (if any). */
  public String getToolTipText(MouseEvent event) {
    Color color = colorAt(event.getX(), event.getY());
    if(color == null) {
      return null;
    }
    return AppUtils.describeColor(color);
  }
  /** Swatch grids never take the focus. */
  public boolean isFocusable() {
    return false;
  }
  /** The swatch grid can tell you the shape of grid it represents. */
  public String toString() {
    return getClass().getName() + ": rows=" + rowCount +
      ", columns=" + columnCount;
  }
  /** Paints the colour swatches and any required decoration. */
  protected void paintComponent(Graphics graphics) {
    graphics.setColor(getBackground());
    graphics.fillRect(0, 0, getWidth(), getHeight());
    for(int row = 0; row < rowCount; ++row) {
      for(int column = 0; column < columnCount; ++column) {
        graphics.setColor(colors.getColor(row, column));
        final int x = column*(swatchSize.width + gapSize.width);
        final int y = row*(swatchSize.height + gapSize.height);
        graphics.fillRect(x, y, swatchSize.width, swatchSize.height);
        if(selectionMode == 1) {
          graphics.setColor(Color.BLACK);
          graphics.drawLine(x + swatchSize.width - 1, y,
            x + swatchSize.width - 1, y + swatchSize.height - 1);
          graphics.drawLine(x, y + swatchSize.height - 1,
            x + swatchSize.width - 1, y + swatchSize.height - 1);
        }
      }
    }
  }
  /** Returns the number of rows. */
  public final int getRowCount() {
    return rowCount;
  }
  /** Return the column count. */
  public final int getColumnCount() {
    return columnCount;
  }
  /** Returns the swatch selection mode. */
  public final int getSelectionMode() {
    return selectionMode;
  }
  /** Returns the swatch size. */
  public final Dimension getSwatchSize() {
    return swatchSize;
  }
  /** Returns the gap size. */
  public final Dimension getGapSize() {
    return gapSize;
  }
  /** Sets the selection mode. */
  public final void setSelectionMode(int selectionMode) {
    this.selectionMode = selectionMode;
    repaint();
  }
  /** Sets the size of the swatches. */
  public final void setSwatchSize(Dimension swatchSize) {
    this.swatchSize = swatchSize;
    repaint();
  }
  /** Sets the size of the gap between the swatches. */
  public final void setGapSize(Dimension gapSize) {
    this.gapSize = gapSize;
    repaint();
  }

  public final int rowAt(int y) {
    final int row = y/(swatchSize.height + gapSize.height);
    return row >= 0 && row < rowCount? row: -1;
  }
  public final int columnAt(int x) {
    final int column = x/(swatchSize.width + gapSize.width);
    return column >= 0 && column < columnCount? column: -1;
  }
  /** Returns the colour of the swatch at the point, or null if none.
@param x
  the x coordinate to map to a column.
@param y
  the y coordinate to map to a row. */
  public Color colorAt(int x, int y) {
    final int row = rowAt(y);
    final int column = columnAt(x);
    return row == -1 || column == -1? null: colors.getColor(row, column);
  }
}
