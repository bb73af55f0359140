package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows an {@link OptionDialog} to select anaglyph glasses color masks when the Glasses button is clicked.
 */
final class GlassesButtonListener implements ActionListener
{
	private ViewPreferencesPanel owner;
	
	
	/**
	 * Creates an anaglyph glasses action listener for the specified panel.
	 * 
	 * @param owner
	 */
	GlassesButtonListener(ViewPreferencesPanel owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Shows the glasses dialog and restores the masks if it is not accepted.
	 * 
	 * @param event
	 */
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// The dialog shows the panel's own chooser, so changes made in it apply to that chooser at
		// once. The dialog has no parent window.
		OptionDialog optionDialog = new OptionDialog(null, AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"3DGlasses+Text", new Object[0]), this.owner.anaglyphChooser);
		optionDialog.setVisible(true);
		
		// If the dialog is not accepted, reloading discards its changes. A later save() then
		// writes the stored masks back unchanged.
		if (!optionDialog.accepted)
		{
			owner.anaglyphChooser.loadColorSelection();
		}
	}
}
