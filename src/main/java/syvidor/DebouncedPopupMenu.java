package syvidor;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Prevents a popup's toggle button from immediately popping the popup up again.
 */

final class DebouncedPopupMenu extends JPopupMenu
{
    private long hideTime;

    public final void setVisible(boolean b)
    {
        // The time is recorded only on a visible-to-hidden change.
        if (isVisible() && ! b) hideTime = System.currentTimeMillis();
        super.setVisible(b);
    }

    public final void show(Component component, int x, int y)
    {
        // Show requests within 500 ms of hiding are ignored, so the click that dismissed the menu
        // does not reopen it.
        if (System.currentTimeMillis() > hideTime + 500) super.show(component, x, y);
    }
}
