package syvidor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens on every frame of one SimulationManager and decides whether closing a window closes the
 * whole simulation.
 */
final class WindowCloseHandler extends WindowAdapter {
   //=== instance variables ===

   private SimulationManager owner;


   //=== constructors ===

   public WindowCloseHandler(SimulationManager manager) {
      super();
      owner = manager;
   }

   //=== finish ===

   @Override 
   protected final void finalize() throws Throwable {
      super.finalize();
   }


   //=== output ===

   @Override 
   public final String toString() {
      return getClass().getName();
   }


   //=== WindowListeners ===

   //=========================================================================
   // When a window is closed and no other frame of the Simulation shows a
   // search view, ask to close the whole Simulation; otherwise close only
   // this window.
   //=========================================================================

   @Override
   public final void windowClosing(WindowEvent e) {
      int i;
      AppFrame frame;
      boolean closeEnabled;
      Window w;

      closeEnabled = true;
      w = e.getWindow();
      // The search ignores the window being closed. Any other frame whose view is a SearchHost
      // keeps the simulation open.
      for (i = 0; i < owner.frames.windows.size(); ++i) {
         if ((frame = owner.frames.getWindow(i)) != w
             && frame.view instanceof SearchHost) {
            closeEnabled = false;
            break;
         }
      }
      if (closeEnabled) {
         owner.confirmClose();
      }

      // another frame with a search view remains open:
      else {
         // The listener is removed before dispose() so that disposing the window does not fire
         // this handler again.
         w.removeWindowListener(this);
         w.setVisible(false);
         w.dispose();
      }
      return;
   }

}
