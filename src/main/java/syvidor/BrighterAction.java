package syvidor;

public class BrighterAction
        extends MenuAction {

   /**
    * Calls adjustBrightness(+1) on the view; it is ignored unless the view is a ViewPanel.
    */
   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ((ViewPanel)appFrame.view).adjustBrightness(+1);
      }
   }
}
