package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/** Panel for displaying a solid colour patch. */
final class ColorSwatchPanel extends JPanel {
  /** The size of the colour swatches. */
  private Dimension size;
  /** The colour of the colour swatch. */
  private Color color;
/** Creates a colour swatch.
@param size
  the preferred size of the panel.
@param color
  the colour to be displayed in the panel. */
  public ColorSwatchPanel(Dimension size, Color color) {
    super();
    this.size = size;
    setColor(color);
    setPreferredSize(size);
  }
  protected final void finalize() throws Throwable {
    try {
    }
    finally {
      super.finalize();
    }
  }
/** Fill panel with its colour. */
  protected final void paintComponent(Graphics graphics) {
    graphics.setColor(color);
    graphics.fillRect(0, 0, size.width, size.height);
  }
  /** Sets the colour and its tool tip.
  @param color
    the colour to be displayed in the panel. */
  public final void setColor(Color color) {
    this.color = color;
    setToolTipText(AppUtils.describeColor(color));
    repaint();
  }
}
