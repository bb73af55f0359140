package syvidor;

/**
 * An applicator that toggles the specified document's tool bar visibility
 * and stores the new setting for windows of its type.
 */
public class ShowToolBarCommand extends Applicator {

  public ShowToolBarCommand() {
  }

  @Override
  public final void apply(DocumentWindow spawningWindow) {
    spawningWindow.setToolBarVisible(!spawningWindow.isToolBarVisible());
    UserPreferences.setToolBarShown(spawningWindow.getTypeName(), spawningWindow
        .isToolBarVisible());
  }
}
