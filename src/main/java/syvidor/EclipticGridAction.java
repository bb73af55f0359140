/*
 * Flips showEclipticGrid on the view state and repaints, only when the frame's view is a
 * ViewPanel.
 */
package syvidor;

public class EclipticGridAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showEclipticGrid =
                 !view.viewState.showEclipticGrid;
         view.repaint();
      }
   }
}
