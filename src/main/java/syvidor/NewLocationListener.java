package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listen to New button and create a fresh location.
 *
 * When the user clicks the New button, this listener creates a location with
 * an empty country and a default name, adds it to the location list and the
 * combo box and makes it the current selection.
 */
final class NewLocationListener implements ActionListener
{ 
    private LocationEditPanel panel;
    private LocationList locations;

    NewLocationListener(LocationEditPanel panel, LocationList locations)
    {
        this.panel = panel;
        this.locations = locations;
    }
    
// Methods
//////////////////////////////////////////////////////////////////////////
     
    /** Create new location and select it.
     */
    @Override 
    public final void actionPerformed(ActionEvent event)
    {
        // The new location has an empty country and the localized "New" label as its name.
        Location newLocation = new Location("", AppUtils.getBundleText("Resources/Bundles/Label/Label", "New"));
        // Adding to the list and the combo in the same order keeps them in step, as the renderer's
        // separator check needs. Selecting the location loads it into the fields.
        locations.add(newLocation);
        panel.locationCombo.addItem(newLocation);
        panel.locationCombo.setSelectedItem(newLocation);
    }
 }
