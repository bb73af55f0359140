/*
 * Opens the object editor for the panel's single selected id when the edit button fires, using the
 * frame that encloses the panel.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditButtonListener implements ActionListener {

	private ObjectPanel panel;

	EditButtonListener(ObjectPanel parent) {
		panel = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		ObjectEditor.editObject((AppFrame) AppUtils.getParentFrame(panel), panel.selection.getSingleId());
	}
}
