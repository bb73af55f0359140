package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <code>OwnerWindowAdapter</code> is the <code>WindowAdapter</code>
 * that hides an {@link AttachedDialog} while its owner window is inactive.
*/

final class OwnerWindowAdapter extends WindowAdapter {

/** Constructs an <code>OwnerWindowAdapter</code> for the
 * specified <code>AttachedDialog</code>.
*/

    OwnerWindowAdapter (AttachedDialog dialog) {
        this.dialog = dialog;
    }

/** Makes this <code>AttachedDialog</code> invisible.
*/
 
    public final void windowDeactivated (WindowEvent we) {
        dialog.applyVisibility (false);
    }

/** Re-shows this <code>AttachedDialog</code> if its visibility was requested.
*/
 
    public final void windowActivated (WindowEvent we) {
        dialog.applyVisibility (dialog.visibleRequested);
    }

    private AttachedDialog dialog;

}
