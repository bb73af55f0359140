package syvidor;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
   A popup menu that ignores requests to show it within 500 milliseconds
   after it was hidden.
  */

final class DelayedPopupMenu extends JPopupMenu
{
    private long lastHiddenTime;

    public final void setVisible(boolean visible)
    {
        if (isVisible() && !visible)
            lastHiddenTime = System.currentTimeMillis();

        super.setVisible(visible);
    } // setVisible()

    public final void show(Component c, int x, int y)
    {
        if ((System.currentTimeMillis() - lastHiddenTime) > 500)
            super.show(c, x, y);
    } // show()

} // DelayedPopupMenu
