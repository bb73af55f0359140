package syvidor;

import java.awt.Frame;

/**
 * An action for creating the notes window.
 */
public class NotesWindowAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        SimulationManager document = model.document;
        // A document keeps at most one frame of type 5; an existing one is raised instead of
        // creating another.
        Frame match = document.getFrameOfType(5);

        if (match != null)
        {
            match.toFront();

            return;
        }

        AppFrame window = new AppFrame(5, document);

        window.setName(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "Notes"));

        AppUtils.centerWindow(window);

        document.addFrame(window);
    }
}
