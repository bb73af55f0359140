/*
 * Flips the view's showConstellationBoundaries flag and repaints, doing nothing when the frame's
 * view is not a ViewPanel.
 */
package syvidor;

public class ConstellationBoundariesAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showConstellationBoundaries =
                 !view.viewState.showConstellationBoundaries;
         view.repaint();
      }
   }
}
