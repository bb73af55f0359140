package syvidor;

/**
 * An applicator that toggles the specified document's status bar visibility and
 * stores the new setting for windows of its type.
 */
public class ShowStatusBarCommand extends Applicator {

  public ShowStatusBarCommand() {
  }

  @Override
  public final void apply(DocumentWindow spawningWindow) {
    spawningWindow.setStatusBarVisible(!spawningWindow.isStatusBarVisible());
    UserPreferences.setStatusBarShown(spawningWindow.getTypeName(), spawningWindow
        .isStatusBarVisible());
  }
}
