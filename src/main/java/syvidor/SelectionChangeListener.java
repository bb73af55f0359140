package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** Updates text table and button availability when location selection changes.
 *
 * When the selected location changes, this listener updates the fields in the
 * central parameter table. Only locations of the editable type may be edited
 * or deleted; for all others the text fields and the delete button are disabled.
 */
final class SelectionChangeListener implements ActionListener
{ 
    private LocationEditPanel panel;
    private JButton deleteButton;

    SelectionChangeListener(LocationEditPanel panel, 
                            JButton deleteButton)
    {
        this.panel = panel;
        this.deleteButton = deleteButton;
    }
    
// Methods
 //////////////////////////////////////////////////////////////////////////
     
    /** Update fields for selected location.
     */
    @Override 
    public final void actionPerformed(ActionEvent event)
    {
        Location location = panel.getSelectedLocation();
        boolean editable = (location.type == 3); // Streamable location type
        // Fields are filled for every location. Only their editability depends on the type.
        panel.countryField.setText(location.country);
        panel.nameField.setText(location.name);
        panel.latitudeRow.setValue(location.latitude);
        panel.longitudeRow.setValue(location.longitude);
        panel.altitudeRow.setValue(location.altitude);
        // Metadata and buttons
        panel.countryField.setEditable(editable);
        panel.nameField.setEditable(editable);
        panel.latitudeRow.setEditable(editable);
        panel.longitudeRow.setEditable(editable);
        panel.altitudeRow.setEditable(editable);
        // The delete listener only ever sees locations of the editable type, because the button is
        // disabled for all others.
        deleteButton.setEnabled(editable);

        if (editable) {
            panel.countryField.requestFocusInWindow();
        }
        
        // Check the home location box if the selected location is the home location
        panel.homeCheckBox.setSelected(location.equals(AppSettings.getHomeLocation()));
    }
 }
