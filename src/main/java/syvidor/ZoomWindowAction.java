package syvidor;

import java.awt.Frame;
import java.awt.Toolkit;

/**
 * An action for window zooming.
 */
public class ZoomWindowAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        // Where the platform cannot maximize frames, an error is shown and the state stays
        // unchanged. XOR flips only the maximized bits and keeps any others.
        if (toolkit.isFrameStateSupported(Frame.MAXIMIZED_BOTH))
        {
            // Toggle state
            model.setExtendedState(
                model.getExtendedState() ^ Frame.MAXIMIZED_BOTH);
        }
        else
            AppUtils.showErrorMessage("ZoomFailure");
    }
}
