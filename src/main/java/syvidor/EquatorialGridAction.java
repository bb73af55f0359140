/*
 * Flips showEquatorialGrid on the view state and repaints, doing nothing when the view is not a
 * ViewPanel.
 */
package syvidor;

public class EquatorialGridAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showEquatorialGrid =
                 !view.viewState.showEquatorialGrid;
         view.repaint();
      }
   }
}
