package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CollapsiblePanelListener implements ItemListener {
    private CollapsiblePanel panel;

    CollapsiblePanelListener(CollapsiblePanel panel) {
        this.panel = panel;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (panel.isSelected()) {
            panel.add(panel.content, "Center");
        } else {
            panel.remove(panel.content);
        }
        panel.repackWindow();
    }
}
