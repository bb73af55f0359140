package syvidor;

import javax.swing.JPanel;

/**
 * The View menu's View From: asks the view for a new viewpoint.
 */
public class ViewFromAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        JPanel view = model.view;

        // Only a ViewPanel is changed, with null passed to viewFrom; other views are left as they
        // are.
        if (view instanceof ViewPanel)
            ((ViewPanel)view).viewFrom(null);
    }
}
