package syvidor;

/**
 * An action for controlling visibility of the tool palette.
 */
public class ToolPaletteToggleAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        model.setToolWindowVisible(!model.isToolWindowVisible());

        // Stores the visibility read back after the change, keyed by view name.
        AppSettings.setShowToolPalette(
            model.getViewName(), model.isToolWindowVisible());
    }
}
