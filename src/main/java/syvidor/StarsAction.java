/*
 * Flips the view's showStars flag and repaints; ignored when the frame's view is not a ViewPanel.
 */
package syvidor;

public class StarsAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showStars =
                 !view.viewState.showStars;
         view.repaint();
      }
   }
}
