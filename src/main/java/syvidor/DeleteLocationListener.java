package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listen to Delete button and destroy the current location.
 *
 * When the user clicks the Delete button, this listener removes the currently
 * selected location from the backing list and then from the combo box, and
 * selects the item at the same index, or the last item if there is none.
 */
final class DeleteLocationListener implements ActionListener
{ 
    private LocationEditPanel panel;
    private  LocationList locations;

    DeleteLocationListener(LocationEditPanel panel, LocationList locations)
    {
        this.panel = panel;
        this.locations = locations;
    }
    
// Methods
//////////////////////////////////////////////////////////////////////////
     
    /** Delete current location.
     */
    @Override 
    public final void actionPerformed(ActionEvent event)
    {
        // The index is taken before removal, so the following item moves into it. Deleting the
        // last item selects the new last one: deleting index 4 of 5 items selects index 3.
        int selectedIndex = panel.locationCombo.getSelectedIndex();
        Location toDelete = panel.getSelectedLocation();
        // notifyChanged fires only when the backing list really held the location.
        if (locations.locations.remove(toDelete))
            locations.fireChange();
        panel.locationCombo.removeItem(toDelete);
        panel.locationCombo.setSelectedIndex(Math.min(selectedIndex, panel.locationCombo.getItemCount()-1));
    }
 }
