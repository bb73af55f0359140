/*
 * Edits copies of a document's style parameters and unit system in a modal dialog and, on
 * confirmation, writes them back with undo entries, hands the new parameters to the particles and
 * repaints matching frames. A running simulation is stopped for the change and restarted with the
 * time read from its run thread.
 */
package syvidor;

import java.awt.Frame;

/**
 * An applicator that creates a modal dialog box for configuring the specified
 * document's simulation settings.
 */
public class SettingsCommand extends Applicator {

  public SettingsCommand() {}

  @Override
  public final void apply(DocumentWindow spawningWindow) {

    Parameters style = spawningWindow.getStyleSet();
    // The panel works on clones, so cancelling leaves the live objects untouched.
    Parameters modifiedStyle = (Parameters) style.clone();
    UnitSystem settings = spawningWindow.getSettings();
    UnitSystem modifiedSystem = (UnitSystem) settings.clone();

    SimulationSettingsPanel panel = new SimulationSettingsPanel(modifiedStyle, modifiedSystem);
    OptionDialog dialog = new OptionDialog(spawningWindow,
        AppUtils.stripExtension(
            AppUtils.getBundleText("Resources/Bundles/Control/Control", "Evolve+Text", new Object[0]) + 
            " " + AppUtils.getBundleText("Resources/Bundles/Control/Control", "Evolve+Settings+Text", new Object[0])), 
        panel);
    dialog.setVisible(true);

    if (dialog.isConfirmed()) {
      Simulation viewer = spawningWindow.getDocument();
      boolean running = viewer.isRunning();

      double t = 0.0;

      if (running) {
        t = viewer.runThread.getTime();
        viewer.stop();
      }

      // The first undo entry is added before copyFrom, while the old values are still in place; a
      // second entry for the same edit is added after the change only when the run is resumed.
      SettingsUndoEdit edit = new SettingsUndoEdit(viewer, settings);
      String desc = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Evolve+Settings+UndoTip", new Object[0]);
      spawningWindow.getUndoManager().addEdit(new SnapshotEdit(edit, desc));

      style.copyFrom(modifiedStyle);
      settings.copyFrom(modifiedSystem);

      viewer.particles.setParameters(style.toSettings());

      refreshFrames(spawningWindow);

      if (running) {
        desc = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Evolve+Settings+UndoTip2", new Object[0]);
        spawningWindow.getUndoManager().addEdit(new SnapshotEdit(edit, desc));

        viewer.start(t);
      }
    }
  }

  /**
   * Repaints the content of every document window of frame type 1 among the model's frames and
   * leaves other windows alone.
   */
  private static void refreshFrames(DocumentWindow context) {
    WindowManager am = context.getModel().getFrames();

    for (int i = 0; i < am.getWindowCount(); i++) {
      Frame myWindow = am.getWindow(i);
      if (myWindow instanceof DocumentWindow) {
        DocumentWindow w = (DocumentWindow) myWindow;
        if (w.getFrameType() == 1) {
          w.getContent().repaint();
        }
      }
    }
  }
}
