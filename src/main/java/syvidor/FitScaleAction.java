package syvidor;

import javax.swing.JPanel;

/**
 * An action for zooming to fit the view scale.
 */
public class FitScaleAction extends MenuAction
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

        if (view instanceof ViewPanel)
            ((ViewPanel)view).zoom(-1);
    }
}
