package syvidor;

/**
 * An action for showing a copy of a window in full screen mode.
 */
public class WindowCopyAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        AppFrame window = model.duplicate();

        window.setFullScreen(true);

        // setFullScreen may leave fullScreen false. The copy is then hidden and disposed and an
        // error is shown, so no stray window is left open.
        if (window.fullScreen)
            window.addKeyListener(new ShortcutKeyListener(window));
        else
        {
            window.setVisible(false);
            window.dispose();

            AppUtils.showErrorMessage("CommandFailure");
        }
    }
}
