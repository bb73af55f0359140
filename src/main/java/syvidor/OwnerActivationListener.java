/*
 * Hides an OwnedDialog while its owner is inactive, and on reactivation restores whatever
 * visibility was last requested through setVisible.
 */
package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class OwnerActivationListener extends WindowAdapter {
    private OwnedDialog window;

    OwnerActivationListener(OwnedDialog window) {
        super();
        this.window = window;
    }

    public final void windowDeactivated(WindowEvent e) {
        window.applyVisible(false);
    }

    public final void windowActivated(WindowEvent e) {
        window.applyVisible(window.visible);
    }
}
