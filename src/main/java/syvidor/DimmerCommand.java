package syvidor;

/** Adjusts the view brightness by a fine step down. */
public class DimmerCommand extends MenuAction {

  @Override
  public final void perform(AppFrame m) {
    // Steps by -1. Only a ViewPanel has a brightness, so other views ignore the command.
    if (m.view instanceof ViewPanel) {
      ((ViewPanel) m.view).adjustBrightness(-1);
    }
  }
}
