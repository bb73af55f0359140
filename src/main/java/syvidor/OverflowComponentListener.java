/*
 * Listens for moves of the owner window; while popupVisible is set, it hides and then reshows the
 * overflow popup so it follows the button.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class OverflowComponentListener extends ComponentAdapter {
	
	private OverflowButton button;
	
	OverflowComponentListener(OverflowButton button) {
		this.button = button;
	}
	
	// -------------------- <OverflowComponentListener> --------------------
	
	
	/**
	 * @see ComponentAdapter#componentMoved
	 */
	@Override
	public final void componentMoved(ComponentEvent event) {
		
		/* refresh popup position if visible */
		
		if (button.popupVisible) {
			button.setPopupVisible(false);
			button.setPopupVisible(true);
		}
	}
	
}
