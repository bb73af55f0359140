package syvidor;

/** Adjusts the view brightness by a coarse step up. */
public class MuchBrighterCommand extends MenuAction {

  @Override
  public final void perform(AppFrame m) {
    // Steps by 10, against -1 for the fine step down. Views other than ViewPanel ignore it.
    if (m.view instanceof ViewPanel) {
      ((ViewPanel) m.view).adjustBrightness(10);
    }
  }
}
