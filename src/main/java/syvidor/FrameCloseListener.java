package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Listens for events that occur when a tool window is closed. */
final class FrameCloseListener extends WindowAdapter {

    /** The target frame. */
    private AppFrame frame;

    /**
     * Constructs an {@code FrameCloseListener} with the specified frame.
     * @param _frame the target frame
     */
    FrameCloseListener(final AppFrame _frame) {
        frame = _frame;
    }

    @Override
    public final void windowClosing(final WindowEvent e) {
        // The palette is hidden rather than disposed, so it can be shown again.
        frame.toolWindow.setVisible(false);
        frame.updateControls();
        // The preference is cleared only while the frame itself is visible.
        if (frame.isVisible()) {
            AppSettings.setShowToolPalette(frame.getViewName(), false);
        }
    }

}
