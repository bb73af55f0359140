package syvidor;

public class MoreStarNamesAction
        extends MenuAction {

   /**
    * Steps the star-name threshold by -1. If starNameThreshold is then above getMaxStarNameThreshold(),
    * it sets that threshold and steps again. The menus are refreshed so the fewer and more items
    * update.
    */
   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.adjustStarNameThreshold(-1);
         double showRate = view.getMaxStarNameThreshold();
         if (view.viewState.starNameThreshold > showRate) {
            view.setStarNameThreshold(showRate);
            view.adjustStarNameThreshold(-1);
         }
         appFrame.menus.refresh();
      }
   }
}
