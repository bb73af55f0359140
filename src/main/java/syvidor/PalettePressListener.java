/*
 * Picks a colour from the palette grid on mouse press, sets it as the chooser's selected colour,
 * then records it among recent colours.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PalettePressListener extends MouseAdapter {
  private SwatchesChooserPanel chooser;

  PalettePressListener(SwatchesChooserPanel chooser) {
    super();
    this.chooser = chooser;
  }

  public final void mousePressed(MouseEvent event) {
    // colorAt gives null where the point maps to no swatch.
    Color color = chooser.palette.colorAt(event.getX(), event.getY());
    if(color != null) {
      chooser.getColorSelectionModel().setSelectedColor(color);
      chooser.recent.addRecentColor(color);
    }
  }
}
