/*
 * Flips the view's showEcliptic flag and repaints; ignored when the frame's view is not a
 * ViewPanel.
 */
package syvidor;

public class EclipticAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showEcliptic =
                 !view.viewState.showEcliptic;
         view.repaint();
      }
   }
}
