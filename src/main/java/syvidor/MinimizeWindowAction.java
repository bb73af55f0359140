package syvidor;

import java.awt.Frame;

/**
 * An action for window minimization.
 */
public class MinimizeWindowAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        // Setting ICONIFIED alone replaces the whole state, so any maximized bits are cleared too.
        model.setExtendedState(Frame.ICONIFIED);
    }
}
