package syvidor;

/** Adjusts the view brightness by a coarse step down. */
public class MuchDimmerCommand extends MenuAction {

  @Override
  public final void perform(AppFrame m) {
    // Steps by -10, ten times the fine step down. Views other than ViewPanel ignore it.
    if (m.view instanceof ViewPanel) {
      ((ViewPanel) m.view).adjustBrightness(-10);
    }
  }
}
