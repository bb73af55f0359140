package syvidor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Glass pane that draws a boxed text message in the
 * middle of the frame.
 */

final class StatusOverlay
    extends JPanel
{

    public StatusOverlay(AppFrame menu)
    {
        this.frame = menu;
        text = "";
        // use the standard label font.
        setFont(UIManager.getFont("Label.font"));
        // make this panel transparent but have the thing
        // drawn.
        setOpaque(false);
      }

    @Override
    protected final void finalize() throws Throwable
        { super.finalize(); }

    @Override
    public final String toString()
        { return this.getClass().getName(); }

    @Override
    protected final void paintComponent(Graphics gc)
    {
        int y1, y2, x1, x2;
        // The 220 x 50 box is centred on the menu, not on this panel. Width 1000 gives x1 = 390.
        // For a menu narrower than 220, the signed shift gives a negative offset and the box stays centred.
        x1 = (frame.getWidth() - (x2 = 220)) >> 1;
        y1 = (frame.getHeight() - (y2 = 50)) >> 1;
        gc.setColor(Color.black);
        gc.fillRect(x1, y1, x2, y2);
        gc.setColor(Color.white);
        // Insetting by one pixel leaves a one-pixel black border around a 218 x 48 white box.
        x1++; x2 -= 2;
        y1++; y2 -= 2;
        gc.fillRect(x1, y1, x2, y2);
        gc.setColor(Color.black);
        // The baseline sits 19 px in and 4 px below the vertical middle.
        gc.drawString(text, x1 + 19, y1 + (y2 >>> 1) + 4);
      }

    public final void setText(String text)
    {
        this.text = text;
        repaint();
      }

    private String text;
    private AppFrame frame;

}
