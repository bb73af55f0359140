/*
 * Flips the view's showConstellationSkeletons flag and repaints, doing nothing unless the frame's
 * view is a ViewPanel.
 */
package syvidor;

public class ConstellationSkeletonsAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showConstellationSkeletons =
                 !view.viewState.showConstellationSkeletons;
         view.repaint();
      }
   }
}
