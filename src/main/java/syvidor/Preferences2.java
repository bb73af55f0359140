/*
 * Shows the preferences panel in an unparented OK/Cancel dialog and, on OK, saves the preferences
 * and applies what follows from them: a new locale, a new star magnitude limit and a refresh of
 * all windows.
 */
package syvidor;

import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * An applicator that creates a modal dialog box for setting the program preferences.
 */
public class Preferences2 extends Applicator {

    public Preferences2() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        PreferencesPanel panel;
        (panel = new PreferencesPanel(true)).loadPreferences();
        final JOptionPane pane;
        // The -1 and 2 arguments are JOptionPane's plain message type and OK/Cancel option type.
        final JDialog dialog = (pane = new JOptionPane(panel, -1, 2)).
                createDialog(null, "SyviDor " + AppUtils.stripExtension(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Preferences+Text", new Object[0])));
        dialog.setVisible(true);
        dialog.dispose();
        Object value;
        // The value is null or not OK_OPTION when the dialog is closed or cancelled, and then
        // nothing is saved.
        if ((value = pane.getValue()) != null && value instanceof Integer
                && ((Integer) value).intValue() == JOptionPane.OK_OPTION) {
            panel.savePreferences();
            final Locale newLocale = LocaleSettings.getLocale();
            if (Locale.getDefault() != newLocale) {
                Locale.setDefault(newLocale);
                Unit.localizeAll(newLocale);
                // Reinstalling the current look and feel sets its defaults up again under the new
                // default locale; a failure is only printed.
                try {
                    UIManager.setLookAndFeel(UIManager.getLookAndFeel());
                } catch (final UnsupportedLookAndFeelException e) {
                    e.printStackTrace();
                }

            }
            // When the catalog's file number differs from the magnitude preference, a star-loading
            // thread is started at minimum priority.
            if (StarCatalog.INSTANCE.getMaxFileNumber() != UserPreferences.getMaxStarMagnitude()) {
                final StarLoaderThread starLoader = new StarLoaderThread("Star Loader");
                starLoader.setPriority(Thread.MIN_PRIORITY);
                starLoader.start();
            }
            Application2.windowManager.refreshAll();
        }
    }
}
