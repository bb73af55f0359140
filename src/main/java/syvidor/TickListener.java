/*
 * Runs one tick of a TextOverlayPanel caption animation from the panel's Timer. Each tick moves
 * the caption down by verticalStep and decrements ticksLeft. At zero it stops the timer and hides
 * the panel when the caption lies outside the panel's bounds.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TickListener implements ActionListener {
   //=== instance variables ===

   private TextOverlayPanel panel;

   
   //=== constructors ===

                                    // package-private constructor:
   TickListener(TextOverlayPanel panel) {
      this.panel = panel;
   }


   //=== ActionListener ===

   @Override
   public final void actionPerformed(ActionEvent e) {
      panel.x += 0;
      panel.y += panel.verticalStep;
      if (--panel.ticksLeft <= 0) {
         panel.animationTimer.stop();
         if (0 > panel.x || panel.x > panel.getWidth()
             || 0 > panel.y || panel.y > panel.getHeight()) {
            panel.setVisible(false);
         }
      }
      panel.repaint();
      return;
   }

}
