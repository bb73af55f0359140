/*
 * Flips showHorizon on a ViewPanel view and repaints, ignoring other view types; refresh enables
 * its menu item only while usesSkyTarget holds.
 */
package syvidor;

public class HorizonAction
        extends MenuAction {

   /**
    * Toggles the horizon line and repaints.
    */
   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showHorizon = !view.viewState.showHorizon;
         view.repaint();
      }
   }
}
