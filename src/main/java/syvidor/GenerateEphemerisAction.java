package syvidor;

/**
 * Tools>Generate Ephemeris: opens a new Ephemeris window (frame type 6) on the document. The
 * observed object is chosen in it with Edit>Find or the search field.
 */
public class GenerateEphemerisAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        AppFrame window = new AppFrame(6, model.document);

        SimulationManager document = window.document;
        int count = document.countFramesOfType(window.frameType);

        window.setName(
            window.getLabel() + ((count > 0) ? (" " + (count + 1)) : ""));

        AppUtils.centerWindow(window);

        document.addFrame(window);
    }
}
