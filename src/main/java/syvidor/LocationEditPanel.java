/*
 * Builds a form for browsing and editing the locations of a LocationList, with a combo box over
 * the list and text rows for each location's values. Picking an item in the combo runs
 * SelectionChangeListener, which copies the chosen location into the fields and decides whether
 * they and the Delete button are editable. Edits travel back through the shared
 * LocationInputVerifier, which writes accepted values into the selected location. The New and
 * Delete listeners reach the list and the combo through this panel's package-visible fields, so
 * those fields must be set before any button is clicked.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Create and delete locations, change location parameters.
 *
 * The left column holds the labels, the center column the location dropdown
 * and the text fields for country, name and geographic coordinates, and the
 * right column the New and Delete buttons and the rows' index fields. The
 * check box marks the home location.
 */
public final class LocationEditPanel extends JPanel
{ 
    /**
     * Created as a field initializer so it already exists when createField and createRow install
     * it during construction; it reads the panel's fields only when a component is verified.
     */
    private LocationInputVerifier verifier = new LocationInputVerifier(this);
    /**
     * Package-visible so the New, Delete and selection listeners and the input verifier can read
     * and change the list, combo and fields directly.
     */
    LocationList locations; // Pointers required for action listeners
    LocationComboBox locationCombo;
    // Geographic coordinates
    ParameterEntry latitudeRow;
    ParameterEntry longitudeRow;
    ParameterEntry altitudeRow;
    JTextField countryField;
    JTextField nameField;
    public JCheckBox homeCheckBox;
    UnitSystem units;

    public LocationEditPanel(LocationList locations,
                             UnitSystem units)
    {
        super();
        this.locations = locations;
        this.units = units;
        countryField = createField();
        JLabel countryLabel = createLabel("Country", countryField);
        nameField = createField();
        JLabel nameLabel = createLabel("Name", nameField);
        // Each row starts in the unit that units currently holds for its key; the verifier stores
        // a changed unit back into units when a value is accepted.
        latitudeRow = createRow("Latitude", new Quantity(units.getUnit(FormatKey.LATITUDE)), FormatKey.LATITUDE);
        longitudeRow = createRow("Longitude", new Quantity(units.getUnit(FormatKey.LONGITUDE)), FormatKey.LONGITUDE);
        altitudeRow = createRow("Altitude", new Quantity(units.getUnit(FormatKey.ALTITUDE)), FormatKey.ALTITUDE);
        // Only the altitude row's control starts disabled; the latitude and longitude controls
        // stay enabled.
        altitudeRow.getControl().setEnabled(false);
        homeCheckBox = new JCheckBox(AppUtils.getBundleText("Resources/Bundles/Label/Label", 
                                                         "HomeLocation2"));
        JButton newButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", 
                                                               "New"));
        newButton.addActionListener(new NewLocationListener(this, locations));
        JButton deleteButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", 
                                                                  "Delete"));
        deleteButton.addActionListener(new DeleteLocationListener(this, locations));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
        buttonPanel.add(newButton);
        buttonPanel.add(deleteButton);
        locationCombo = new LocationComboBox(locations, units);
        // This listener is attached after the combo is built and before the selection below, so
        // that selection can fill the fields and set the Delete button state.
        locationCombo.addActionListener(new SelectionChangeListener(this, deleteButton));
        // Default zero location selected in "else" case, so deleteButton must already be defined before
        Location defaultLocation = AppSettings.getHomeLocation();
        // Membership is tested with contains, which relies on Location.equals; if the home
        // location is not in the list, earthCenter is requested instead.
        locationCombo.setSelectedItem(locations.locations.contains(defaultLocation) ?
                AppSettings.getHomeLocation() : LocationList.earthCenter);
        // Build the GUI
        // Labels
        JLabel locationLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label", 
                                                                 "Location"));
        locationLabel.setLabelFor(locationCombo);
        // The first column contains labels
        JPanel labelPanel = new JPanel(new GridLayout(0,1)); // One column
        labelPanel.add(locationLabel);
        labelPanel.add(countryLabel);
        labelPanel.add(nameLabel);
        labelPanel.add(latitudeRow.label);
        labelPanel.add(longitudeRow.label);
        labelPanel.add(altitudeRow.label);
        // Second column holds text fields
        JPanel fieldPanel = new JPanel(new GridLayout(0,1));
        fieldPanel.add(locationCombo);
        fieldPanel.add(countryField);
        fieldPanel.add(nameField);
        fieldPanel.add(latitudeRow.textField);
        fieldPanel.add(longitudeRow.textField);
        fieldPanel.add(altitudeRow.textField);
        // Third column holds buttons and index fields
        JPanel rightPanel = new JPanel(new GridLayout(0,1));
        rightPanel.add(buttonPanel);
        // Two blank labels fill the country and name rows of the right column, which have no
        // controls, so the latitude control lines up with the latitude row.
        rightPanel.add(new JLabel());
        rightPanel.add(new JLabel());
        rightPanel.add(latitudeRow.getControl());
        rightPanel.add(longitudeRow.getControl());
        rightPanel.add(altitudeRow.getControl());
        // Title
        String title = AppUtils.getBundleText("Resources/Bundles/Control/Control", 
                                              "Tools+EditLocations+Text");
        // Trailing dots are trimmed from the menu text before a colon is appended for the heading.
        title = AppUtils.trimTrailingDots(title);
        // Compose
        setLayout(new BorderLayout(5,15));
        add(new JLabel(title+":"), BorderLayout.NORTH);
        add(labelPanel, BorderLayout.WEST);
        add(fieldPanel, BorderLayout.CENTER);
        add(rightPanel, BorderLayout.EAST);
        add(homeCheckBox, BorderLayout.SOUTH);
        ViewRegistry.editors.register(this);
    }
    
// Methods
//////////////////////////////////////////////////////////////////////////
    
    public final Location getSelectedLocation()
    {
        // The combo is filled with the list's Location items, so the cast matches what it holds.
        return (Location)locationCombo.getSelectedItem();
    }
    
    private ParameterEntry createRow(String key, Quantity eValue, ParamSpec pSpec)
    {
        // The text field and the control both get the verifier, matching the check in
        // LocationInputVerifier.matches, which accepts either component of a row.
        ParameterEntry row = new ParameterEntry(key, eValue, pSpec.units, 
                                              3, 10, 0);
        row.textField.setInputVerifier(verifier);
        row.getControl().setInputVerifier(verifier);
        return row;
    }
    
    private static JLabel createLabel(String key, JComponent component)
    {
        JLabel label = new JLabel (AppUtils.getBundleText("Resources/Bundles/Label/Label", key));
        label.setLabelFor(component);
        return label;
    }
     
    private JTextField createField()
    {
        // Each text field gets the shared verifier, a mouse popup for text edits and the app-wide
        // field listener.
        JTextField field = new JTextField(10);
        field.setInputVerifier(verifier);
        field.addMouseListener(new TextEditPopup(field));
        AppUtils.installFieldListener(field);
        return field;
    }
    
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    @Override
    public final String toString()
    {
        return getClass().getName();
    }
 } // Class
