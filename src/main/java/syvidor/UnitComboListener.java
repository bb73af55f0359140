package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the unit combo-boxes. Currently it only responds to unit
 * selection events.
 */
final class UnitComboListener implements ActionListener {

	// //////////////////////////////////////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////////////////////////////////////

	/** The combo-box managed by the listener. */
	private UnitComboBox combo;


	UnitComboListener(UnitComboBox combo) {
		this.combo = combo;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// A selection is assumed to be present, since its description is read without a null
		// check.
		combo.setToolTipText(((Unit) combo.getSelectedItem()).getDescription());
	}

}
