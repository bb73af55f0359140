package syvidor;

public class FewerStarNamesAction
        extends MenuAction {

   /**
    * Steps the trail by +1. If distance is then below getPanRateX(), it sets that rate and steps
    * again. The menus are refreshed because the fewer and more items depend on distance.
    */
   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.adjustTrail(+1);
         double hideRate = view.getPanRateX();
         if (view.viewState.distance < hideRate) {
            view.setTrajectoryScale(hideRate);
            view.adjustTrail(+1);
         }
         appFrame.menus.refresh();
      }
   }
}
