package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Reflows a collapsed tool bar each time it is resized.
 */
final class ToolBarResizeListener extends ComponentAdapter {
	
	private OverflowToolBar toolBar;
	
	ToolBarResizeListener(OverflowToolBar toolBar) {
		this.toolBar = toolBar;
	}
	
	// -------------------- <ComponentListener> --------------------
	
	
	/**
	 * As the tool bar is resized, reposition AbstractButtons between it and the
	 * overflow button.
	 *
	 * @see ComponentAdapter#componentResized
	 */
	@Override
	public final void componentResized(ComponentEvent event) {
		
		/* collapse components when applicable */
		
		if (toolBar.collapsed) {
			// An open popup is hidden while buttons move between popup and bar, then shown again
			// with the new items.
			if (toolBar.overflowButton.popupVisible) {
				
				/* toolbar is collapsed and overflow popup is displayed */
				
				toolBar.overflowButton.setPopupVisible(false);
				// Restoring first lets the bar grow back before collapsing again for the new size.
				toolBar.restoreItems();
				toolBar.collapseItems();
				toolBar.overflowButton.setPopupVisible(true);
			}
			else {	
				/* overflow popup not visible so just redistribute items */
				
				toolBar.restoreItems();
				// Even without a popup, a full restore and collapse gives a layout that matches
				// the new width.
				toolBar.collapseItems();
			}
		}
	}
	
}
