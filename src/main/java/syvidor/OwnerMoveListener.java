/*
 * Moves an OwnedDialog to keep its stored offset whenever the owner moves; with the owner at (100,
 * 50) and an offset of (300, 20), the dialog goes to (400, 70) and is then kept on screen.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class OwnerMoveListener extends ComponentAdapter {
    private OwnedDialog dialog;

    OwnerMoveListener(OwnedDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void componentMoved(ComponentEvent e) {
        dialog.setLocation(dialog.getOwner().getX() + dialog.offset.x, dialog.getOwner().getY() + dialog.offset.y);
        AppUtils.keepWindowOnScreen(dialog);
    }
}
