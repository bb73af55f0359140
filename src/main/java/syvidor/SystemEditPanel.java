/*
 * Builds the form for adding a family of objects around a chosen parent body, and converts between
 * that form and an ObjectProperties pattern. The constructor creates every widget, groups them
 * into seven-column rows inside two ColumnPanels, and fills them from a pattern cached in a static
 * field shared by all panels. applyPattern turns stored ratios and relative angles into absolute
 * values using the parent's luminosity, mass and radius, a length from computeScale and angle
 * offsets from findPrimaryBody. collectPattern divides and subtracts those same quantities, so a
 * pattern survives the round trip only while the parent body and its children are unchanged. The
 * verifier and the listeners are all given this panel.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;

/** Controls for a family of objects generated from a pattern. */

public class SystemEditPanel extends JPanel {

/** Constructs a panel with specified system and units, and
 * corresponding to the specified simulation object. */
public SystemEditPanel (Model system,
                        UnitSystem units,
                        Body simulation) {
    // These checks run only when assertions are enabled; otherwise a null argument surfaces later,
    // at the first dereference.
    assert (null != system);
    assert (null != units);
    assert (null != simulation);

    // Assigned before any widget is built, because createParentField reads system,
    // createCoordinateField reads units and applyPattern reads parentBody.
    this.system = system;
    this.units = units;
    this.parentBody = simulation;

    parentField = createParentField ();
    parentField.setSelectedObject (simulation.state);
    // Capping the maximum at the preferred size stops the horizontal top box from stretching the
    // parent selector across the free width.
    parentField.setMaximumSize (parentField.getPreferredSize());
    familySizeField = createFamilySizeField ();
    // createTopBox reads parentField and familySizeField, so it must come after both are created.
    Box topBox = createTopBox ();

    presetCombo = createPresetCombo ();
    // createPresetBox places the presetCombo field, so it has to run after that field is set.
    Box presetBox = createPresetBox ();

    nameField = createNameField ();
    typeCombo = createTypeCombo ();
    colorChooser = createColorChooser ();
    colorToChooser = createColorChooser ();
    // Copy buttons take the two widgets they link, so each button is created only after both of
    // its ends exist.
    colorButton = createCopyButton (colorChooser,
                                    colorToChooser);
    biasSlider = createBiasSlider ();
    randomBox = createRandomBox ();
    // luminosityRandomField plays the same upper-end role that the fields named with "To" play in
    // the other rows, and it is the third column of the luminosity row.
    luminosityField = createCoordinateField
        ("?Luminosity", FormatKey.LUMINOSITY);
    luminosityRandomField = createCoordinateField
        ("?Luminosity", FormatKey.LUMINOSITY);
    luminosityButton = createCopyButton
        (luminosityField, luminosityRandomField);
    luminosityBiasSlider = createBiasSlider ();
    luminosityRandomBox = createRandomBox ();
    massField = createCoordinateField
        ("?Mass", FormatKey.MASS);
    massToField = createCoordinateField
        ("?Mass", FormatKey.MASS);
    massButton = createCopyButton (massField, massToField);
    massBiasSlider = createBiasSlider ();
    massRandomBox = createRandomBox ();
    radiusField = createCoordinateField
        ("?Radius", FormatKey.RADIUS);
    radiusToField = createCoordinateField
        ("?Radius", FormatKey.RADIUS);
    radiusButton = createCopyButton (radiusField, radiusToField);
    radiusBiasSlider = createBiasSlider ();
    radiusRandomBox = createRandomBox ();

    // Every row array holds seven components (label, from, copy button, to, unit control or
    // filler, bias slider, random box), so the columns line up across rows; the colour row fills
    // the unit slot with an empty label.
    ColumnPanel physicalPanel = new ColumnPanel
        (new Component [] [] {
            createRow ("?Name", nameField),
            createRow ("?Type", typeCombo),
            new JComponent [] {
                createLabel ("?Color", colorChooser),
                colorChooser,
                colorButton,
                colorToChooser,
                new JLabel(),
                biasSlider,
                randomBox
                },
            createRangeRow
                (luminosityField,
                 luminosityButton,
                 luminosityRandomField,
                 luminosityBiasSlider,
                 luminosityRandomBox
                 ),
            createRangeRow
                (massField,
                 massButton,
                 massToField,
                 massBiasSlider,
                 massRandomBox
                 ),
            createRangeRow
                (radiusField,
                 radiusButton,
                 radiusToField,
                 radiusBiasSlider,
                 radiusRandomBox
                 )
        }, 5);
    physicalPanel.setBorder
        (AppUtils.createTitledPaddedBorder
         (AppUtils.getBundleText
          ("Resources/Bundles/Element/Element",
           "Physical+Name",
           new Object [0]
           ),
          5
          ));
    physicalPanel.setToolTipText
        (AppUtils.getBundleText
         ("Resources/Bundles/Element/Element",
          "Physical+Description",
          new Object [0]
          ));
    AppUtils.setSizeVariant (physicalPanel, "small");

    semiMajorField = createCoordinateField
        ("?SemiMajor", FormatKey.SEMI_MAJOR);
    semiMajorToField = createCoordinateField
        ("?SemiMajor", FormatKey.SEMI_MAJOR);
    semiMajorButton = createCopyButton (semiMajorField, semiMajorToField);
    semiMajorBiasSlider = createBiasSlider ();
    semiMajorRandomBox = createRandomBox ();
    eccentricityField = createCoordinateField
        ("?Eccentricity", FormatKey.ECCENTRICITY);
    eccentricityToField = createCoordinateField
        ("?Eccentricity", FormatKey.ECCENTRICITY);
    eccentricityButton = createCopyButton
        (eccentricityField, eccentricityToField);
    eccentricityBiasSlider = createBiasSlider ();
    eccentricityRandomBox = createRandomBox ();
    inclinationField = createCoordinateField
        ("?Inclination", FormatKey.ANGLE);
    inclinationToField = createCoordinateField
        ("?Inclination", FormatKey.ANGLE);
    inclinationButton = createCopyButton
        (inclinationField, inclinationToField);
    inclinationBiasSlider = createBiasSlider ();
    inclinationRandomBox = createRandomBox ();
    ascNodeField = createCoordinateField
        ("?AscNode", FormatKey.ANGLE);
    ascNodeToField = createCoordinateField
        ("?AscNode", FormatKey.ANGLE);
    ascNodeButton = createCopyButton (ascNodeField, ascNodeToField);
    ascNodeBiasSlider = createBiasSlider ();
    ascNodeRandomBox = createRandomBox ();
    periLongField = createCoordinateField
        ("?PeriLong", FormatKey.ANGLE);
    periLongToField = createCoordinateField
        ("?PeriLong", FormatKey.ANGLE);
    periLongButton = createCopyButton (periLongField, periLongToField);
    periLongBiasSlider = createBiasSlider ();
    periLongRandomBox = createRandomBox ();
    trueLongField = createCoordinateField
        ("?TrueLong", FormatKey.ANGLE);
    trueLongToField = createCoordinateField
        ("?TrueLong", FormatKey.ANGLE);
    trueLongButton = createCopyButton (trueLongField, trueLongToField);
    trueLongBiasSlider = createBiasSlider ();
    trueLongRandomBox = createRandomBox ();

    ColumnPanel orbitalPanel = new ColumnPanel
        (new Component [] [] {
            createRangeRow
                (semiMajorField,
                 semiMajorButton, semiMajorToField,
                 semiMajorBiasSlider,
                 semiMajorRandomBox
                 ),
            createRangeRow
                (eccentricityField,
                 eccentricityButton, eccentricityToField,
                 eccentricityBiasSlider,
                 eccentricityRandomBox
                 ),
            createRangeRow
                (inclinationField,
                 inclinationButton, inclinationToField,
                 inclinationBiasSlider,
                 inclinationRandomBox
                 ),
            createRangeRow
                (ascNodeField, ascNodeButton, ascNodeToField,
                 ascNodeBiasSlider,
                 ascNodeRandomBox
                 ),
            createRangeRow
                (periLongField,
                 periLongButton, periLongToField,
                 periLongBiasSlider,
                 periLongRandomBox
                 ),
            createRangeRow
                (trueLongField,
                 trueLongButton, trueLongToField,
                 trueLongBiasSlider,
                 trueLongRandomBox
                 )
        }, 5);
    orbitalPanel.setBorder
        (AppUtils.createTitledPaddedBorder
         (AppUtils.getBundleText
          ("Resources/Bundles/Element/Element",
           "Orbital+Name",
           new Object [0]
           ),
          5
          ));
    orbitalPanel.setToolTipText
        (AppUtils.getBundleText
         ("Resources/Bundles/Element/Element",
          "Orbital+Description",
          new Object [0]
          ));
    AppUtils.setSizeVariant (orbitalPanel, "small");

    // A vertical BoxLayout stacks the top box, separator, preset box and the two element panels in
    // the order they are added below.
    setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));

    add (topBox);
    add (new JSeparator());
    add (presetBox);

    add (AppUtils.rigidArea (10, 10));
    add (physicalPanel);
    add (AppUtils.rigidArea (10, 10));
    add (orbitalPanel);

    // Load the default pattern once, then apply the cached
    // pattern.
    if (null == cachedPattern)
        cachedPattern = loadPattern (2);
    // applyPattern only reads its argument, so every new panel can start from the same cached
    // instance without altering it. loadPattern returns null when reading fails, which leaves the
    // cache empty, so the next panel constructed tries again.
    applyPattern (cachedPattern);

    }

