package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/** A solid arrow pointing in one direction. */
final
class ArrowPanel extends JPanel {
  private Dimension size;
  private int totalWidth;
  private int tipWidth;
  private int baseWidth;
  private int shaftLength;
  private int halfBase;
  private Color color;
  private int[] xPoints = new int[7], yPoints = new int[7];
/** Creates a two dimensional marker.
@param size
  the size of the panel.
@param color
  the colour of the arrow. */
  public ArrowPanel(Dimension size, Color color) {
    super();
    this.size = size;
    totalWidth = 22;
    tipWidth = 8;
    baseWidth = 2*tipWidth - 1;
    shaftLength = totalWidth - tipWidth;
    halfBase = baseWidth/2;
    if(MathUtil.isEven(halfBase)) {
      ++halfBase;
    }
    this.color = color;
    repaint();
    setPreferredSize(size);
  }
  protected final void finalize() throws Throwable {
    try {
    }
    finally {
      super.finalize();
    }
  }
/** Paints the arrow, centred in the panel, pointing right. */
  protected final void paintComponent(Graphics graphics) {
    graphics.setColor(color);
    // the polygon is drawn in the +ive axis of the panel
    // then it is shifted to the centre of the panel...
    xPoints[0] = 0;
    xPoints[1] = shaftLength;
    xPoints[2] = shaftLength;
    xPoints[3] = totalWidth;
    xPoints[4] = shaftLength;
    xPoints[5] = shaftLength;
    xPoints[6] = 0;
    yPoints[0] = -halfBase/2;
    yPoints[1] = -halfBase/2;
    yPoints[2] = -baseWidth/2;
    yPoints[3] = 0;
    yPoints[4] = (baseWidth + 1)/2;
    yPoints[5] = (halfBase + 1)/2;
    yPoints[6] = (halfBase + 1)/2;
    // ...by computing the total offset
    int xOffset = size.width - totalWidth >>> 1;
    int yOffset = size.height >>> 1;
    for(int i = xPoints.length; --i >= 0; ) {
      xPoints[i] += xOffset;
      yPoints[i] += yOffset;
    }
    graphics.fillPolygon(xPoints, yPoints, 7);
  }
}
