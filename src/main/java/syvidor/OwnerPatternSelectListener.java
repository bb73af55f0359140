/*
 * Applies a preset pattern to the owning panel when a preset is picked from its combo box.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerPatternSelectListener implements ActionListener {
	private SystemEditPanel owner;

	public OwnerPatternSelectListener(SystemEditPanel objPropertiesForm) {
		this.owner = objPropertiesForm;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int s;
		// Indexes of zero or below never load a pattern, so the first entry and the no-selection
		// case leave the panel as it is.
		if ((s = owner.presetCombo.getSelectedIndex()) > 0) {
			owner.applyPattern(SystemEditPanel.loadPattern(s));
		}
	}
}
