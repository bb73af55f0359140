/*
 * Holds five preference tabs in one tabbed pane: general, view, table, structure and object. Each
 * tab has a localized title, tooltip and mnemonic, plus an icon when asked for. loadPreferences
 * copies the current settings into every tab, and savePreferences writes the tab states back to
 * the settings. The general tab's controls hold no stored values until loadPreferences runs.
 */
package syvidor;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *  A container for User Preference tabs.
 *
 */
public final class PreferencesPanel extends JPanel
{
    private GeneralPrefsPanel generalPanel;
    private ViewPreferencesPanel viewPanel;
    private TablePanel tablePanel;
    private StructurePanel structurePanel;
    private BarPositionPanel objectPanel;

    public PreferencesPanel() {
        // The no-argument form shows the tabs without icons.
        this(false);
    }

    public PreferencesPanel(boolean useIcons) {
        JTabbedPane tab;

        generalPanel = new GeneralPrefsPanel();
        viewPanel = new ViewPreferencesPanel();
        tablePanel = new TablePanel();
        structurePanel = new StructurePanel();
        objectPanel = new BarPositionPanel("Object");
        
        tab = new JTabbedPane();
        // Tabs are added in a fixed order, and the indexes 0 to 4 used for icons and mnemonics
        // below depend on it; reordering these calls means updating those indexes too.
        tab.addTab(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "GeneralPrefs+Text", new Object[0]), null, generalPanel,
            AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "GeneralPrefs+ToolTipText", new Object[0]));
        tab.addTab(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ViewPrefs+Text", new Object[0]), null, viewPanel,
            AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ViewPrefs+ToolTipText", new Object[0]));
        tab.addTab(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "TablePrefs+Text", new Object[0]), null, tablePanel,
            AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "TablePrefs+ToolTipText", new Object[0]));
        tab.addTab(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StructurePrefs+Text", new Object[0]), null, structurePanel,
            AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StructurePrefs+ToolTipText", new Object[0]));
        tab.addTab(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ObjectPrefs+Text", new Object[0]), null, objectPanel,
            AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ObjectPrefs+ToolTipText", new Object[0]));

        if (useIcons) {
            // Icons are set only after all five tabs exist, because setIconAt needs a valid index.
            tab.setIconAt(0, AppUtils.loadImageIcon("Preferences/General.gif"));
            tab.setIconAt(1, AppUtils.loadImageIcon("Preferences/View.gif"));
            tab.setIconAt(2, AppUtils.loadImageIcon("Preferences/Table.gif"));
            tab.setIconAt(3, AppUtils.loadImageIcon("Preferences/Structure.gif"));
            tab.setIconAt(4, AppUtils.loadImageIcon("Preferences/Object.gif"));
        }

        // Each mnemonic is bound to a tab by index, in the same order the tabs were added.
        Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "GeneralPrefs+Mnemonic", new Object[0])).applyTo(tab, 0);
        Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ViewPrefs+Mnemonic", new Object[0])).applyTo(tab, 1);
        Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "TablePrefs+Mnemonic", new Object[0])).applyTo(tab, 2);
        Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StructurePrefs+Mnemonic", new Object[0])).applyTo(tab, 3);
        Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ObjectPrefs+Mnemonic", new Object[0])).applyTo(tab, 4);

        // JPanel's default FlowLayout keeps the tabbed pane at its preferred size.
        add(tab);
    }

    @Override
    protected final void finalize() throws Throwable {
            super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    public final void loadPreferences() {
        // Fills the general tab one field at a time from the current settings, whereas
        // GeneralPrefsPanel.loadValues uses defaults; each other tab loads itself.
        generalPanel.brushedMetalBox.setSelected(AppSettings.isUseBrushedMetal());
        generalPanel.showMenuIconsBox.setSelected(AppSettings.getShowMenuIcons());
        generalPanel.unitsPanel.setUnits(UnitSuiteSettings.getUnitSuite());
        generalPanel.startupPanel.selectStartup(AppSettings.getStartup());
        generalPanel.languagePanel.selectCurrentLocale();

        // Update the "View" tab

        viewPanel.load();

        // Update the "Table" tab

        tablePanel.load();

        // Update the "Structure" tab

        structurePanel.load();

        // Update the "Object" tab

        objectPanel.load();
    }

    public final void savePreferences() {
        boolean previousValue;

        // The brushed metal setting is written, and the look-and-feel confirmation shown, only
        // when the box differs from the stored value; the menu icon setting is written every time.
        previousValue = AppSettings.isUseBrushedMetal();

        if (previousValue != generalPanel.brushedMetalBox.isSelected()) {
            AppSettings.setUseBrushedMetal(generalPanel.brushedMetalBox.isSelected());
            AppUtils.showErrorMessage("LAFConfirmation", new Object[0]);
        }
        AppSettings.setShowMenuIcons(generalPanel.showMenuIconsBox.isSelected());
        
        // Stores the units panel's units field, which includes any change accepted in the Units
        // dialog.
        UnitSuiteSettings.setUnitSuite(generalPanel.unitsPanel.units);

        // Determine which radio button is selected
        StartupPanel subpanel = generalPanel.startupPanel;
        
        // The four startup buttons map to codes 0 to 3 in this order; if none is selected, the
        // stored startup value stays as it was.
        if (subpanel.noFileButton.isSelected()) {
            AppSettings.setStartup(0);
        }
        else if (subpanel.newFileButton.isSelected()) {
            AppSettings.setStartup(1);
        }
        else if (subpanel.latestFileButton.isSelected()) {
            AppSettings.setStartup(2);
        }
        else if (subpanel.fileChooserButton.isSelected()) {
            AppSettings.setStartup(3);
        }

        // Apply the selected locale

        generalPanel.languagePanel.applyLocale();

        // Save the "View" preferences

        viewPanel.save();

        // Save any changes to the Table preferences

        tablePanel.save();

        // Save Structure preferences

        structurePanel.save();

        // Save any changes to the Object preferences

        objectPanel.save();
    }
}