@Override
protected void finalize () throws Throwable {
    super.finalize ();
    }

/**
 * Reports only the class name rather than the component's size and state.
 */
@Override
public String toString () { return getClass().getName(); }

/* State. */

/** Model data. */
Model system;
/** Units. */
private UnitSystem units;

/** Current state of editing. */
Body parentBody;

/** Collects input for correctness. */
private SystemEditPanelVerifier
        verifier = new SystemEditPanelVerifier (this);

/** Select the parent. */
AutoCompleteBox parentField;

/** Count of objects to add. */
NumericField familySizeField;

/* Pattern presets. */

/** List of pattern names. */
private static final String[] patternNames =  {
    "QuickSetup",
    "2DConcentricCircles",
    "2DEquidistantCircles",
    "2DProtoplanetaryDisk",
    "2DConfocalEllipses",
    "2DConfocalHyperbolae",
    "3DCollapsingCloud",
    "3DEquidistantCircles",
    "3DGlobularCluster",
    "3DProtoplanetaryDisk",
    "3DSpiralStructure",
    "Heart",
    "BallOfString",
    };

/**
 * Items are the localized names of patternNames in array order, so a selected index is also an
 * index into patternNames and a valid argument for loadPattern.
 */
JComboBox presetCombo;

/* Name and type. */

