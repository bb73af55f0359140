package syvidor;

public class FewerStarNamesAction
        extends MenuAction {

   /**
    * Steps the trail by +1. If trajectoryScale is then below getPanRateX(), it sets that rate and steps
    * again. The menus are refreshed because the fewer and more items depend on trajectoryScale.
    */
   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.adjustTrail(+1);
         double hideRate = view.getPanRateX();
         if (view.viewState.trajectoryScale < hideRate) {
            view.setTrajectoryScale(hideRate);
            view.adjustTrail(+1);
         }
         appFrame.menus.refresh();
      }
   }
}
