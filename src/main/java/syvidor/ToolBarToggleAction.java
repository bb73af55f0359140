package syvidor;

/**
 * An action for controlling visibility of the tool bar.
 */
public class ToolBarToggleAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        model.setToolBarVisible(!model.toolBar.isVisible());
        // Stores the visibility read back after the change, keyed by view name.
        AppSettings.setShowToolBar(
            model.getViewName(), model.toolBar.isVisible());
    }
}