/** Name of object. */
JTextField nameField;

/** Type of object. */
ChoiceComboBox typeCombo;

/* Color. */

/** Color of object. */
ColorButton colorChooser;

/** Target color of family. */
ColorButton colorToChooser;

/** Colors match. */
private JButton colorButton;

/** Color family bias. */
JSlider biasSlider;

/** Color family randomness. */
JCheckBox randomBox;

/* Luminosity. */

/** Object luminosity. */
ParameterEntry luminosityField;

/** Luminosity to interval. */
ParameterEntry luminosityRandomField;

/** Luminosities match. */
private JButton luminosityButton;

/** Luminosity family bias. */
JSlider luminosityBiasSlider;

/** Luminosity family randomness. */
JCheckBox luminosityRandomBox;

/* Mass. */

/** Object mass. */
ParameterEntry massField;

/** Object mass to interval. */
ParameterEntry massToField;

/** Masses match. */
private JButton massButton;

/** Mass family bias. */
JSlider massBiasSlider;

/** Mass family randomness. */
JCheckBox massRandomBox;

/* Radius. */

/** Object radius. */
ParameterEntry radiusField;

/** Object radius to interval. */
ParameterEntry radiusToField;

/** Radii match. */
private JButton radiusButton;

/** Radius family bias. */
JSlider radiusBiasSlider;

/** Radius family randomness. */
JCheckBox radiusRandomBox;

/* Orbital elements. */

/** Semi-major axis. */
ParameterEntry semiMajorField;

/** Semi-major axis to interval. */
ParameterEntry semiMajorToField;

/** Semi-major matches. */
private JButton semiMajorButton;

/** Semi-major family bias. */
JSlider semiMajorBiasSlider;

/** Semi-major family randomness. */
JCheckBox semiMajorRandomBox;

/** Eccentricity. */
ParameterEntry eccentricityField;

/** Eccentricity to interval. */
ParameterEntry eccentricityToField;

/** Eccentricities match. */
private JButton eccentricityButton;

/** Eccentricity family bias. */
JSlider eccentricityBiasSlider;

/** Eccentricity family randomness. */
JCheckBox eccentricityRandomBox;

/** Inclination. */
ParameterEntry inclinationField;

/** Inclination to. */
ParameterEntry inclinationToField;

/** Inclinations match. */
private JButton inclinationButton;

/** Inclination family bias. */
JSlider inclinationBiasSlider;

/** Inclination family randomness. */
JCheckBox inclinationRandomBox;

/** Ascending node. */
ParameterEntry ascNodeField;

/** Ascending node to. */
ParameterEntry ascNodeToField;

/** Ascending node matches. */
private JButton ascNodeButton;

/** Ascending node family bias. */
JSlider ascNodeBiasSlider;

/** Ascending node family randomness. */
JCheckBox ascNodeRandomBox;

/** Pericenter longitude. */
ParameterEntry periLongField;

/** Pericenter longitude to. */
ParameterEntry periLongToField;

/** Pericenter longitudes match. */
private JButton periLongButton;

/** Pericenter longitude family bias. */
JSlider periLongBiasSlider;

/** Pericenter longitude family randomness. */
JCheckBox periLongRandomBox;

/** True longitude. */
ParameterEntry trueLongField;

/** True longitude to. */
ParameterEntry trueLongToField;

/** True longitudes match. */
private JButton trueLongButton;

/** True longitude family bias. */
JSlider trueLongBiasSlider;

