package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keeps one context for its lifetime. Each event builds a fresh CascadeCommand, so nothing carries
 * over between runs.
 */
final class CascadeWindowsAction extends AbstractAction {
	
	private AppFrame context;
	
	CascadeWindowsAction(AppFrame context) {
		this.context = context;
	}
	
	/**
	 * @see AbstractAction#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		(new CascadeCommand()).perform(this.context);
	}
	
}
