package syvidor;

import javax.swing.JComponent;

/** Manages input in a location dialog.
 *
 * This input verifier allows unconstrained input in the country or name fields.
 * The latitude value is checked for range constraints, and the longitude and
 * altitude values are checked for being numbers. If a value is accepted, it is
 * committed to the selected location. If rejected, an error message is shown.
 * Nothing is checked while the fields are not editable.
 */
final class LocationInputVerifier extends ComponentInputVerifier
{ 
    private LocationEditPanel panel;
    
    LocationInputVerifier(LocationEditPanel panel)
    {
        super();
        this.panel = panel;
    }

// Methods
    //////////////////////////////////////////////////////////////////////////

    /** Returns false when a coordinate value is invalid.
    */
    @Override
    public final boolean verify(JComponent component)
    {
        // Country field editability stands for all fields, because SelectionChangeListener sets
        // them together.
        if (!panel.countryField.isEditable())
            return true; // No input to verify if all fields are uneditable
        if (component == panel.countryField)
            return true; // No constraints on location string
        else if (component == panel.nameField)
            return true;
        else if (matches(component, panel.latitudeRow)) {
            double value = panel.latitudeRow.getValue();
            // Latitude is in radians and must lie within ±π/2, both ends included. NaN fails both
            // tests and is rejected.
            if (value >= -Math.PI/2 &&
                value <= Math.PI/2)
                return true;
        } else if (matches(component, panel.longitudeRow)) {
            // Any number is accepted, since onAccepted normalizes longitude. Only NaN is refused.
            if (!Double.isNaN(panel.longitudeRow.getValue()))
                return true;
        } else if (matches(component, panel.altitudeRow)) {
            if (!Double.isNaN(panel.altitudeRow.getValue()))
                return true;
        } else
            throw new RuntimeException("Unexpected input");

        return false;
    }
    
    /** Changes selected location to reflect element values.
    */
    @Override
    public final void onAccepted(JComponent component)
    {
        if (!panel.countryField.isEditable())
            return; // No actions when all fields are uneditable
        if (component == panel.countryField) {
            panel.getSelectedLocation().country = panel.countryField.getText();
            // Repainting makes the combo show the edited country or name at once.
            panel.locationCombo.repaint();
        } else if (component == panel.nameField) {
            panel.getSelectedLocation().name = panel.nameField.getText();
            panel.locationCombo.repaint();
        } else if (matches(component, panel.latitudeRow)) {
            double value = panel.latitudeRow.getValue();
            panel.getSelectedLocation().setLatitude(value);
            // The row's current unit is written into the UnitSystem shared with the combo and
            // summary formatting.
            panel.units.setUnit(FormatKey.LATITUDE, 
                    panel.latitudeRow.getUnit());
        } else if (matches(component, panel.longitudeRow)) {
            double value = panel.longitudeRow.getValue();
            // Longitude is normalized before storing. Latitude is stored as entered because verify
            // already bounded it.
            panel.getSelectedLocation().setLongitude(MathUtil.wrapSymmetric(value));
            panel.units.setUnit(FormatKey.LONGITUDE, 
                    panel.longitudeRow.getUnit());
        } else if (matches(component, panel.altitudeRow)) {
            double value = panel.altitudeRow.getValue();
            panel.getSelectedLocation().altitude = value;
            panel.units.setUnit(FormatKey.ALTITUDE, 
                    panel.altitudeRow.getUnit());
        }
    }
    
    /** Shows the error message for a rejected coordinate value.
     */
    @Override
    public final void onRejected(JComponent component)
    {
        // If country field disabled, field cannot be rejected
        if (!panel.countryField.isEditable())
            return;
        if (component == panel.countryField ||
            component == panel.nameField)
            return;
        else if (matches(component, panel.latitudeRow)) {
            double value = panel.latitudeRow.getValue();
            if (value < -Math.PI/2)
                showError("??GTETValueError", AppUtils.getBundleText("Resources/Bundles/Element/Element", "Latitude+50"), -90);
            else if (value > -Math.PI/2)
                showError("??LTETValueError", AppUtils.getBundleText("Resources/Bundles/Element/Element", "Latitude+50"), 90);
        } else if (matches(component, panel.longitudeRow))
            showError("?NumberError", AppUtils.getBundleText("Resources/Bundles/Element/Element", "Longitude+50"));
        else if (matches(component, panel.altitudeRow))
            showError("?NumberError", AppUtils.getBundleText("Resources/Bundles/Element/Element", "Altitude+50"));
    }
    
    /**
     * A row is matched through either its value field or its index field. A null row never
     * matches.
     */
    private static boolean matches(JComponent component, ParameterEntry row)
    {
        if (row != null && (component == row.textField || component == row.getControl()))
            return true;
        else
            return false;
    }
 }
