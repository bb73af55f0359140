package syvidor;

public class FewerStarNamesAction
        extends MenuAction {

   /**
    * Steps the star-name threshold by +1. If starNameThreshold is then below getMinStarNameThreshold(), it
    * sets that threshold and steps again. The menus are refreshed because the fewer and more items
    * depend on starNameThreshold.
    */
   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.adjustStarNameThreshold(+1);
         double hideRate = view.getMinStarNameThreshold();
         if (view.viewState.starNameThreshold < hideRate) {
            view.setStarNameThreshold(hideRate);
            view.adjustStarNameThreshold(+1);
         }
         appFrame.menus.refresh();
      }
   }
}
