package syvidor;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Attaches or detaches the content as the toggle changes, then resizes the window to fit.
 */
final class CollapseListener implements ItemListener {
	
	private CollapsiblePanel panel;
	
	CollapseListener(CollapsiblePanel panel) {
		this.panel = panel;
	}
	
	// -------------------- <ItemListener> --------------------
	
	
	/**
	 * Expands or collapses base panel.
	 */
	@Override
	public final void itemStateChanged(ItemEvent event) {
		
		/* update the panel according to disclosure state */
		
		if (this.panel.checkBox.isSelected()) {
			// The content goes in CENTER, below the toggle in NORTH.
			this.panel.add(this.panel.content, BorderLayout.CENTER);
		}
		else {
			// The content is removed without being cleared, so it comes back unchanged the next
			// time it is expanded.
			this.panel.remove(this.panel.content);
		}
		
		/* resize window to fit changed content if applicable */
		
		this.panel.packWindow();
	}
	
}
