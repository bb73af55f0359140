package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Display the "Units" dialog in response to a button event.
 *
 */
final class UnitsActionListener implements ActionListener
{
    private GeneralPrefsPanel panel;

    UnitsActionListener(GeneralPrefsPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event) {
        OptionDialog dialog;

        dialog = new OptionDialog(null,
                AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "Units+Text", new Object[0]),
                panel.unitsPanel);
        dialog.setVisible(true);

        // Reset to previous settings when the user hits "Cancel"

        if (!dialog.accepted) {
            panel.unitsPanel.setUnits(UnitSuiteSettings.getUnitSuite());
        }
    }
}
