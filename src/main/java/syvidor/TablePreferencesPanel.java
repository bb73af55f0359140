package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A preference panel for table options.
 */
public final class TablePreferencesPanel extends PreferencesPanel
{
	/**
	 * The option to indicate whether the table columns should be automatically resized on new tables.
	 */
	private JCheckBox autoResizeColumnsCheck = new JCheckBox(AppUtils.getBundleText(
			"Resources/Bundles/Preferences/Preferences", "AutoResizeColumns+Text", new Object[0]));
	
	/**
	 * The option to indicate whether cell detail popups are shown on new tables.
	 */
	private JCheckBox cellDetailPopupsCheck = new JCheckBox(AppUtils.getBundleText(
			"Resources/Bundles/Preferences/Preferences", "ShowCellDetailPopups+Text", new Object[0]));
	
	
	/**
	 * Creates a table options panel.
	 */
	public TablePreferencesPanel()
	{
		super("Table");
		
		// Each mnemonic comes from the "+Mnemonic" key that has the same prefix as the checkbox's
		// "+Text" key.
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"AutoResizeColumns+Mnemonic", new Object[0])).applyTo(autoResizeColumnsCheck);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"ShowCellDetailPopups+Mnemonic", new Object[0])).applyTo(cellDetailPopupsCheck);
		
		// With zero rows the grid has one column and a row for each checkbox, with 10-pixel gaps.
		JPanel panel = new JPanel(new GridLayout(0, 1, 10, 10));
		panel.add(autoResizeColumnsCheck);
		panel.add(cellDetailPopupsCheck);
		
		Border border = AppUtils.createTitledPaddedBorder(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"OnNewTables+Text", new Object[0]), 10);
		panel.setBorder(border);
		
		add(panel, BorderLayout.CENTER);
	}
	
	/**
	 * Loads the stored preferences.
	 */
	@Override
	public final void load()
	{
		super.load();
		// These are the currently stored values.
		autoResizeColumnsCheck.setSelected(AppSettings.isAutoResizeColumns());
		cellDetailPopupsCheck.setSelected(AppSettings.isShowCellDetailPopups());
	}
	
	/**
	 * Resets the options to the factory defaults.
	 */
	@Override
	public final void resetDefaults()
	{
		super.resetDefaults();
		autoResizeColumnsCheck.setSelected(AppSettings.defaultAutoResizeColumns());
		cellDetailPopupsCheck.setSelected(AppSettings.defaultShowCellDetailPopups());
	}

	/**
	 * Saves the chosen table options.
	 */
	@Override
	public final void save()
	{
		super.save();
		// Both options are written on every save, whether or not the user changed them.
		AppSettings.setAutoResizeColumns(autoResizeColumnsCheck.isSelected());
		AppSettings.setShowCellDetailPopups(cellDetailPopupsCheck.isSelected());
	}
}
