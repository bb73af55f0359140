/*
 * Flips showHorizontalGrid on the view state and repaints; ignored when the frame's view is not a
 * ViewPanel.
 */
package syvidor;

public class HorizontalGridAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showHorizontalGrid =
                 !view.viewState.showHorizontalGrid;
         view.repaint();
      }
   }
}
