/*
 * Shows or hides a panel's content when a toggle's item state changes, then repacks the enclosing
 * window so the window's size follows the new layout.
 */
package syvidor;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.SwingUtilities;

final class CollapsiblePanelListener implements ItemListener {
    private CollapsiblePanel panel;

    CollapsiblePanelListener(CollapsiblePanel panel) {
        this.panel = panel;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.add(panel.content, "Center");
        } else {
            panel.remove(panel.content);
        }
        Window window = SwingUtilities.getWindowAncestor(panel);
        // A panel not yet placed in a window has no window ancestor, so the repack is skipped.
        if (window != null) {
            window.pack();
        }
    }
}
