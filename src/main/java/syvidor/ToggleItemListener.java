package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * <code>ToggleItemListener</code> handles state changes for instances of {@link TreeToggleButton}.
 */
final class ToggleItemListener implements ItemListener {

/** Constructs a <code>ToggleItemListener</code> that is attached to the specified {@link TreeToggleButton } instance. */

    ToggleItemListener (TreeToggleButton button) {
        this.owner = button;
    }

/** Handles an item select event for this item listener. */

    public final void itemStateChanged (ItemEvent e) {
        owner.updateText ();
    }
    
/** The button to which this <code>ToggleItemListener</code> is attached. */

    private TreeToggleButton owner;

}
