/*
 * Wraps the object whose selection changed as the source of a selection event; it adds nothing
 * beyond what EventObject holds.
 */
package syvidor;

import java.util.EventObject;

/**
 * Event object for <code>SelectionListener</code>s.
 */
public final class SelectionEvent extends EventObject {

    //----------------------------------------------------------------------
    // CONSTRUCTION
    //----------------------------------------------------------------------

    public SelectionEvent(Object source) {
        super(source);
    }


    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
}
