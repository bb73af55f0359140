/*
 * Builds a radio-button panel for choosing what an ObjectLabel is attached to, with one row per
 * label type and a name field or picker beside the star, family, object and location buttons. The
 * constructor selects the button for the label's current type and fills the matching control from
 * the label's current target. applySelection later reads the buttons and controls back and writes
 * type, refNo and location into the same ObjectLabel. Changing a row's visibility rebuilds the
 * layout, while enabling a row only toggles its controls.
 */
package syvidor;

import javax.swing.JRadioButton;

public final class LabelOptionsPanel
    extends RadioGroup {

    // Instance variables
    private Model catalog;
    private ObjectLabel label;
    private JRadioButton floatingButton,
        backgroundButton, barycenterButton,
        starButton, familyButton, objectButton,
        locationButton, horizonButton;
    private StarSearchField nameField;
    private AutoCompleteBox familyPicker,
        objectPicker;
    private LocationComboBox locationPicker;


    // Constructors
    public LabelOptionsPanel(Model catalog, UnitSystem units,
        ObjectLabel label) {
        super();
        this.catalog = catalog;
        this.label = label;
        floatingButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Floating", new Object[0]));
        backgroundButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Background", new Object[0]));
        barycenterButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Barycenter", new Object[0]));
        starButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Star", new Object[0]) + ":");
        familyButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Family", new Object[0]) + ":");
        objectButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Object", new Object[0]) + ":");
        locationButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Location", new Object[0]) + ":");
        horizonButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Horizon", new Object[0]));
        nameField = new StarSearchField();
        familyPicker = new AutoCompleteBox(catalog);
        objectPicker = new AutoCompleteBox(catalog);
        locationPicker =
            new LocationComboBox(AppSettings.getLocationList(), units);

        // Configure controls
        int type = label.type;
        floatingButton.setSelected(type == 0);
        backgroundButton.setSelected(type == 1);
        barycenterButton.setSelected(type == 2);
        starButton.setSelected(type == 7);
        familyButton.setSelected(type == 3);
        objectButton.setSelected(type == 4);
        locationButton.setSelected(type == 5);
        horizonButton.setSelected(type == 6);
        switch (type) {
            case 7: {
                // These casts rely on getBody returning a Star for type 7, a Body for type 3 and a
                // SingleBody for type 4.
                Star star = (Star)label.getBody(catalog);
                // If no star matches, the name field is left empty.
                nameField.textField.setText(star == null ? "" : star.name);
                break;
            }
            case 3: {
                Body body = (Body)label.getBody(catalog);
                // The family picker is given the family's state, or null when no family matches
                // refNo.
                SingleBody orbit = (body == null ? null : body.state);
                familyPicker.setSource(orbit);
                break;
            }
            case 4: {
                SingleBody orbit = (SingleBody)label.getBody(catalog);
                objectPicker.setSource(orbit);
                break;
            }
            case 5: {
                // Only a location label sets the picker from label.location; for other types the
                // picker keeps its initial selection.
                locationPicker.setSelectedItem(label.location);
                break;
            }
        }
        layoutRows();
    }


    public final String toString() {
        return getClass().getName();
    }


    // Row methods; rowId is a label type
    public final void setRowVisible(int rowId, boolean visible) {
        // rowId uses the label type numbers, so the star row is 7 even though it is laid out
        // fourth.
        switch (rowId) {
            case 0:
                floatingButton.setVisible(visible);
                break;
            case 1:
                backgroundButton.setVisible(visible);
                break;
            case 2:
                barycenterButton.setVisible(visible);
                break;
            case 7:
                starButton.setVisible(visible);
                break;
            case 3:
                familyButton.setVisible(visible);
                break;
            case 4:
                objectButton.setVisible(visible);
                break;
            case 5:
                locationButton.setVisible(visible);
                break;
            case 6:
                horizonButton.setVisible(visible);
                break;
            default:
                // Any other rowId fails with an AssertionError that carries the requested flag.
                throw new AssertionError(visible);
        }
        // Hidden rows are dropped from the layout rather than left as gaps, so every visibility
        // change rebuilds all the rows.
        layoutRows();
    }

    public final void setRowEnabled(int rowId, boolean enabled) {
        switch (rowId) {
            case 0:
                floatingButton.setEnabled(enabled);
                break;
            case 1:
                backgroundButton.setEnabled(enabled);
                break;
            case 2:
                barycenterButton.setEnabled(enabled);
                break;
            case 7:
                // For rows with an editor, the editor is enabled or disabled together with its
                // button. The layout is not rebuilt, because enabling does not change which rows
                // exist.
                starButton.setEnabled(enabled);
                nameField.setEnabled(enabled);
                break;
            case 3:
                familyButton.setEnabled(enabled);
                familyPicker.setEnabled(enabled);
                break;
            case 4:
                objectButton.setEnabled(enabled);
                objectPicker.setEnabled(enabled);
                break;
            case 5:
                locationButton.setEnabled(enabled);
                locationPicker.setEnabled(enabled);
                break;
            case 6:
                horizonButton.setEnabled(enabled);
                break;
            default:
                throw new AssertionError(enabled);
        }
    }

    public final boolean applySelection() {
        int type;
        // Buttons are checked in the same order as the rows; if none is selected, an
        // AssertionError is thrown.
        if (floatingButton.isSelected()) {
            type = 0;
        } else if (backgroundButton.isSelected()) {
            type = 1;
        } else if (barycenterButton.isSelected()) {
            type = 2;
        } else if (starButton.isSelected()) {
            type = 7;
        } else if (familyButton.isSelected()) {
            type = 3;
        } else if (objectButton.isSelected()) {
            type = 4;
        } else if (locationButton.isSelected()) {
            type = 5;
        } else if (horizonButton.isSelected()) {
            type = 6;
        } else {
            throw new AssertionError();
        }

        // Evaluate
        int refNo = -1;
        if (starButton.isSelected()) {
            // For a star, refNo is the Hipparcos number taken from the parsed text of the name
            // field.
            refNo = nameField.parseQuery().getHipparcosNumber();
        } else if (familyButton.isSelected() || objectButton.isSelected()) {
            SingleBody body = (familyButton.isSelected() ?
                familyPicker.getSelected() : objectPicker.getSelected());
            // With no family or object picked, the method returns false and leaves the label
            // unchanged.
            if (body == null) {
                return false;
            } else {
                refNo = body.number;
            }
        } else if (locationButton.isSelected()) {
            // A location label refers to Earth's state; if the catalog has no Earth, refNo stays
            // -1.
            Body body = catalog.findEarth();
            if (body != null) {
                refNo = body.state.number;
            }
        }
        // The picker's location is stored for every type, not only for location labels.
        Location location = (Location)locationPicker.getSelectedItem();
        // The label is written only after every check has passed, so a false return never leaves
        // it half updated.
        label.type = type;
        label.refNo = refNo;
        label.location = location;
        return true;
    }

    private void layoutRows() {
        // Rows are removed from the last index down, so each removal leaves the lower indexes
        // unchanged; the visible rows are then added back in a fixed order.
        for (int i = rowsPanel.getComponentCount(); --i >= 0; ) {
            removeRow(i);
        }
        if (floatingButton.isVisible()) {
            addRow(floatingButton);
        }
        if (backgroundButton.isVisible()) {
            addRow(backgroundButton);
        }
        if (barycenterButton.isVisible()) {
            addRow(barycenterButton);
        }
        if (starButton.isVisible()) {
            addRow(starButton, nameField);
        }
        if (familyButton.isVisible()) {
            addRow(familyButton, familyPicker);
        }
        if (objectButton.isVisible()) {
            addRow(objectButton, objectPicker);
        }
        if (locationButton.isVisible()) {
            addRow(locationButton, locationPicker);
        }
        if (horizonButton.isVisible()) {
            addRow(horizonButton);
        }
        refresh();
    }

}
