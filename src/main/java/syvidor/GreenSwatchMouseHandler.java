/*
 * Turns a press on the green grid into a chosen color: the color under the pointer becomes the
 * chooser's selection and is also pushed into its recent swatches.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final
class GreenSwatchMouseHandler extends MouseAdapter
{
    private ColorSwatchesChooserPanel chooser;

    GreenSwatchMouseHandler(final ColorSwatchesChooserPanel the)
    {
        chooser = the;
    }

    public final void
    mousePressed(final MouseEvent e)
    {
        // The grid field is read at press time, so it must still be set; a null color leaves the
        // selection and the recent list unchanged.
        final Color c = chooser.greenGrid.colorAt(e.getX(), e.getY());

        if(c != null) {
            chooser.getColorSelectionModel().setSelectedColor(c);
            chooser.recentSwatches.addRecentColor(c);
        }
    }
}
