/*
 * Toggles a document window between maximized and normal when the platform supports full
 * maximizing, and otherwise shows the ZoomFailure error.
 */
package syvidor;

import java.awt.Toolkit;

public class ZoomAction extends Applicator {
    public final void apply(DocumentWindow w) {
        if (Toolkit.getDefaultToolkit().isFrameStateSupported(6)) {
            // 6 is Frame.MAXIMIZED_BOTH, so the XOR flips both maximize bits: 0 becomes 6, 6
            // becomes 0, and 2 becomes 4.
            w.setExtendedState(w.getExtendedState() ^ 6);
        } else {
            AppUtils.showErrorMessage("ZoomFailure", new Object[0]);
        }
    }
}
