package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keeps one context for its lifetime. Each event builds a fresh RecordElementsCommand, so nothing carries
 * over between runs.
 */
final class RecordElementsAction extends AbstractAction {
	
	private AppFrame context;
	
	RecordElementsAction(AppFrame context) {
		this.context = context;
	}
	
	/**
	 * @see AbstractAction#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		(new RecordElementsCommand()).perform(this.context);
	}
	
}
