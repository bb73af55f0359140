/*
 * Flips the view's showInvisibleStars flag and repaints, doing nothing when the view is not a
 * ViewPanel.
 */
package syvidor;

public class InvisibleStarsAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showInvisibleStars =
                 !view.viewState.showInvisibleStars;
         view.repaint();
      }
   }
}