/** True longitude family randomness. */
JCheckBox trueLongRandomBox;

/* Initialization. */

/** Sets the state of both color choosers from whether any
 * luminosity is given. */
final void updateVisibility () {
    // Objects with no luminosity have no color.
    if (luminosityField.getValue() > 0d
        || luminosityRandomField.getValue() > 0d
        ) {
        // Index 0 is used when either luminosity end is strictly positive; zero, negative or NaN
        // values on both ends select index 1.
        this.colorChooser.setIndex (0);
        this.colorToChooser.setIndex (0);
        } else {
        this.colorChooser.setIndex (1);
        this.colorToChooser.setIndex (1);
        }
    }

/** Creates a row consisting of a component and a label.  The
 * label text is the key+10 entry of the element bundle. */
private static JComponent[] createRow (String key,
                                            JComponent component) {
    // Seven slots match the width of a range row; the five trailing empty labels keep the single
    // component in column 1 and pad the rest.
    JComponent[] result = new JComponent [7];
    // Leading label.
    result[0] = createLabel (key, component);
    // Single content component.
    result[1] = component;
    // Unused parts of component template.
    result[2] = new JLabel();
    result[3] = new JLabel();
    result[4] = new JLabel();
    result[5] = new JLabel();
    result[6] = new JLabel();
    return result;
    }

/**
 * Builds one seven-column row for a from-to range. Only the "from" entry's label and unit control
 * are placed; the "to" entry contributes just its text field.
 */
private static JComponent[] createRangeRow
    (ParameterEntry from,
     JButton button,
     ParameterEntry to,
     JSlider biasSlider,
     JCheckBox randomBox
     ) {
    // Share the unit selection of both fields, if both have
    // unit selectors.
    if (from.getControl() instanceof UnitComboBox
        && to.getControl() instanceof UnitComboBox
        ) {
        UnitComboBox fromCombo = (UnitComboBox) from.getControl();
        UnitComboBox toCombo = (UnitComboBox) to.getControl();
        // Make "to" unit always be the same as "from" unit.
        toCombo.setModel (fromCombo.getModel());
        }
    JComponent[] result = new JComponent [7];
    result[0] = from.label;
    result[1] = from.textField;
    result[2] = button;
    result[3] = to.textField;
    result[4] = from.getControl();
    result[5] = biasSlider;
    result[6] = randomBox;
    return result;
    }

/** Creates a coordinate labeled from the key entries of the
 * element bundle. */
private ParameterEntry createCoordinateField
    (String key, ParamSpec format) {
    // Each field gets its own Quantity, scaled by the unit system for its kind of quantity.
    Quantity value = new Quantity
        (this.units.getUnit (format));
    ParameterEntry result = new ParameterEntry
        (key, value, null, 9, 14, 1);
    result.textField.setInputVerifier (this.verifier);
    result.getControl().setInputVerifier (this.verifier);
    return result;
    }

/**
 * Label text comes from key+"+10" and the tooltip from key+"+50" in the element bundle;
 * setLabelFor ties the label to the component for mnemonics and accessibility.
 */
private static JLabel createLabel (String key,
                                   JComponent component) {
    JLabel result = new JLabel
        (AppUtils.getBundleText
         ("Resources/Bundles/Element/Element",
          key + "+10",
          new Object [0]
          ));
    result.setLabelFor (component);
    result.setToolTipText
        (AppUtils.getBundleText
         ("Resources/Bundles/Element/Element",
          key + "+50",
          new Object [0]
          ));
    return result;
    }

private ColorButton createColorChooser() {
    ColorButton result = new ColorButton();
    result.setInputVerifier (this.verifier);
    return result;
    }

/**
 * The listener receives the panel, then the "to" component, then the "from" component, in that
 * order.
 */
private JButton createCopyButton (JComponent from,
                                  JComponent to) {
    JButton result = new JButton (IconCache.getIcon ("Evolve+StepForward"));
    result.setToolTipText
        (AppUtils.getBundleText
         ("Resources/Bundles/Label/Label",
          "Copy",
          new Object [0]
          ));
    result.addMouseListener
        (new MouseCopyListener (this, to, from));
    return result;
    }

/**
 * ParameterEntry pairs copy between their text fields only; the unit controls are not passed, and
 * for range rows they already share one model.
 */
private JButton createCopyButton (ParameterEntry w1,
                                  ParameterEntry w2) {
    return createCopyButton (w1.textField, w2.textField);
    }

/**
 * The slider spans -10 to 10; JSlider starts at the midpoint, so the initial tooltip ends in "=0".
 * With minor spacing 1 and snapping on, every stop is an integer, which is what the pattern's bias
 * fields receive.
 */
