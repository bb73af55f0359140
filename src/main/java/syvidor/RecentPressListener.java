/*
 * Reselects a colour from the recent-colours grid on mouse press; unlike the palette and greyscale
 * listeners, it does not add the colour to the recent list again.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RecentPressListener extends MouseAdapter {
  private SwatchesChooserPanel chooser;

  RecentPressListener(SwatchesChooserPanel chooser) {
    super();
    this.chooser = chooser;
  }

  public final void mousePressed(MouseEvent event) {
    Color color = chooser.recent.colorAt(event.getX(), event.getY());
    if(color != null) {
      chooser.getColorSelectionModel().setSelectedColor(color);
    }
  }
}
