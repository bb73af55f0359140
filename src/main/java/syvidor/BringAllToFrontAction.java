package syvidor;

/**
 * An action for bringing all windows to front.
 */
public class BringAllToFrontAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        // Uses the frame order held by AppContext.instance rather than that of a single document.
        AppContext.instance.frameOrder.bringAllToFront();
    }
}
