package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides the popup when the owner window deactivates and restores the requested state when it
 * activates again. Does nothing before the popup exists.
 */
final class OverflowWindowListener extends WindowAdapter {
	
	private OverflowButton button;
	
	OverflowWindowListener(OverflowButton button) {
		this.button = button;
	}
	
	// -------------------- <OverflowWindowListener> --------------------
	
	
	/**
	 * @see WindowAdapter#windowActivated
	 */
	@Override
	public final void windowActivated(WindowEvent event) {
		
		/* set popup visibility according to button setting */
		
		if (button.popup != null) button.popup.setVisible(button.popupVisible);
	}
	
	/**
	 * @see WindowAdapter#windowDeactivated
	 */
	@Override
	public final void windowDeactivated(WindowEvent event) {
		
		/* make popup invisible */
		
		if (button.popup != null) button.popup.setVisible(false);
	}
	
}
