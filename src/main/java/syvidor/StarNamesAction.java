/*
 * Flips showStarNames and repaints, then refreshes the menus because the fewer and more star-name
 * items are enabled only while names are shown.
 */
package syvidor;

public class StarNamesAction
        extends MenuAction {

   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.viewState.showStarNames =
                 !view.viewState.showStarNames;
         view.repaint();
         appFrame.menus.refresh();
      }
   }
}
