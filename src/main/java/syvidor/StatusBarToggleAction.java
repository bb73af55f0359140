package syvidor;

/**
 * An action for controlling visibility of the status bar.
 */
public class StatusBarToggleAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        model.setStatusBarVisible(!model.statusBar.isVisible());

        // Stores the visibility read back after the change, keyed by view name.
        AppSettings.setShowStatusBar(
            model.getViewName(), model.statusBar.isVisible());
    }
}
