/*
 * Builds the general preferences tab: a centered Default button, check boxes for brushed metal and
 * menu icons, a Units button, and the startup and language subpanels. The check boxes and
 * subpanels are package-visible fields. PreferencesPanel fills them from the current settings and
 * saves from them. loadValues fills them with application defaults instead, and the Default button
 * calls it through DefaultsActionListener.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 *  Attributes related to application look-and-feel, default units and file access.
 *
 */
public final class GeneralPrefsPanel extends JPanel
{
    JCheckBox brushedMetalBox;
    JCheckBox showMenuIconsBox;
    private JButton unitsButton;
    /**
     * Created here but never added to this layout; UnitsActionListener shows it inside its own
     * dialog.
     */
    UnitsPreferencesPanel unitsPanel;
    StartupPanel startupPanel;
    LanguagePanel languagePanel;

    public GeneralPrefsPanel() {
        JButton defaultsButton = new JButton(
            AppUtils.getBundleText("Resources/Bundles/Label/Label", "Default", new Object[0])
        );
        defaultsButton.addActionListener(new DefaultsActionListener(this));

        brushedMetalBox = new JCheckBox(
            AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "UseBrushedMetal+Text", new Object[0])
        );

        // Only enabled on Mac OS with the system look and feel
        boolean isMacOS = Platform.MAC_OS;
        // Enabled only when both hold, a Mac platform and the system look and feel; otherwise the
        // box is shown but cannot be changed.
        brushedMetalBox.setEnabled(isMacOS && AppUtils.isSystemLookAndFeel());

        showMenuIconsBox = new JCheckBox(
            AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ShowMenuIcons+Text", new Object[0])
        );
        unitsButton = new JButton(
            AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "Units+Text", new Object[0])
                    + "..." // ellipsis
        );
        unitsButton.addActionListener(new UnitsActionListener(this));
        unitsPanel = new UnitsPreferencesPanel();
        startupPanel = new StartupPanel();
        languagePanel = new LanguagePanel();

        // Each mnemonic comes from its own "+Mnemonic" bundle key, which is parsed and then
        // applied to its control.
        Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "UseBrushedMetal+Mnemonic", new Object[0])).applyTo(brushedMetalBox);
        Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ShowMenuIcons+Mnemonic", new Object[0])).applyTo(showMenuIconsBox);
        Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "Units+Mnemonic", new Object[0])).applyTo(unitsButton);

        // Build the layout

        Box defaultsBox = Box.createHorizontalBox();
        // Glue on both sides of the Default button centers it horizontally.
        defaultsBox.add(Box.createHorizontalGlue());
        defaultsBox.add(defaultsButton);
        defaultsBox.add(Box.createHorizontalGlue());

        // "brushedMetalBox" and "showMenuIconsBox"

        JPanel unitsBox = new JPanel(new BorderLayout());
        unitsBox.add(unitsButton, "West"); // BorderLayout.WEST

        // Zero rows with one column stacks the children vertically, one to a row, with 10-pixel
        // gaps.
        JPanel applicationBox = new JPanel(new GridLayout(0, 1, 10, 10));
        applicationBox.add(brushedMetalBox);
        applicationBox.add(showMenuIconsBox);
        applicationBox.add(unitsBox);

        //                      Layout the components

        JPanel box = new JPanel(new BorderLayout(10, 10));
        box.add(applicationBox, "North"); // BorderLayout.NORTH
        box.add(startupPanel, "Center"); // BorderLayout.CENTER

        JPanel generalPanel = new JPanel(new BorderLayout(10, 10));
        // The options column sits on the left and the language panel on the right.
        generalPanel.add(box, "West"); // BorderLayout.WEST
        generalPanel.add(languagePanel, "East"); // BorderLayout.EAST

        this.setLayout(new BorderLayout(10, 10));
        this.add(defaultsBox, "North"); // BorderLayout.NORTH
        this.add(generalPanel, "Center"); // BorderLayout.CENTER
        // The margins are 10 pixels at top and bottom and 40 pixels on the left and right.
        this.setBorder(
            BorderFactory.createEmptyBorder(10, 40, 10, 40)
        );
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    /**
     * Only the controls change here; nothing is stored until PreferencesPanel.savePreferences
     * writes back whatever the controls hold.
     */
    public final void loadValues() {
        brushedMetalBox.setSelected(UserPreferences.isDefaultUseBrushedMetal());
        showMenuIconsBox.setSelected(AppSettings.defaultShowMenuIcons());
        unitsPanel.setUnits(UnitSuiteSettings.createDefaultUnitSuite());
        startupPanel.selectStartup(AppSettings.defaultStartup());
        languagePanel.selectDefaultLocale();
    }
}
