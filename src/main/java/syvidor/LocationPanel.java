/*
 * Builds a location form: a combo box of places with New and Delete buttons above a name field and
 * latitude, longitude and altitude rows. The combo box items are three LocationLists joined in
 * order, and its first selection comes from AppSettings. The button listeners, the combo box's
 * ApplyListener and its LastItemFilter renderer all receive this panel, while showLocation and
 * setFieldsEditable fill and lock the name field and the three rows together. One
 * CoordinateInputHandler, holding this panel, checks the name field and each row's text field and
 * control.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

//---------------------------------------------------------------------------

public final class LocationPanel extends JPanel
{
    /**
     * Supplies the starting unit of each coordinate row.
     */
    CoordinateUnits settings;

    LocationList latitudeChoices;
    LocationList longitudeChoices;
    LocationList altitudeChoices;

    private Vector items;
    JComboBox bodyCombo;

    /**
     * Created in the field initializer, so it exists before the constructor body calls
     * createCoordinateRow.
     */
    private CoordinateInputHandler verifier = new CoordinateInputHandler(this);

    JTextField nameField;

    ParameterEntry latitudeRow;
    ParameterEntry longitudeRow;
    ParameterEntry altitudeRow;

    public LocationPanel(CoordinateUnits settings)
    {
        this.settings = settings;

        //----------------------------------------------------------------------

        JTextField field;

        field = new JTextField(10);
        field.setInputVerifier(verifier);
        field.addMouseListener(new TextEditPopup(field));
        AppUtils.installFieldListener(field);
        this.nameField = field;

        //----------------------------------------------------------------------

        JTextField nameField = this.nameField;
        // The key prefixes the bundle keys, so the label reads "Name+ShortName" and its tooltip
        // reads "Name+Description" from the Element bundle.
        String key = "Name";

        JLabel label = new JLabel(AppUtils.getBundleText("Resources/Bundles/Element/Element", key + "+ShortName", new Object[0]));
        label.setLabelFor(nameField);
        label.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", key + "+Description", new Object[0]));
        JLabel nameLabel = label;

        //----------------------------------------------------------------------

        this.latitudeRow = this.createCoordinateRow("Latitude", new Quantity(settings.getLatitudeUnit()), CoordinateUnits.latitudeUnits);
        this.longitudeRow = this.createCoordinateRow("Longitude", new Quantity(settings.getLongitudeUnit()), CoordinateUnits.longitudeUnits);
        this.altitudeRow = this.createCoordinateRow("Altitude", new Quantity(settings.getAltitudeUnit()), CoordinateUnits.altitudeUnits);

        ParameterEntry.noOp();

        //----------------------------------------------------------------------

        this.latitudeChoices = new LocationList();
        // These three entries are not sorted, so they lead the combo box in this order.
        this.latitudeChoices.add(WellKnownPlaces.earthCenter);
        this.latitudeChoices.add(WellKnownPlaces.northPole);
        this.latitudeChoices.add(WellKnownPlaces.southPole);

        this.longitudeChoices = new LocationList();
        this.longitudeChoices.add(WellKnownPlaces.washingtonDC);
        this.longitudeChoices.add(WellKnownPlaces.london);
        this.longitudeChoices.add(WellKnownPlaces.berlin);
        this.longitudeChoices.add(WellKnownPlaces.madrid);
        this.longitudeChoices.add(WellKnownPlaces.paris);
        this.longitudeChoices.add(WellKnownPlaces.rome);
        this.longitudeChoices.add(WellKnownPlaces.amsterdam);
        this.longitudeChoices.add(WellKnownPlaces.lisbon);
        // Only the second and third lists are sorted, each on its own.
        this.longitudeChoices.sort();

        this.altitudeChoices = AppSettings.getLocationList();
        this.altitudeChoices.sort();

        this.items = new Vector();

        int i;

        // Joining keeps list order: with the 3 fixed entries, 8 sorted cities and n saved
        // locations, the combo box holds 11 + n items, with the cities starting at index 3. A
        // location present in two lists appears twice.
        for (i = 0; i < this.latitudeChoices.size(); i++)
        {
            this.items.add(this.latitudeChoices.get(i));
        }

        for (i = 0; i < this.longitudeChoices.size(); i++)
        {
            this.items.add(this.longitudeChoices.get(i));
        }

        for (i = 0; i < this.altitudeChoices.size(); i++)
        {
            this.items.add(this.altitudeChoices.get(i));
        }

        //----------------------------------------------------------------------

        JButton newButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "New", new Object[0]));
        newButton.addActionListener(new NewItemListener(this));

        JButton deleteButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Delete", new Object[0]));
        deleteButton.addActionListener(new DeleteItemListener(this));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        buttonPanel.add(newButton);
        buttonPanel.add(deleteButton);

        // Up to 20 rows show before the popup list scrolls.
        bodyCombo = new JComboBox(items);
        bodyCombo.setMaximumRowCount(20);

        ListCellRenderer renderer = new LastItemFilter(this);
        bodyCombo.setRenderer(renderer);

        // Added before the initial selection below, so that selection already notifies the
        // ApplyListener.
        bodyCombo.addActionListener(new ApplyListener(this, deleteButton));

        // contains uses equals, so a saved location equal to a listed one is selected; otherwise
        // the selection falls back to earthCenter.
        if (items.contains(AppSettings.getLocation()))
        {
            bodyCombo.setSelectedItem(AppSettings.getLocation());
        }
        else
        {
            bodyCombo.setSelectedItem(WellKnownPlaces.earthCenter);
        }

        label = new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Location", new Object[0]));
        label.setLabelFor(bodyCombo);
        JLabel comboLabel = label;

        // The three GridLayout columns line up by index: combo box, name, latitude, longitude,
        // altitude. The empty label in the right column keeps the row controls level with their
        // fields, so any new row must be added to all three panels in the same position.
        JPanel labelPanel = new JPanel(new GridLayout(0, 1));
        {
            labelPanel.add(comboLabel);
            labelPanel.add(nameLabel);
            labelPanel.add(latitudeRow.getLabel());
            labelPanel.add(longitudeRow.getLabel());
            labelPanel.add(altitudeRow.getLabel());
        }

        JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
        {
            fieldPanel.add(bodyCombo);
            fieldPanel.add(this.nameField);
            fieldPanel.add(latitudeRow.getTextField());
            fieldPanel.add(longitudeRow.getTextField());
            fieldPanel.add(altitudeRow.getTextField());
        }

        JPanel rightPanel = new JPanel(new GridLayout(0, 1));
        {
            rightPanel.add(buttonPanel);
            rightPanel.add(new JLabel());
            rightPanel.add(latitudeRow.getControl());
            rightPanel.add(longitudeRow.getControl());
            rightPanel.add(altitudeRow.getControl());
        }

        // Labels take their preferred width on the west, the fields stretch in the center, and the
        // buttons and row controls sit east, with 5-pixel gaps.
        this.setLayout(new BorderLayout(5, 5));
        this.add(labelPanel, BorderLayout.WEST);
        this.add(fieldPanel, BorderLayout.CENTER);
        this.add(rightPanel, BorderLayout.EAST);
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final String toString()
    {
        return this.getClass().getName();
    }

    public final Location getSelectedBody()
    {
        // The cast assumes each item is a Location; with no selection this returns null.
        return (Location)this.bodyCombo.getSelectedItem();
    }

    //----------------------------------------------------------------------
    // Create one of the three ElementEditors that make up the LocationPanel.

    private ParameterEntry createCoordinateRow(String shortName, Quantity defaultUnit, Unit[] allUnits)
    {
        ParameterEntry row;

        row = new ParameterEntry(shortName, defaultUnit, allUnits, 2, 10, 0);

        // Both the text field and its control get the shared verifier, so leaving either one is
        // checked.
        row.getTextField().setInputVerifier(verifier);

        row.getControl().setInputVerifier(verifier);

        return row;
    }

    //----------------------------------------------------------------------
    // Show the name and coordinates of the specified location.

    void showLocation(Location location)
    {
        // Needs a non-null location; the name and the three coordinates are replaced together.
        this.nameField.setText(location.getName());
        this.latitudeRow.setValue(location.getLatitude());
        this.longitudeRow.setValue(location.getLongitude());
        this.altitudeRow.setValue(location.getAltitude());
    }

    //----------------------------------------------------------------------
    // Allow or prevent editing of the name and coordinates.

    void setFieldsEditable(boolean editable)
    {
        // The name and all three rows change together, so after this call isNameEditable also
        // reflects the rows.
        this.nameField.setEditable(editable);
        this.latitudeRow.setEditable(editable);
        this.longitudeRow.setEditable(editable);
        this.altitudeRow.setEditable(editable);
    }

    //----------------------------------------------------------------------
    // Return true if the name field can be edited.

    boolean isNameEditable()
    {
        return this.nameField.isEditable();
    }
}
