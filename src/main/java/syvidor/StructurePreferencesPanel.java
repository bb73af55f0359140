package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A preference panel for structure-related options.
 */
public final class StructurePreferencesPanel extends PreferencesPanel
{
	/**
	 * The option to include no parent bodies when new structures are opened.
	 */
	private JRadioButton noParentsButton = createRadioButton("OpenNoParents");
	
	/**
	 * The option to include the root parent body when a new structure is opened.
	 */
	private JRadioButton rootParentButton = createRadioButton("OpenRootParent");
	
	/**
	 * The option to include all parent bodies.
	 */
	private JRadioButton allParentsButton = createRadioButton("OpenAllParents");
	
	
	/**
	 * Creates a structure options panel.
	 */
	public StructurePreferencesPanel()
	{
		super("Structure");
		
		// The group allows at most one of the three options to be selected at a time. Until load()
		// or resetDefaults() runs, none of them is selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(noParentsButton);
		buttonGroup.add(rootParentButton);
		buttonGroup.add(allParentsButton);
		
		// With zero rows the grid has one column and a row for each button, with 10-pixel gaps.
		JPanel panel = new JPanel(new GridLayout(0, 1, 10, 10));
		panel.add(noParentsButton);
		panel.add(rootParentButton);
		panel.add(allParentsButton);
		
		Border border = AppUtils.createTitledPaddedBorder(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"OnNewStructures+Text", new Object[0]), 10);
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
		// This takes the currently stored value.
		selectOption(AppSettings.getOpenNodes());
	}
	
	/**
	 * Resets the options to the factory defaults.
	 */
	@Override
	public final void resetDefaults()
	{
		super.resetDefaults();
		selectOption(AppSettings.defaultOpenNodes());
	}
	
	/**
	 * Saves the chosen structures options.
	 */
	@Override
	public final void save()
	{
		super.save();
		
		// The codes 0, 1 and 2 must match the cases in selectOption(). If no button is selected,
		// none of these calls runs and the stored value is left unchanged.
		if (noParentsButton.isSelected()) AppSettings.setOpenNodes(0);
		if (rootParentButton.isSelected()) AppSettings.setOpenNodes(1);
		if (allParentsButton.isSelected()) AppSettings.setOpenNodes(2);
	}
	
	
	/**
	 * Creates a radio button using the specified string internationalization keys.
	 * 
	 * @param name the key prefix of the button's text and mnemonic
	 * @return the radio button
	 */
	private static JRadioButton createRadioButton(String name)
	{
		JRadioButton button = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				name + "+Text", new Object[0]));
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", name + "+Mnemonic",
				new Object[0])).applyTo(button);
		button.setHorizontalAlignment(SwingConstants.LEFT);
		
		return button;
	}
	
	/**
	 * Selects the button of the specified parent opening option.
	 * 
	 * @param option
	 */
	private void selectOption(int option)
	{
		// A value outside 0..2 selects nothing and leaves the buttons as they were.
		switch (option)
		{
		case 0:
			noParentsButton.setSelected(true);
			break;
		case 1:
			rootParentButton.setSelected(true);
			break;
		case 2:
			allParentsButton.setSelected(true);
		}
	}
}
