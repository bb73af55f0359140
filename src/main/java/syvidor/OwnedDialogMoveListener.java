/*
 * Whenever the dialog moves, recomputes its offset from the owner so a later owner move keeps the
 * same relative position, then asks AppUtils to keep the dialog on screen.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class OwnedDialogMoveListener extends ComponentAdapter {
    private OwnedDialog dialog;

    OwnedDialogMoveListener(OwnedDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void componentMoved(ComponentEvent e) {
        dialog.offset.x = dialog.getX() - dialog.getOwner().getX();
        dialog.offset.y = dialog.getY() - dialog.getOwner().getY();
        AppUtils.keepWindowOnScreen(dialog);
    }
}
