package syvidor;

/**
 * An action for window creation.
 */
public class NewStructureWindowAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        AppFrame window = new AppFrame(3, model.document);

        SimulationManager document = window.document;
        // Counted before the new window is added. The first keeps the plain label; with two
        // already open, the new one is named label + " 3".
        int count = document.countFramesOfType(window.frameType);

        window.setName(
            window.getLabel() + ((count > 0) ? (" " + (count + 1)) : ""));

        AppUtils.centerWindow(window);

        document.addFrame(window);
    }
}