private static JSlider createBiasSlider() {
    JSlider result =  new JSlider (-10, 10);
    result.setMajorTickSpacing (5);
    result.setMinorTickSpacing (1);
    result.setSnapToTicks (true);
    result.setToolTipText
        (AppUtils.getBundleText
         ("Resources/Bundles/Label/Label",
          "Bias",
          new Object [0]
          )
         + "=" + result.getValue());
    result.addChangeListener (new BiasSliderListener (result));
    return result;
    }

private static JCheckBox createRandomBox() {
    JCheckBox result = new JCheckBox
        (AppUtils.getBundleText
         ("Resources/Bundles/Label/Label",
          "Random",
          new Object [0]
          ));
    result.setToolTipText
        (AppUtils.getBundleText
         ("Resources/Bundles/Label/Label",
          "Random2",
          new Object [0]
          ));
    return result;
    }

/**
 * The auto-complete box is built from the model, so system must already be set.
 */
private AutoCompleteBox createParentField () {
    AutoCompleteBox result = new AutoCompleteBox (system);
    result.setInputVerifier (verifier);
    return result;
    }

private NumericField createFamilySizeField () {
    NumericField result = new NumericField ("FamilySize", 0L, 3, 4);
    result.textField.setInputVerifier (verifier);
    return result;
    }

/**
 * Top row: parent label and selector, a 25-pixel gap, the family size label and field, then glue
 * that pushes the help button to the right edge.
 */
private Box createTopBox () {
    JLabel familySizeLabel = familySizeField.label;
    JTextField familySizeText = familySizeField.textField;
    // Without this cap the BoxLayout would stretch the size field to fill spare width.
    familySizeText.setMaximumSize (familySizeText.getPreferredSize());

    Box result = Box.createHorizontalBox();
    result.add (createLabel ("?Parent", parentField));
    result.add (AppUtils.rigidArea (5, 5));
    result.add (parentField);
    result.add (AppUtils.rigidArea (25, 10));
    result.add (familySizeLabel);
    result.add (AppUtils.rigidArea (5, 5));
    result.add (familySizeText);
    result.add (Box.createHorizontalGlue());
    result.add (AppUtils.createHelpButton
                ("SyviDor-Help/Menus/Edit/AddFamily.html"));
    result.setBorder (BorderFactory.createEmptyBorder (10, 0, 10, 0));
    return result;
    }

/**
 * Fills the preset list from patternNames; a localized name that changes or collides with another
 * entry also changes which items get a separator from QuickSetupItemFilter.
 */
private JComboBox createPresetCombo () {
    JComboBox result = new JComboBox ();
    for (int i = 0; i < patternNames.length; i++)
        result.addItem
            (AppUtils.getBundleText
             ("Resources/Bundles/Label/Label",
              patternNames[i],
              new Object [0]
              ));
    result.setToolTipText
        (AppUtils.getBundleText
         ("Resources/Bundles/Label/Label",
          "QuickSetup2",
          new Object [0]
          ));
    // Row count equals the item count, so the popup shows all patterns without scrolling.
    result.setMaximumRowCount (result.getItemCount());
    // QuickSetupItemFilter draws a separator below the header and below the last 2D pattern.
    result.setRenderer (new QuickSetupItemFilter());
    // The listener reads presetCombo, so the field is set before the selection below fires it.
    presetCombo = result;
    // The listener is added before the initial selection so that selecting index 0 notifies it.
    result.addActionListener (new OwnerPatternSelectListener (this));
    result.setSelectedIndex (0);
    // Called after selection so the preferred size reflects the populated list; the cap keeps the
    // combo from stretching in the preset box.
    result.setMaximumSize (result.getPreferredSize());
    return result;
    }

/**
 * Preset row: combo on the left, glue, then Open and Save As buttons on the right, each with a
 * listener holding this panel.
 */
private Box createPresetBox () {
    JButton openButton = new JButton
        (AppUtils.getBundleText
         ("Resources/Bundles/Control/Control",
          "File+Open+Text",
          new Object [0]
          ));
    openButton.addActionListener (new OpenPatternListener (this));
    JButton saveButton = new JButton
        (AppUtils.getBundleText
         ("Resources/Bundles/Control/Control",
          "File+SaveAs+Text",
          new Object [0]
          ));
    saveButton.addActionListener (new SavePatternListener (this));

    Box result = Box.createHorizontalBox();
    result.add (presetCombo);
    result.add (Box.createHorizontalGlue());
    result.add (openButton);
    result.add (saveButton);
    result.setBorder (BorderFactory.createEmptyBorder (5, 0, 5, 0));
    return result;
    }

private JTextField createNameField () {
    JTextField result = new JTextField (14);
    result.setInputVerifier (verifier);
    result.addMouseListener (new TextEditPopup (result));
    AppUtils.installFieldListener (result);
    return result;
    }

/**
 * The combo offers BodyType.VALUES; its PhysicalElementsListener reacts to user selections, while
 * applyPattern detaches it during programmatic ones.
 */
