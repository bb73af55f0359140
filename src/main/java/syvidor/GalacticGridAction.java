/*
 * Flips the view's showGalacticGrid flag and repaints; ignored unless the frame's view is a
 * ViewPanel.
 */
package syvidor;

public class GalacticGridAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showGalacticGrid =
                 !view.viewState.showGalacticGrid;
         view.repaint();
      }
   }
}
