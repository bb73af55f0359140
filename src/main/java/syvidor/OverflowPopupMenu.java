package syvidor;

import java.awt.Window;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Popup that stays hidden unless its owner window is active and the button requests it.
 */
final class OverflowPopupMenu extends JPopupMenu {
	
	private OverflowButton button;
	
	OverflowPopupMenu(OverflowButton button) {
		this.button = button;
	}
	
	// -------------------- <OverflowPopupMenu> --------------------
	
	
	/**
	 * @see JPopupMenu#setVisible
	 */
	@Override
	public final void setVisible(boolean flag) {
		
		/* hide popup if owner window is not active */
		
		Window ownerWindow = SwingUtilities.windowForComponent(button);
		// A request to show is overridden when the owner window is inactive or the button state is
		// off.
		super.setVisible(
		ownerWindow != null && ownerWindow.isActive() && button.popupVisible);
		
		/* update overflow button icon */
		
		button.updateIcon();
	}
	
}