private ChoiceComboBox createTypeCombo() {
    ChoiceComboBox result = new ChoiceComboBox (BodyType.VALUES);
    result.setInputVerifier (verifier);
    result.addActionListener (new PhysicalElementsListener (this, result));
    return result;
    }

/**
 * Shared by every panel in the process; it is filled at most once while loading succeeds.
 */
static ObjectProperties cachedPattern;
/**
 * Reads "Resources/Patterns/<name>.xml" from the system class path, where name is
 * patternNames[patternIndex]; an index outside 0 to 12 throws before any reading. An IOException
 * is printed and null is returned.
 */
static ObjectProperties loadPattern (int patternIndex) {
    String patternURL = "Resources/Patterns/" +
        patternNames[patternIndex] + ".xml";
    ObjectProperties result = null;
    try {
        // All three readers are closed by try-with-resources, including when load throws.
        try (
             InputStream stream = ClassLoader.getSystemResourceAsStream (patternURL);
             InputStreamReader readStream = new InputStreamReader (stream);
             BufferedReader reader = new BufferedReader (readStream);
             ) {
            result = new ObjectProperties ();
            result.load (reader);
            }
        } catch (IOException e) {
        e.printStackTrace ();
        }
    return result;
    }

/**
 * Writes every field of the pattern into the form. Luminosity, mass and radius are multiplied by
 * the parent's values; for example a mass ratio of 0.001 with a parent mass of 2e30 shows 2e27.
 */
void applyPattern (ObjectProperties properties) {
    SingleBody simulationData = this.parentBody.state;

    familySizeField.setValue (properties.size);
    // An empty stored name becomes the parent's path, e.g. a parent named "Sun" gives "Sun/";
    // collectPattern maps that text back to "".
    nameField.setText ((properties.name.equals (""))
                       ? pathOf (simulationData)
                           : properties.name);
    BodyType type = BodyType.fromId (properties.type);
    ChoiceComboBox combo = this.typeCombo;

    // Mute any listeners during combo selection.
    ActionListener[] listeners = this.typeCombo.getActionListeners();
    // Removing in reverse and re-adding in forward order restores the listeners in their original
    // notification order once the selection is set.
    for (int il = listeners.length - 1; il >= 0; il--)
        combo.removeActionListener (listeners [il]);
    combo.setSelectedItem (type);
    for (int l = 0; l < listeners.length; l++)
        combo.addActionListener (listeners [l]);

    colorChooser.setColor (properties.color);
    // colorToChooser receives the upper end of the colour range, matching colorTo in
    // collectPattern.
    colorToChooser.setColor (properties.colorTo);
    biasSlider.setValue (properties.colorBias);
    randomBox.setSelected (properties.colorRandom);
    setIfChanged
        (luminosityField,
         properties.luminosity
         * simulationData.luminosity
         );
    setIfChanged
        (luminosityRandomField,
         properties.luminosityTo
         * simulationData.luminosity
         );
    luminosityBiasSlider.setValue (properties.luminosityBias);
    luminosityRandomBox.setSelected (properties.luminosityRandom);
    setIfChanged
        (massField,
         properties.mass
         * simulationData.getMass()
         );
    setIfChanged
        (massToField,
         properties.massTo
         * simulationData.getMass()
         );
    massBiasSlider.setValue (properties.massBias);
    massRandomBox.setSelected (properties.massRandom);
    setIfChanged
        (radiusField,
         properties.radius
         * simulationData.radius
         );
    setIfChanged
        (radiusToField,
         properties.radiusTo
         * simulationData.radius
         );
    radiusBiasSlider.setValue (properties.radiusBias);
    radiusRandomBox.setSelected (properties.radiusRandom);

    // Angles are stored relative to the primary body's orbit.
    Body primary = findPrimaryBody();
    // The same offset selection appears in collectPattern; both must stay identical for stored
    // angles to round-trip.
    double inclinationOffset, ascNodeOffset, periLongOffset,
        trueLongOffset;
    // No primary body: no offsets.
    if (null == primary) {
        inclinationOffset = 0d;
        ascNodeOffset = 0d;
        periLongOffset = 0d;
        trueLongOffset = 0d;
        } else {
        // Primary exists: use its orbital values.
        inclinationOffset = primary.orbit.inclination;
        ascNodeOffset = primary.orbit.ascendingNode;
        periLongOffset = primary.orbit.longitudeOfPeriapsis;
        // The true longitude offset reuses the primary's longitude of periapsis, not a longitude
        // of its own.
        trueLongOffset = periLongOffset;
        }

    // Semi-major axes are stored relative to a scale length.
    double scale = computeScale ();
    // Stored semi-major axes are ratios: a stored 2.0 with a scale of 1.5e11 shows 3.0e11, and
    // collectPattern divides that back to 2.0.
    setIfChanged
        (semiMajorField, properties.semiMajor * scale);
    setIfChanged
        (semiMajorToField, properties.semiMajorTo * scale);
    semiMajorBiasSlider.setValue (properties.semiMajorBias);
    semiMajorRandomBox.setSelected (properties.semiMajorRandom);

    // Object elements not computed relative to other reference
    // frames.
    setIfChanged (eccentricityField, properties.eccentricity);
    setIfChanged (eccentricityToField, properties.eccentricityTo);
    eccentricityBiasSlider.setValue (properties.eccentricityBias);
    eccentricityRandomBox.setSelected (properties.eccentricityRandom);
    // Angles are added to the primary's angles; e.g. a stored inclination of 5 with a primary
    // inclined 10 shows 15.
    setIfChanged
        (inclinationField, inclinationOffset
         + properties.inclination);
    setIfChanged
        (inclinationToField, inclinationOffset
         + properties.inclinationTo);
    inclinationBiasSlider.setValue (properties.inclinationBias);
    inclinationRandomBox.setSelected (properties.inclinationRandom);
    setIfChanged
        (ascNodeField, ascNodeOffset + properties.ascNode);
    setIfChanged
        (ascNodeToField, ascNodeOffset + properties.ascNodeTo);
    ascNodeBiasSlider.setValue (properties.ascNodeBias);
    ascNodeRandomBox.setSelected (properties.ascNodeRandom);
    setIfChanged
        (periLongField, periLongOffset + properties.periLong);
    setIfChanged
        (periLongToField, periLongOffset + properties.periLongTo);
    periLongBiasSlider.setValue (properties.periLongBias);
    periLongRandomBox.setSelected (properties.periLongRandom);
    setIfChanged
        (trueLongField, trueLongOffset + properties.trueLong);
    setIfChanged
        (trueLongToField, trueLongOffset + properties.trueLongTo);
    trueLongBiasSlider.setValue (properties.trueLongBias);
    trueLongRandomBox.setSelected (properties.trueLongRandom);

    // Runs last because it reads the luminosity fields that were just set.
    updateVisibility();
    }

