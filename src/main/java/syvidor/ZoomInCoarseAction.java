package syvidor;

/** Adjusts the view speed by a coarse step up. */
public class ZoomInCoarseAction extends MenuAction {

  @Override
  public final void perform(AppFrame m) {
    // Steps by 10, against -1 for the fine step down. Views other than ViewPanel ignore it.
    if (m.view instanceof ViewPanel) {
      ((ViewPanel) m.view).adjustSpeed(10);
    }
  }
}
