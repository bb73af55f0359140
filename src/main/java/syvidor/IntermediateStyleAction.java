package syvidor;

import javax.swing.JPanel;

/**
 * An action for switching to intermediate rendering style.
 */
public class IntermediateStyleAction extends MenuAction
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

        // Sets a fixed zoom level of 1.0 on a ViewPanel; other views are left unchanged.
        if (view instanceof ViewPanel)
            ((ViewPanel)view).setRenderMode(new PowerLawCurve(1.0F));
    }
}
