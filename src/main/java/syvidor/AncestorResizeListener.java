package syvidor;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * An ancestor listener that, once the {@link AutoCompleteBox} is added to an ancestor,
 * limits its maximum size to its current size.
 */
final class AncestorResizeListener implements AncestorListener {

/** Constructs a <code>AncestorResizeListener</code> that is attached to the
 * specified {@link AutoCompleteBox }.
*/

    AncestorResizeListener (AutoCompleteBox acb) {
        this.owner = acb;
    }

/** Sets the maximum size of the <strong>AutoCompleteBox</strong> to its current size.
*/

    public final void ancestorAdded (AncestorEvent e) {
        owner.setMaximumSize (owner.getSize());
    }

/** Ignored.
*/

    public final void ancestorRemoved (AncestorEvent e) {
    }

/** Ignored.
*/

    public final void ancestorMoved (AncestorEvent e) {
    }

/** References storage for the {@link AutoCompleteBox } with which this <code>AncestorResizeListener</code> is associated.
*/

    private AutoCompleteBox owner;
    
}