/**
 * Inverse of applyPattern: reads the form into properties, dividing by the same parent values and
 * scale and subtracting the same offsets.
 */
final void collectPattern (ObjectProperties properties) {
    SingleBody simulationData = parentBody.state;

    properties.size = (int) this.familySizeField.getValue();
    // A name equal to the default path is stored as "" so that applying the pattern to another
    // parent yields that parent's path instead.
    properties.name =
        (this.nameField.getText().equals (pathOf (simulationData)))
        ? ""
            : this.nameField.getText();
    // The selected item is cast to BodyType and only its id is stored, which is what
    // BodyType.fromId reads back.
    properties.type = ((BodyType) this.typeCombo.getSelectedItem()).id;
    properties.color = this.colorChooser.color;
    properties.colorTo = this.colorToChooser.color;
    properties.colorBias = this.biasSlider.getValue();
    properties.colorRandom = this.randomBox.isSelected();
    // A parent luminosity of zero or below cannot serve as a divisor, hence the branch.
    if (simulationData.luminosity > 0d) {
        properties.luminosity =
            this.luminosityField.getValue()
            / simulationData.luminosity;
        properties.luminosityTo =
            this.luminosityRandomField.getValue()
            / simulationData.luminosity;
        } else {
        // No luminosity to scale by: use a fixed default ratio.
        properties.luminosity = .01d;
        properties.luminosityTo = .01d;
        }
    properties.luminosityBias = this.luminosityBiasSlider.getValue();
    properties.luminosityRandom = this.luminosityRandomBox.isSelected();
    // Mass and radius are divided without a guard, unlike luminosity above.
    properties.mass =
        this.massField.getValue()
        / simulationData.getMass();
    properties.massTo =
        this.massToField.getValue()
        / simulationData.getMass();
    properties.massBias = this.massBiasSlider.getValue();
    properties.massRandom = this.massRandomBox.isSelected();
    properties.radius =
        this.radiusField.getValue()
        / simulationData.radius;
    properties.radiusTo =
        this.radiusToField.getValue()
        / simulationData.radius;
    properties.radiusBias = this.radiusBiasSlider.getValue();
    properties.radiusRandom = this.radiusRandomBox.isSelected();

    // Angles are stored relative to the primary body's orbit.
    Body primary = findPrimaryBody();
    double inclinationOffset, ascNodeOffset, periLongOffset,
        trueLongOffset;
    // No primary body: no offsets.
    if (null == primary) {
        inclinationOffset = 0d;
        ascNodeOffset = 0d;
        periLongOffset = 0d;
        trueLongOffset = 0d;
        } else {
        // Primary exists: use its orbital values.
        inclinationOffset = primary.orbit.inclination;
        ascNodeOffset = primary.orbit.ascendingNode;
        periLongOffset = primary.orbit.longitudeOfPeriapsis;
        trueLongOffset = periLongOffset;
        }

    // Semi-major axes are stored relative to a scale length.
    double scale = computeScale();
    // computeScale is called again here rather than reused, so it sees the children as they are at
    // collection time.
    properties.semiMajor = semiMajorField.getValue() / scale;
    properties.semiMajorTo = semiMajorToField.getValue() / scale;
    properties.semiMajorBias = semiMajorBiasSlider.getValue();
    properties.semiMajorRandom = semiMajorRandomBox.isSelected();

    // Object elements not computed relative to other reference
    // frames.
    properties.eccentricity =
        eccentricityField.getValue();
    properties.eccentricityTo =
        eccentricityToField.getValue();
    properties.eccentricityBias =
        eccentricityBiasSlider.getValue();
    properties.eccentricityRandom =
        eccentricityRandomBox.isSelected();
    properties.inclination =
        inclinationField.getValue()
        - inclinationOffset;
    properties.inclinationTo =
        inclinationToField.getValue()
        - inclinationOffset;
    properties.inclinationBias =
        inclinationBiasSlider.getValue();
    properties.inclinationRandom =
        inclinationRandomBox.isSelected();
    properties.ascNode =
        ascNodeField.getValue()
        - ascNodeOffset;
    properties.ascNodeTo =
        ascNodeToField.getValue()
        - ascNodeOffset;
    properties.ascNodeBias =
        ascNodeBiasSlider.getValue();
    properties.ascNodeRandom =
        ascNodeRandomBox.isSelected();
    properties.periLong =
        periLongField.getValue()
        - periLongOffset;
    properties.periLongTo =
        periLongToField.getValue()
        - periLongOffset;
    properties.periLongBias =
        periLongBiasSlider.getValue();
    properties.periLongRandom =
        periLongRandomBox.isSelected();
    properties.trueLong =
        trueLongField.getValue()
        - trueLongOffset;
    properties.trueLongTo =
        trueLongToField.getValue()
        - trueLongOffset;
    properties.trueLongBias =
        trueLongBiasSlider.getValue();
    properties.trueLongRandom =
        trueLongRandomBox.isSelected();

    }

