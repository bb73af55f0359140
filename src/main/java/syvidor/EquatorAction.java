/*
 * Flips the view's showEquator flag and repaints; ignored unless the frame's view is a ViewPanel.
 */
package syvidor;

public class EquatorAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showEquator =
                 !view.viewState.showEquator;
         view.repaint();
      }
   }
}
