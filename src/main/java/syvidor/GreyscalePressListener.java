/*
 * Picks a grey from the greyscale grid on mouse press, sets it as the chooser's selected colour,
 * then records it among recent colours.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GreyscalePressListener extends MouseAdapter {
  private SwatchesChooserPanel chooser;

  GreyscalePressListener(SwatchesChooserPanel chooser) {
    super();
    this.chooser = chooser;
  }

  public final void mousePressed(MouseEvent event) {
    // colorAt gives null where the point maps to no swatch.
    Color color = chooser.greyscale.colorAt(event.getX(), event.getY());
    if(color != null) {
      chooser.getColorSelectionModel().setSelectedColor(color);
      chooser.recent.addRecentColor(color);
    }
  }
}
