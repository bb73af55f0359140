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
    public final void perform(ActionContext model)
    {
        // Uses the frame order held by AppContext3.INSTANCE rather than that of a single document.
        AppContext3.INSTANCE.frameOrder.bringAllToFront();
    }
}
