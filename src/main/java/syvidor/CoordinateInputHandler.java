/*
 * Checks and applies edits from the location panel's name, latitude, longitude and altitude
 * inputs. verify decides whether an input's value is acceptable. onVerified writes the value into
 * the selected location, stores the row's unit in the panel settings and saves the whole
 * altitudeChoices list through AppSettings. onFailed shows a message for rejected coordinates. All
 * three return at once while the panel's includeEventHandlers flag is false.
 */
package syvidor;

import javax.swing.JComponent;

final class CoordinateInputHandler extends FieldValidator {

    private LocationPanel editor;

    private CoordinateInputHandler(LocationPanel locationPanel) {
        editor = locationPanel;
    }

    @Override
    public final boolean verify(JComponent input) {

        if (!editor.includeEventHandlers)
            return true;

        // Any name text, including an empty one, is accepted.
        if (input == editor.nameField)
            return true;

        if (isEditorOf(input, editor.latitudeRow)) {

            double latitude = editor.latitudeRow.getValue();
            // The bounds are in radians, from -pi/2 to pi/2 inclusive, so 1.6 is rejected, and NaN
            // fails both comparisons.
            return (-Math.PI / 2D <= latitude && latitude <= Math.PI / 2D);

        }
        else if (isEditorOf(input, editor.longitudeRow))
            return !Double.isNaN(editor.longitudeRow.getValue());
        else if (isEditorOf(input, editor.altitudeRow))
            return !Double.isNaN(editor.altitudeRow.getValue());
        else
            throw new RuntimeException("Unexpected input");

    }

    @Override
    public final void onVerified(JComponent input) {

        if (!editor.includeEventHandlers)
            return;

        if (input == editor.nameField) {

            editor.getSelectedBody().setName(editor.nameField.getText());
            // Repainting makes the combo box show the renamed entry.
            editor.bodyCombo.repaint();

        }
        else if (isEditorOf(input, editor.latitudeRow)) {

            double latitude = editor.latitudeRow.getValue();
            editor.getSelectedBody().setLatitude(latitude);
            // The row's current unit is kept in the panel settings along with the value.
            editor.settings.setLatitudeUnit(editor.latitudeRow.getUnit());

        }
        else if (isEditorOf(input, editor.longitudeRow)) {

            double longitude = editor.longitudeRow.getValue();
            editor.getSelectedBody().setLongitude(longitude);
            editor.settings.setLongitudeUnit(editor.longitudeRow.getUnit());

        }
        else if (isEditorOf(input, editor.altitudeRow)) {

            double altitude = editor.altitudeRow.getValue();
            editor.getSelectedBody().setAltitude(altitude);
            editor.settings.setAltitudeUnit(editor.altitudeRow.getUnit());

        }

        // The list is saved after every accepted edit, name changes included, and also when the
        // input matches no branch above.
        AppSettings.setLocationList(editor.altitudeChoices);

    }

    @Override
    public final void onFailed(JComponent input) {

        if (!editor.includeEventHandlers)
            return;

        if (input == editor.nameField)
            return;
        else if (isEditorOf(input, editor.latitudeRow)) {

            double latitude;

            // Values below -pi/2 report the -90 bound and the other branch reports 90; a NaN
            // latitude matches neither branch, so no message appears.
            if ((latitude = editor.latitudeRow.getValue()) < -Math.PI / 2D)
                showMessage("?GTETValueError", AppUtils.getBundleText("Resources/Bundles/Element/Element", "Latitude+Description"), -90);
            else if (latitude > -Math.PI / 2D)
                showMessage("?LTETValueError", AppUtils.getBundleText("Resources/Bundles/Element/Element", "Latitude+Description"), 90);

        }
        else if (isEditorOf(input, editor.longitudeRow))
            showMessage(AppUtils.getBundleText("Resources/Bundles/Element/Element", "Longitude+Description"), new Object[] { "?NumberError" });
        else if (isEditorOf(input, editor.altitudeRow))
            showMessage(AppUtils.getBundleText("Resources/Bundles/Element/Element", "Altitude+Description"), new Object[] { "?NumberError" });

    }

    /**
     * A component matches if it is the entry's text field or its control; a null entry matches
     * nothing.
     */
    private static boolean isEditorOf(JComponent component, ParameterEntry entry) {

        if (entry == null)
            return false;
        else
            return component == entry.getTextField() || component == entry.getControl();

    }

    // Lets the panel create a handler through the private constructor.
    CoordinateInputHandler(LocationPanel locationPanel, byte unused) {
        this(locationPanel);
    }

}
