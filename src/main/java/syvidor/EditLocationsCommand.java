package syvidor;

/**
 * Tools>Edit Locations: edits the observing locations of the document's settings, as the
 * Ephemeris window's Edit Locations button does.
 */
public class EditLocationsCommand extends MenuAction
{
    @Override
    public final void perform(AppFrame model)
    {
        EditLocationsAction.edit(model, model.document.settings);
    }
}
