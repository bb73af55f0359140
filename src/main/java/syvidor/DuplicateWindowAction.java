/*
 * Opens a numbered copy of the window in the same document, offset from the original.
 */
package syvidor;

import java.awt.Dimension;

/**
 * An action for window duplication.
 */
public class DuplicateWindowAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        SimulationManager document = model.document;
        // The count is taken before the copy is added, so with two frames of this type the copy is
        // named with " 3", and with none it gets no number.
        int count = document.countFramesOfType(model.frameType);
        AppFrame window = model.duplicate();

        window.setName(
            window.getLabel() + ((count > 0) ? (" " + (count + 1)) : ""));

        int x = window.getX() + 20;
        int y = window.getY() + 20;
        Dimension screen = window.getToolkit().getScreenSize();

        // A copy that would pass the screen's right or bottom edge restarts at 0 on that axis
        // only.
        if (x + window.getWidth() > screen.width)
            x = 0;

        if (y + window.getHeight() > screen.height)
            y = 0;

        window.setLocation(x, y);

        document.addFrame(window);
    }
}
