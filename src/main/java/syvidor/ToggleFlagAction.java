/*
 * Flips the viewer's flag, setting it to the inverse of what isFlagA reports.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggle view flag.
 */
final class ToggleFlagAction extends AbstractAction {

	private ViewerPanel owner;


	ToggleFlagAction(ViewerPanel owner0) {
		this.owner = owner0;
	}

	public final void actionPerformed(ActionEvent e) { this.owner.setFlag(!this.owner.isFlagA()); }

}
