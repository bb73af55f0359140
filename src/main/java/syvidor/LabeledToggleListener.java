/*
 * Keeps a LabeledToggleButton's text in step with its selection by calling updateText on every
 * item change.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LabeledToggleListener implements ItemListener {
    private LabeledToggleButton toggle;

    LabeledToggleListener(LabeledToggleButton toggle) {
        this.toggle = toggle;
    }

    public final void itemStateChanged(ItemEvent e) {
        toggle.updateText();
    }
}
