package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * <code>DialogMoveAdapter</code> is a listener for independent movements of the dialog box.
 */
final class DialogMoveAdapter extends ComponentAdapter {

/** Constructs a <code>DialogMoveAdapter</code> that is attached to the specified {@link AttachedDialog }. */

    DialogMoveAdapter (AttachedDialog d) {
        this.dialog = d;
    }

/** Records the dialog's new offset from its owner. */

    public final void componentMoved (ComponentEvent ef) {
        dialog.ownerOffset.x = dialog.getX() - dialog.getOwner().getX();
        dialog.ownerOffset.y = dialog.getY() - dialog.getOwner().getY();
        AppUtils.keepWindowOnScreen (dialog);
    }
    
/** The component to which this <code>DialogMoveAdapter</code> is attached. */

    private AttachedDialog dialog;

}
