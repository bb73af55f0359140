/*
 * Selects the color under a press on the recent-colors panel; unlike the grid handlers, it does
 * not add the color back to the recent list.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final
class RecentSwatchMouseHandler extends MouseAdapter
{
    private ColorSwatchesChooserPanel chooser;

    RecentSwatchMouseHandler(final ColorSwatchesChooserPanel the)
    {
        chooser = the;
    }

    public final void
    mousePressed(final MouseEvent e)
    {
        // A null result leaves the selection unchanged.
        final Color c = chooser.recentSwatches.colorAt(e.getX(), e.getY());

        if(c != null) {
            chooser.getColorSelectionModel().setSelectedColor(c);
        }
    }
}
