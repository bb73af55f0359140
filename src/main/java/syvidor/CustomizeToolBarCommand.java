/*
 * Shows the tool bar settings panel in a modal dialog and, only when the user confirms, saves
 * those settings and rebuilds the menus of every open document window so each picks up the change.
 */
package syvidor;

import java.awt.Frame;

/**
 * An applicator that brings up a modal dialog for configuring the
 * document tool bar's appearance.
 */
public class CustomizeToolBarCommand extends Applicator {

  public CustomizeToolBarCommand() {}

  @Override
  public final void apply(DocumentWindow spawningWindow) {
    ToolsPanel panel = new ToolsPanel();
    OptionDialog dialog = new OptionDialog(spawningWindow,
        AppUtils.stripExtension(
            AppUtils.getBundleText("Resources/Bundles/Control/Control", "View+CustomizeToolBar+Text", new Object[0])), 
        panel);
    dialog.setVisible(true);

    if (dialog.isConfirmed()) {
      panel.saveSettings();

      // Frames that are not document windows are skipped, and cancelling leaves both the stored
      // settings and the menus untouched.
      for (int i = 0; i < Application2.windowManager.getWindowCount(); i++) {
        Frame myWindow = Application2.windowManager.getWindow(i);
        if (myWindow instanceof DocumentWindow) {
          DocumentWindow container = (DocumentWindow) myWindow;
          container.refreshMenus();
        }
      }
    }
  }
}
