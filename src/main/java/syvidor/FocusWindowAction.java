package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action for bringing a frame to front.
 */
final class FocusWindowAction implements ActionListener
{
    private AppFrame window;

    /**
     * Creates a new action.
     *
     * @param window the window that was selected.
     */
    FocusWindowAction(AppFrame window)
    {
        this.window = window;
    }

    /**
     * Performs the menu selection.
     *
     * @param e the action event.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Raises only this window; the document entry above it goes through the document's frame
        // order instead.
        this.window.toFront();
    }
}
