package syvidor;

import javax.swing.JPanel;

/**
 * An action for switching to circular rendering style.
 */
public class CircularStyleAction extends MenuAction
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

        // Sets a fixed zoom level of 20.0 on a ViewPanel; other views are left unchanged.
        if (view instanceof ViewPanel)
            ((ViewPanel)view).setRenderMode(new PowerLawCurve(20.0F));
    }
}
