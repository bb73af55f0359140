package syvidor;

public class HorizonAction
        extends MenuAction {

   /**
    * Passes the negation of showHorizon to setShowZAxis; no repaint is requested here.
    */
   public final void perform(AppFrame appFrame) {
      if (appFrame.view instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)appFrame.view;
         view.setShowZAxis(!view.viewState.showHorizon);
      }
   }
}
