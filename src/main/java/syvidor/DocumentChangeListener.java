package syvidor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An event adapter that forwards all registered events to the
 * {@link AutoCompleteBox}'s {@link AutoCompleteBox#onTextChanged} method.
 */
final class DocumentChangeListener implements DocumentListener {

/** Constructs a <code>DocumentChangeListener</code> that is attached to the specified {@link AutoCompleteBox }. */

    DocumentChangeListener (AutoCompleteBox acb) {
        this.owner = acb;
    }

// These three methods all forward unconditionally to AutoCompleteBox.onTextChanged

    public final void changedUpdate (DocumentEvent e) {
        owner.onTextChanged ();
    }

    public final void insertUpdate (DocumentEvent e) {
        owner.onTextChanged ();
    }

    public final void removeUpdate (DocumentEvent e) {
        owner.onTextChanged ();
    }

/** References storage for the {@link AutoCompleteBox } with which this <code>DocumentChangeListener</code> is associated. */

    private AutoCompleteBox owner;

}
