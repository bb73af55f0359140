/*
 * Asks for a destination time in a modal dialog, then starts the document's simulation toward that
 * time and, if asked, attaches a listener that beeps when the family set reaches it.
 */
package syvidor;

/**
 * An applicator that evolves the specified document to a particular time. 
 * A modal dialog box is presented to request the destination time.
 */
public class EvolveToCommand extends Applicator {

  public EvolveToCommand() {}

  @Override
  public final void apply(DocumentWindow spawningWindow) {
    FamilySet familySet = spawningWindow.getUnitSet();
    Unit settings = spawningWindow.getUnitSetting();
    double t = familySet.getEpoch();
    // The dialog starts from the family set's epoch, except under a date unit, where it starts
    // from the current clock in seconds plus a fixed offset.
    if (settings instanceof DateUnit) {
      t = 0.001 * System.currentTimeMillis() + 2.1086676E11;
    }

    EvolvePanel panel = new EvolvePanel(t, settings);
    OptionDialog dialog = new OptionDialog(spawningWindow,
        AppUtils.stripExtension(
            AppUtils.getBundleText("Resources/Bundles/Control/Control", "Evolve+EvolveTo+Text", new Object[0])), 
        panel);
    dialog.setVisible(true);

    if (dialog.isConfirmed()) {
      t = panel.getValue();
      // A NaN means the entry could not be read; an error is shown only for date units, and for
      // other units the command does nothing.
      if (Double.isNaN(t)) {
        if (settings instanceof DateUnit) {
          AppUtils.showTimeError((DateUnit) settings, spawningWindow);
        }
      } else {
        String d = settings.format(t);

        {
          DocumentWindow docWd = spawningWindow;
          docWd.setCaption(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Evolve+EvolveTo+UndoTip", new Object[] { d }));
        }

        spawningWindow.getDocument().start(t);
        if (panel.isBeepSelected()) {
          // The listener is registered only after start and removes itself on its first kind-3
          // change.
          familySet.addListener(new EvolveToListener(familySet, t, panel));
        }
      }
    }
  }
}
