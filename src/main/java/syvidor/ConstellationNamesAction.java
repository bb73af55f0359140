/*
 * Flips showConstellationNames on the view state and repaints; ignored when the frame's view is
 * not a ViewPanel.
 */
package syvidor;

public class ConstellationNamesAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showConstellationNames =
                 !view.viewState.showConstellationNames;
         view.repaint();
      }
   }
}
