/*
 * Shows the preferences panel in an OK/Cancel dialog and, only when OK is pressed, writes each
 * setting to AppSettings and the related settings classes. It applies the buttons and tabs,
 * switches the default locale (refreshing units and the look and feel) if needed, and reloads the
 * star catalog on a background thread when the magnitude limit changed. Finally it refreshes all
 * windows.
 */
package syvidor;

import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/*
 *  Defines an action that opens the preferences dialog.
 *
 */

public class PreferencesAction extends MenuAction {

    /**
     *  Shows the preferences dialog and applies the settings if OK was
     *  chosen.
     */

    public final void perform(AppFrame f) {
        PreferencesPanel panel = new PreferencesPanel(true);
        panel.loadPreferences();

        String title = "SyviDor " + AppUtils.trimTrailingDots(
            AppUtils.getBundleText("Resources/Bundles/Control/Control",
            "Edit+Preferences+Text"));

        JOptionPane optionPane = new JOptionPane(panel,
            JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        // createDialog builds a modal dialog, so setVisible returns only after the user closes it.
        JDialog dialog = optionPane.createDialog(null, title);
        dialog.setVisible(true);
        dialog.dispose();

        Object selectedValue = optionPane.getValue();

        // getValue is an Integer only when a button was pressed; closing the window yields a
        // non-Integer or null value, which is treated like Cancel.
        if (selectedValue != null && (selectedValue instanceof Integer)
            && ((Integer)(selectedValue)).intValue() == JOptionPane.OK_OPTION) {

            panel.savePreferences();

            Locale locale = LocaleSettings.getLocale();

            // The default locale is replaced only when it is not the locale read from
            // LocaleSettings, which keeps the refresh below from running on every OK.
            if (Locale.getDefault() != locale) {
                Locale.setDefault(locale);

                // Refresh the units and the look and feel for the new
                // locale.

                Unit.localizeAll(locale);

                try {
                    // Reinstalling the current look and feel makes Swing reload its defaults under
                    // the new locale.
                    UIManager.setLookAndFeel(UIManager.getLookAndFeel());
                }
                catch (UnsupportedLookAndFeelException e) {
                    e.printStackTrace();
                }
            }

            // Reload the star catalog if the star magnitude setting
            // changed.

            if (StarCatalog.INSTANCE.loadedMagnitude != AppSettings.getMaxStarMagnitude()) {
                // The reload runs on a low-priority thread so the dialog and windows stay
                // responsive, and refreshWindows below does not wait for it.
                Thread starLoader = new StarLoaderThread("Star Loader");
                starLoader.setPriority(Thread.MIN_PRIORITY);
                starLoader.start();
            }

            // Refresh the windows.

            AppContext.instance.refreshWindows();
        }
    }

}
