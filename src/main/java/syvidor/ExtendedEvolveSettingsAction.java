/*
 * Each action event builds a new EvolveSettingsAction with argument 1 and runs it on the frame
 * given at construction.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExtendedEvolveSettingsAction extends AbstractAction {
	
	private AppFrame context;
	
	ExtendedEvolveSettingsAction(AppFrame context) {
		this.context = context;
	}
	
	/**
	 * @see AbstractAction#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		new EvolveSettingsAction(1).perform(this.context);
	}
	
}
