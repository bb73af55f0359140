package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * <code>OwnerMoveAdapter</code> is a listener for movement of the attaching component.
 */
final class OwnerMoveAdapter extends ComponentAdapter {

/** Constructs an <code>OwnerMoveAdapter</code> that is attached to the specified {@link AttachedDialog }. */

    OwnerMoveAdapter (AttachedDialog dialog) {
        this.dialog = dialog;
    }

/** Moves the dialog along with its owner, keeping the stored offset. */

    public final void componentMoved (ComponentEvent e) {
        dialog.setLocation (dialog.getOwner().getX() + dialog.ownerOffset.x, dialog.getOwner().getY() + dialog.ownerOffset.y);

        AppUtils.keepWindowOnScreen (dialog);
    }
    
/** The component to which this <code>OwnerMoveAdapter</code> is attached. */

    private AttachedDialog dialog;

}
