package syvidor;

public class MoreStarNamesAction
        extends MenuAction {

   /**
    * Steps the trail by -1. If trajectoryScale is then above getPanRateY(), it sets that rate and steps
    * again. The menus are refreshed so the fewer and more items update.
    */
   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.adjustTrail(-1);
         double showRate = view.getPanRateY();
         if (view.viewState.trajectoryScale > showRate) {
            view.setTrajectoryScale(showRate);
            view.adjustTrail(-1);
         }
         appFrame.menus.refresh();
      }
   }
}