/**
 * Both applyPattern and collectPattern compare against this form, so changing it changes which
 * names count as default.
 */
static String pathOf (SingleBody data) {
    return data.getName() + "/";
    }

/**
 * The scale starts at the parent's radius. It becomes the semi-major axis of the last child in
 * the unbroken run from index 1 whose eccentricity is below 1. For example, with eccentricities
 * 0.2, 0.5 and 1.3, the second child's semi-major axis is used. With fewer than two children, the
 * radius is kept.
 */
private double computeScale () {
    double result = parentBody.state.radius;
    // Walk the children in order, stopping at the first one
    // whose orbit value is not below 1.
    for (int i = 1; i < parentBody.childCount; i++) {
        Body child = parentBody.getSatellite (i);
        // Written as a negated comparison, the test also stops the walk for a NaN eccentricity,
        // since NaN < 1 is false.
        if (!(child.orbit.eccentricity < 1d))
            break;
        result = child.orbit.semiMajorAxis;
        }
    return result;
    }

/**
 * Returns the body whose orbit gives the angle offsets, or null if none applies. With two or more
 * children the search runs over indices 1 and up; otherwise the parent itself is returned when its
 * link has a parent.
 */
private Body findPrimaryBody () {
    Body result = null;
    if (parentBody.childCount > 1) {
        // Family exists: look for most-massive body of family as
        // reference frame for element entry.
        result = parentBody.getSatellite (1);
        // Child 1 is the starting candidate without a latitude check. Later children replace it
        // only when they are strictly heavier and have an eccentricity below 1, so ties keep the
        // earlier child.
        for (int i = 2; i < parentBody.childCount; i++) {
            Body child = parentBody.getSatellite (i);
            // Child 1 stays the candidate even if its own eccentricity is 1 or more; e.g. masses
            // 5, 3, 8 with child 3 at eccentricity 0.1 pick child 3, while child 3 at eccentricity
            // 1.2 leaves child 1.
            if (child.getMass() > result.getMass()
                && child.orbit.eccentricity < 1d)
                result = child;
            }
        } else {
        // No family: use the object itself if its link is set.
        if (parentBody.parentLink.parent != null)
            result = parentBody;
        }
    return result;
    }

/**
 * Skips the write when the value is equal, so an entry is not set to what it already holds; NaN
 * never compares equal and is always written.
 */
static void setIfChanged (ParameterEntry field, double value) {
    if (field.getValue() != value)
        field.setValue (value);
    }

}
