/*
 * Flips showGalacticPlane on the view state and repaints, doing nothing when the frame's view is
 * not a ViewPanel.
 */
package syvidor;

public class GalacticPlaneAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showGalacticPlane =
                 !view.viewState.showGalacticPlane;
         view.repaint();
      }
   }
}
