/*
 * Builds the Swing panel that shows one Body's values: physical data, absolute position and
 * velocity, parent and lineage, orbit-relative vectors and orbital elements. The constructor makes
 * every input field, giving each ParameterEntry the unit from the shared UnitSystem for its format
 * key. It groups the fields into six titled column panels and either fills them from the body or
 * blanks them when there is none. A toggle button switches setDetailed between a compact and a
 * detailed layout. UnitChangeHandler re-applies units when they change, and PhysicalUpdateListener
 * writes type presets into the body and calls refreshFields to show them.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public final class ElementEditor extends JPanel {
    /**
     * The body being shown. When it is null, every field is blank and read-only, and tooltips show
     * a placeholder instead of a name.
     */
    Body entry;
    /**
     * Supplies the unit for each format key. This editor registers a UnitChangeHandler on it in
     * the constructor.
     */
    UnitSystem units;
    PositionMode positionMode;
    boolean editable;
    /**
     * Gates editability in the constructor and whether setDetailed shows the uneditable-fields
     * warning.
     */
    boolean fieldsEnabled;
    /**
     * One verifier instance is shared by every text field, the type box, the colour button and
     * each ParameterEntry control.
     */
    private EditFieldVerifier verifier;
    private UnitChangeListener unitListener;
    /**
     * Maps each bundle key prefix, such as "?Mass", to its row label. updateTooltips goes through
     * these keys to rewrite every tooltip with the body's name.
     */
    private HashMap labelsByName;
    NumericField idField;
    JTextField nameField;
    ChoiceComboBox typeBox;
    ColorButton colorField;
    ParameterEntry luminosity;
    ParameterEntry mass;
    ParameterEntry radius;
    ParameterEntry absPosX;
    ParameterEntry absPosY;
    ParameterEntry absPosZ;
    ParameterEntry absVelX;
    ParameterEntry absVelY;
    ParameterEntry absVelZ;
    JTextField parentField;
    JTextField lineageField;
    ParameterEntry distance;
    ParameterEntry velocity;
    ParameterEntry period;
    ParameterEntry orbPosX;
    ParameterEntry orbPosY;
    ParameterEntry orbPosZ;
    ParameterEntry orbVelX;
    ParameterEntry orbVelY;
    ParameterEntry orbVelZ;
    ParameterEntry semiMajor;
    ParameterEntry eccentricity;
    ParameterEntry inclination;
    ParameterEntry ascNode;
    ParameterEntry periLong;
    ParameterEntry trueLong;
    ParameterEntry eccenLong;
    ParameterEntry meanLong;
    ParameterEntry trueAnom;
    ParameterEntry eccenAnom;
    ParameterEntry meanAnom;
    ParameterEntry periArg;
    private ColumnPanel physicalPanel;
    private ColumnPanel absolutePanel;
    private ColumnPanel structurePanel;
    private ColumnPanel rectangularPanel;
    private ColumnPanel orbitalPanel;
    private ColumnPanel otherPanel;
    /**
     * The component currently in the centre of the panel. setDetailed replaces it, and
     * DetailsToggleListener uses it to find the enclosing window.
     */
    JComponent content;
    
    public ElementEditor(Body entry, UnitSystem units, boolean editable) {
        this.positionMode = PositionMode.ABSOLUTE;
        this.fieldsEnabled = true;
        this.verifier = new EditFieldVerifier(this, (byte)0);
        // Initial capacity 35 matches the number of labels registered: 30 from createField and 5
        // from createRow (name, type, colour, parent, lineage).
        this.labelsByName = new HashMap(35);
        this.units = units;
        this.editable = editable;
        // The handler reads the ParameterEntry fields of this editor, which are assigned further
        // down in this constructor.
        units.addListener(this.unitListener = new UnitChangeHandler(this));
        NumericField idField;
        (idField = new NumericField((byte)0))
            .textField.setInputVerifier(this.verifier);
        this.idField = idField;
        this.nameField = this.createTextField();
        (this.typeBox = new ChoiceComboBox(BodyType.VALUES))
            .setInputVerifier(this.verifier);
        // Picking a type by hand asks whether to load that type's physical presets. selectType
        // detaches this listener so that selections made in code do not trigger it.
        this.typeBox.addActionListener(new PhysicalUpdateListener(this, this.typeBox));
        (this.colorField = new ColorButton())
            .setInputVerifier(this.verifier);
        // The string is both the label's map key and the bundle key prefix: createField and
        // updateTooltips append "+50" to build the tooltip key.
        this.luminosity = this.createField(
            "?Luminosity", FormatKey.LUMINOSITY);
        this.mass = this.createField("?Mass", FormatKey.MASS);
        this.radius = this.createField("?Radius", FormatKey.RADIUS);
        this.absPosX = this.createField("?AbsPosX", FormatKey.DISTANCE);
        this.absPosY = this.createField("?AbsPosY", FormatKey.DISTANCE);
        this.absPosZ = this.createField("?AbsPosZ", FormatKey.DISTANCE);
        this.absVelX = this.createField("?AbsVelX", FormatKey.VELOCITY);
        this.absVelY = this.createField("?AbsVelY", FormatKey.VELOCITY);
        this.absVelZ = this.createField("?AbsVelZ", FormatKey.VELOCITY);
        this.parentField = this.createTextField();
        this.lineageField = this.createTextField();
        this.distance = this.createField("?Distance", FormatKey.DISTANCE);
        this.velocity = this.createField("?Velocity", FormatKey.VELOCITY);
        this.period = this.createField("?Period", FormatKey.PERIOD);
        this.orbPosX = this.createField("?OrbPosX", FormatKey.DISTANCE);
        this.orbPosY = this.createField("?OrbPosY", FormatKey.DISTANCE);
        this.orbPosZ = this.createField("?OrbPosZ", FormatKey.DISTANCE);
        this.orbVelX = this.createField("?OrbVelX", FormatKey.VELOCITY);
        this.orbVelY = this.createField("?OrbVelY", FormatKey.VELOCITY);
        this.orbVelZ = this.createField("?OrbVelZ", FormatKey.VELOCITY);
        this.semiMajor = this.createField("?SemiMajor", FormatKey.DISTANCE);
        this.eccentricity = this.createField(
            "?Eccentricity", FormatKey.ECCENTRICITY);
        this.inclination = this.createField ("?Inclination", FormatKey.ANGLE);
        this.ascNode = this.createField ("?AscNode", FormatKey.ANGLE);
        this.periLong = this.createField( "?PeriLong", FormatKey.ANGLE);
        this.trueLong = this.createField( "?TrueLong", FormatKey.ANGLE);
        this.eccenLong = this.createField("?EccenLong", FormatKey.ANGLE);
        this.meanLong = this.createField( "?MeanLong", FormatKey.ANGLE);
        this.trueAnom = this.createField( "?TrueAnom", FormatKey.ANGLE);
        this.eccenAnom = this.createField("?EccenAnom", FormatKey.ANGLE);
        this.meanAnom = this.createField( "?MeanAnom", FormatKey.ANGLE);
        this.periArg = this.createField( "?PeriArg", FormatKey.ANGLE);
        // Each row holds three cells: a label, an input, and either the entry's control or an
        // empty label. This keeps all rows aligned in the same three columns.
        this.physicalPanel = new ColumnPanel(
            new JComponent[][] {
                this.createRow("?Name", this.nameField),
                this.createRow("?Type", this.typeBox),
                this.createRow("?Color", this.colorField),
                rowComponents(this.luminosity),
                rowComponents(this.mass),
                rowComponents(this.radius)
            }, 5);
        this.physicalPanel.setBorder(BorderFactory.createTitledBorder(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Physical+Name", new Object[0])));
        this.physicalPanel.setToolTipText(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Physical+Description", new Object[0]));
        this.absolutePanel = new ColumnPanel(
            new JComponent[][] {
                rowComponents(this.absPosX),
                rowComponents(this.absPosY),
                rowComponents(this.absPosZ),
                rowComponents(this.absVelX),
                rowComponents(this.absVelY),
                rowComponents(this.absVelZ)
            }, 5);
        this.absolutePanel.setBorder(BorderFactory.createTitledBorder(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Absolute+Name", new Object[0])));
        this.absolutePanel.setToolTipText(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Absolute+Description", new Object[0]));
        this.structurePanel = new ColumnPanel(
            new JComponent[][] {
                this.createRow("?Parent", this.parentField),
                this.createRow("?Lineage", this.lineageField),
                rowComponents(this.distance),
                rowComponents(this.velocity),
                rowComponents(this.period)
            }, 5);
        this.structurePanel.setBorder(BorderFactory.createTitledBorder(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Structure+Name", new Object[0])));
        this.structurePanel.setToolTipText(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Structure+Description", new Object[0]));
        this.rectangularPanel = new ColumnPanel(
            new JComponent[][] {
                rowComponents(this.orbPosX),
                rowComponents(this.orbPosY),
                rowComponents(this.orbPosZ),
                rowComponents(this.orbVelX),
                rowComponents(this.orbVelY),
                rowComponents(this.orbVelZ)
            }, 5);
        this.rectangularPanel.setBorder(BorderFactory.createTitledBorder(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Rectangular+Name", new Object[0])));
        this.rectangularPanel.setToolTipText(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Rectangular+Description", new Object[0]));
        this.orbitalPanel = new ColumnPanel(
            new JComponent[][] {
                rowComponents(this.semiMajor),
                rowComponents(this.eccentricity),
                rowComponents(this.inclination),
                rowComponents(this.ascNode),
                rowComponents(this.periLong),
                rowComponents(this.trueLong)
            }, 5);
        this.orbitalPanel.setBorder(BorderFactory.createTitledBorder(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Orbital+Name", new Object[0])));
        this.orbitalPanel.setToolTipText(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Orbital+Description", new Object[0]));
        this.otherPanel = new ColumnPanel(
            new JComponent[][] {
                rowComponents(this.eccenLong),
                rowComponents(this.meanLong),
                rowComponents(this.trueAnom),
                rowComponents(this.eccenAnom),
                rowComponents(this.meanAnom),
                rowComponents(this.periArg)
            }, 5);
        this.otherPanel.setBorder(BorderFactory.createTitledBorder(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Other+Name", new Object[0])));
        this.otherPanel.setToolTipText(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Other+Description", new Object[0]));
        // The body is stored only after every label has been registered, so the following
        // updateTooltips call can put its name into all of them.
        this.entry = entry;
        this.updateTooltips();
        // With no body the editor shows an inert form: ID 0, type UNIVERSE, the colour button
        // painted with the text field background, and every value NaN and read-only. Undo
        // histories are not cleared on this path.
        if (entry == null) {
            this.idField.setValue(0L);
            this.idField.setEditable(false);
            clearField(this.nameField);
            this.selectType(this.typeBox, BodyType.UNIVERSE);
            this.typeBox.setEnabled(false);
            this.colorField.setColor(
                UIManager.getColor("TextField.background"));
            this.colorField.setToolTipText(null);
            this.colorField.editable = false;
            resetField(this.luminosity);
            resetField(this.mass);
            resetField(this.radius);
            resetField(this.absPosX);
            resetField(this.absPosY);
            resetField(this.absPosZ);
            resetField(this.absVelX);
            resetField(this.absVelY);
            resetField(this.absVelZ);
            clearField(this.parentField);
            clearField(this.lineageField);
            resetField(this.distance);
            resetField(this.velocity);
            resetField(this.period);
            resetField(this.orbPosX);
            resetField(this.orbPosY);
            resetField(this.orbPosZ);
            resetField(this.orbVelX);
            resetField(this.orbVelY);
            resetField(this.orbVelZ);
            resetField(this.semiMajor);
            resetField(this.eccentricity);
            resetField(this.inclination);
            resetField(this.ascNode);
            resetField(this.periLong);
            resetField(this.trueLong);
            resetField(this.eccenLong);
            resetField(this.meanLong);
            resetField(this.trueAnom);
            resetField(this.eccenAnom);
            resetField(this.meanAnom);
            resetField(this.periArg);
        }
        else {
            // Values are loaded before editability is set and before undo histories are cleared,
            // so the loaded text becomes the starting point.
            this.refreshFields();
            if (this.entry != null) {
                SingleBody objectData = this.entry.state;
                boolean b;
                // Every physical and absolute field takes the same flag as the ID field.
                this.idField.setEditable(
                    b = fieldsEnabled);
                this.nameField.setEditable(b);
                this.typeBox.setEnabled(b);
                this.colorField.editable = b;
                this.luminosity.setEditable(b);
                this.mass.setEditable(b);
                this.radius.setEditable(b);
                this.absPosX.setEditable(b);
                this.absPosY.setEditable(b);
                this.absPosZ.setEditable(b);
                this.absVelX.setEditable(b);
                this.absVelY.setEditable(b);
                this.absVelZ.setEditable(b);
                // orbital fields are only editable when the object has a parent
                boolean b2 = this.entry.parentLink.parent != null && b;
                // Parent and lineage are display-only, even when the body has a parent.
                this.parentField.setEditable(false);
                this.lineageField.setEditable(false);
                this.distance.setEditable(b2);
                this.velocity.setEditable(b2);
                // The period can be edited only for a closed orbit. For example, eccentricity 0.3
                // allows editing, while 1.0 or 1.2 leaves the field read-only even when the body
                // has a parent.
                this.period.setEditable(b2 && this.entry.orbit.eccentricity < 1.0);
                this.orbPosX.setEditable(b2);
                this.orbPosY.setEditable(b2);
                this.orbPosZ.setEditable(b2);
                this.orbVelX.setEditable(b2);
                this.orbVelY.setEditable(b2);
                this.orbVelZ.setEditable(b2);
                this.semiMajor.setEditable(b2);
                this.eccentricity.setEditable(b2);
                this.inclination.setEditable(b2);
                this.ascNode.setEditable(b2);
                this.periLong.setEditable(b2);
                this.trueLong.setEditable(b2);
                this.eccenLong.setEditable(b2);
                this.meanLong.setEditable(b2);
                this.trueAnom.setEditable(b2);
                this.eccenAnom.setEditable(b2);
                this.meanAnom.setEditable(b2);
                this.periArg.setEditable(b2);
            }
            // Done after refreshFields because the colour button's index depends on the luminosity
            // value that was just loaded.
            this.updateColorState();
            // Clearing here means an undo in any field cannot step back past the values just
            // loaded from the body.
            TextEditPopup.clearUndoHistory(this.idField.textField);
            TextEditPopup.clearUndoHistory(this.nameField);
            TextEditPopup.clearUndoHistory(this.luminosity.textField);
            TextEditPopup.clearUndoHistory(this.mass.textField);
            TextEditPopup.clearUndoHistory(this.radius.textField);
            TextEditPopup.clearUndoHistory(this.absPosX.textField);
            TextEditPopup.clearUndoHistory(this.absPosY.textField);
            TextEditPopup.clearUndoHistory(this.absPosZ.textField);
            TextEditPopup.clearUndoHistory(this.absVelX.textField);
            TextEditPopup.clearUndoHistory(this.absVelY.textField);
            TextEditPopup.clearUndoHistory(this.absVelZ.textField);
            TextEditPopup.clearUndoHistory(this.parentField);
            TextEditPopup.clearUndoHistory(this.lineageField);
            TextEditPopup.clearUndoHistory(this.distance.textField);
            TextEditPopup.clearUndoHistory(this.velocity.textField);
            TextEditPopup.clearUndoHistory(this.period.textField);
            TextEditPopup.clearUndoHistory(this.orbPosX.textField);
            TextEditPopup.clearUndoHistory(this.orbPosY.textField);
            TextEditPopup.clearUndoHistory(this.orbPosZ.textField);
            TextEditPopup.clearUndoHistory(this.orbVelX.textField);
            TextEditPopup.clearUndoHistory(this.orbVelY.textField);
            TextEditPopup.clearUndoHistory(this.orbVelZ.textField);
            TextEditPopup.clearUndoHistory(this.semiMajor.textField);
            TextEditPopup.clearUndoHistory(this.eccentricity.textField);
            TextEditPopup.clearUndoHistory(this.inclination.textField);
            TextEditPopup.clearUndoHistory(this.ascNode.textField);
            TextEditPopup.clearUndoHistory(this.periLong.textField);
            TextEditPopup.clearUndoHistory(this.trueLong.textField);
            TextEditPopup.clearUndoHistory(this.eccenLong.textField);
            TextEditPopup.clearUndoHistory(this.meanLong.textField);
            TextEditPopup.clearUndoHistory(this.trueAnom.textField);
            TextEditPopup.clearUndoHistory(this.eccenAnom.textField);
            TextEditPopup.clearUndoHistory(this.meanAnom.textField);
            TextEditPopup.clearUndoHistory(this.periArg.textField);
        }
        this.setLayout(new BorderLayout(0, 10));
        // Under the system look and feel the button uses the "MoreChoices"/"FewerChoices" texts.
        // Otherwise it shows "Details" with ">>" or "<<" appended.
        final TreeToggleButton treeToggleButton = new TreeToggleButton(
            AppUtils.isSystemLookAndFeel() ? AppUtils.getBundleText(
                "Resources/Bundles/Label/Label", "MoreChoices", new Object[0]) :
                AppUtils.getBundleText("Resources/Bundles/Label/Label",
                                       "Details", new Object[0]) + " >>",
            AppUtils.isSystemLookAndFeel() ? AppUtils.getBundleText(
                "Resources/Bundles/Label/Label", "FewerChoices", new Object[0]) :
                AppUtils.getBundleText("Resources/Bundles/Label/Label",
                                       "Details", new Object[0]) + " <<");
        treeToggleButton.addItemListener(new DetailsToggleListener(this));
        this.add(
            AppUtils.wrapWithHelpButton(
                treeToggleButton, "SyviDor-Help/Menus/Edit/EditObject.html", 20),
            "North");
        // setDetailed creates the first content component, so it must run before the next line
        // adds content.
        this.setDetailed(false);
        this.add(this.content, "Center");
    }
    
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
    
    @Override
    public final String toString() {
        return this.getClass().getName();
    }
    
    @Override
    protected final void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);
    }
    
    /**
     * Replaces the centre component for the chosen detail level. Detailed mode puts all six group
     * panels in a two-column grid, in rows physical/structure, absolute/rectangular and
     * orbital/other. Compact mode shows the physical panel plus one other: the orbital panel when
     * the body has a parent, and the absolute panel otherwise. The same panel instances are reused
     * each time, so field values and edits carry over between modes.
     */
    public final void setDetailed(final boolean detailed) {
        // The old content is removed first so that the panels it holds can be added to the new
        // container.
        if (this.content != null) {
            this.remove(this.content);
        }
        if (detailed) {
            final JPanel panel = new JPanel(new GridLayout(0, 2, 10, 10));
            panel.setAlignmentX(0.0f);
            panel.add(this.physicalPanel);
            panel.add(this.structurePanel);
            panel.add(this.absolutePanel);
            panel.add(this.rectangularPanel);
            panel.add(this.orbitalPanel);
            panel.add(this.otherPanel);
            this.content = Box.createVerticalBox();
            this.content.add(panel);
            // The red warning appears only in detailed mode, and only when fields are enabled and
            // the body reports itself as detached.
            if (this.fieldsEnabled) {
                if (this.entry != null &&
                    this.entry.isDetached()) {
                    final JLabel label = new JLabel(
                        AppUtils.getBundleText(
                            "Resources/Bundles/Message/Message",
                            "UneditableFields", new Object[0]));
                    label.setForeground(Color.RED);
                    label.setAlignmentX(0.0f);
                    this.content.add(label);
                }
            }
        }
        else {
            (this.content = new JPanel(new GridLayout(0, 1, 10, 10)))
                .add(this.physicalPanel);
            if (this.entry != null &&
                this.entry.parentLink.parent != null) {
                this.content.add(this.orbitalPanel);
            }
            else {
                this.content.add(this.absolutePanel);
            }
        }
        // With no constraint, BorderLayout puts the component in the centre, which is where the
        // previous content was.
        this.add(this.content);
        final Window windowForComponent;
        // During construction the panel is not yet in a window, so windowForComponent returns null
        // and nothing is packed. When the toggle is used later, the window is repacked to the new
        // layout's size. DetailsToggleListener relies on this to measure the size change.
        if ((windowForComponent =
             SwingUtilities.windowForComponent(this.content)) != null) {
            windowForComponent.pack();
        }
        this.nameField.requestFocusInWindow();
        AppUtils.setSizeVariant(this, "small");
    }
    
    /**
     * Copies the body's current values into every field. It does nothing when there is no body.
     * Physical and absolute fields come from entry.state, while the orbit block comes from
     * entry.motion and entry.orbit. PhysicalUpdateListener calls it after changing the body.
     */
    final void refreshFields() {
        if (this.entry != null) {
            final SingleBody objectData = this.entry.state;
            this.idField.setValue(objectData.number);
            setFieldText(this.nameField, objectData.name);
            // Goes through selectType so that loading a value does not fire PhysicalUpdateListener
            // and open its confirmation dialog.
            this.selectType(this.typeBox, BodyType.fromId(objectData.type));
            this.colorField.setColor(
                new Color(objectData.getRed(), objectData.getGreen(),
                          objectData.getBlue()));
            setFieldValue(this.luminosity, objectData.getLuminosity());
            setFieldValue(this.mass, objectData.getMass());
            setFieldValue(this.radius, objectData.getRadius());
            setFieldValue(this.absPosX, objectData.getPosition().getX());
            setFieldValue(this.absPosY, objectData.getPosition().getY());
            setFieldValue(this.absPosZ, objectData.getPosition().getZ());
            setFieldValue(this.absVelX, objectData.getVelocity().getX());
            setFieldValue(this.absVelY, objectData.getVelocity().getY());
            setFieldValue(this.absVelZ, objectData.getVelocity().getZ());
            // Without a parent there is no orbit to show. The hierarchy text is cleared and every
            // orbit field is set to NaN, the same value resetField uses.
            if (this.entry.parentLink.parent == null) {
                setFieldText(this.parentField, "");
                setFieldText(this.lineageField, "");
                this.distance.setValue(Double.NaN);
                this.velocity.setValue(Double.NaN);
                this.period.setValue(Double.NaN);
                this.orbPosX.setValue(Double.NaN);
                this.orbPosY.setValue(Double.NaN);
                this.orbPosZ.setValue(Double.NaN);
                this.orbVelX.setValue(Double.NaN);
                this.orbVelY.setValue(Double.NaN);
                this.orbVelZ.setValue(Double.NaN);
                this.semiMajor.setValue(Double.NaN);
                this.eccentricity.setValue(Double.NaN);
                this.inclination.setValue(Double.NaN);
                this.ascNode.setValue(Double.NaN);
                this.periLong.setValue(Double.NaN);
                this.trueLong.setValue(Double.NaN);
                this.eccenLong.setValue(Double.NaN);
                this.meanLong.setValue(Double.NaN);
                this.trueAnom.setValue(Double.NaN);
                this.eccenAnom.setValue(Double.NaN);
                this.meanAnom.setValue(Double.NaN);
                this.periArg.setValue(Double.NaN);
            }
            else {
                setFieldText(this.parentField, this.entry.parentLink.parent.state.getName());
                setFieldText(this.lineageField, this.entry.stats.toString());
                // Distance and speed are the lengths of the motion position and velocity vectors
                // whose components fill the orbPos and orbVel fields below.
                setFieldValue(this.distance, this.entry.motion.position.getLength());
                setFieldValue(this.velocity, this.entry.motion.velocity.length());
                setFieldValue(this.period, this.entry.getPeriod());
                setFieldValue(this.orbPosX, this.entry.motion.position.getX());
                setFieldValue(this.orbPosY, this.entry.motion.position.getY());
                setFieldValue(this.orbPosZ, this.entry.motion.position.getZ());
                setFieldValue(this.orbVelX, this.entry.motion.velocity.getX());
                setFieldValue(this.orbVelY, this.entry.motion.velocity.getY());
                setFieldValue(this.orbVelZ, this.entry.motion.velocity.getZ());
                setFieldValue(this.semiMajor, this.entry.orbit.semiMajorAxis);
                setFieldValue(this.eccentricity, this.entry.orbit.eccentricity);
                setFieldValue(this.inclination, this.entry.orbit.inclination);
                setFieldValue(this.ascNode, this.entry.orbit.ascendingNode);
                setFieldValue(this.periLong, this.entry.orbit.longitudeOfPeriapsis);
                setFieldValue(this.trueLong, this.entry.orbit.trueLongitude);
                setFieldValue(this.eccenLong, this.entry.getEccentricLongitude());
                setFieldValue(this.meanLong, this.entry.getMeanLongitude());
                setFieldValue(this.trueAnom, this.entry.orbit.getTrueAnomaly());
                setFieldValue(this.eccenAnom, this.entry.orbit.getEccentricAnomaly());
                setFieldValue(this.meanAnom, this.entry.orbit.getMeanAnomaly());
                setFieldValue(this.periArg, this.entry.orbit.getArgumentOfPeriapsis());
            }
        }
    }
    
    /**
     * Any luminosity above zero selects index 0. Zero, negative values and NaN all select index 1,
     * because NaN > 0.0 is false.
     */
    final void updateColorState() {
        if (this.luminosity.getValue() > 0.0) {
            this.colorField.setIndex(0);
        }
        else {
            this.colorField.setIndex(1);
        }
    }
    
    /**
     * The label text comes from key s + "+10" and the tooltip from s + "+50", formatted with a
     * "<Object>" placeholder. updateTooltips later replaces that placeholder with the body's name.
     * The empty JLabel fills the third column that entry rows use for their control.
     */
    private JComponent[] createRow(final String s, final JComponent component) {
        final JLabel label;
        (label = new JLabel(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", String.valueOf(s) + "+10", new Object[0]))).setToolTipText(
            AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", String.valueOf(s) + "+50",
                new Object[] {
                    "<" + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Object", new Object[0]) +
                    ">"}));
        label.setLabelFor(component);
        this.labelsByName.put(s, label);
        return new JComponent[] { label, component, new JLabel() };
    }
    
    /**
     * Returns the same three-cell shape as createRow, with the entry's own control in the third
     * cell.
     */
    private static JComponent[] rowComponents(final ParameterEntry coordinateRow) {
        return new JComponent[] {
            coordinateRow.label,
            coordinateRow.textField,
            coordinateRow.getControl() };
    }
    
    /**
     * Each entry's quantity starts in the unit the UnitSystem currently maps to this format key.
     * Both the text field and the control validate through the shared verifier.
     */
    private ParameterEntry createField(final String s, final ParamSpec paramSpec) {
        final ParameterEntry coordinateRow = new ParameterEntry(
            s, new Quantity(this.units.getUnit(paramSpec)), null, 9, 14, 1);
        coordinateRow.textField.setInputVerifier(this.verifier);
        coordinateRow.getControl().setInputVerifier(this.verifier);
        this.labelsByName.put(s, coordinateRow.label);
        return coordinateRow;
    }
    
    /**
     * Fourteen columns wide, with the shared verifier, the edit popup and the application's field
     * listener installed.
     */
    private JTextField createTextField() {
        final JTextField textField;
        (textField = new JTextField(14)).setInputVerifier(this.verifier);
        textField.addMouseListener(new TextEditPopup(textField));
        AppUtils.installFieldListener(textField);
        return textField;
    }
    
    /**
     * Leaves the entry blank and read-only. This is used when there is no body.
     */
    private static void resetField(final ParameterEntry coordinateRow) {
        coordinateRow.setValue(Double.NaN);
        coordinateRow.setEditable(false);
    }
    
    private static void clearField(final JTextField textField) {
        textField.setText("");
        textField.setEditable(false);
    }
    
    /**
     * Writes only when the text differs, avoiding a setText that would replace the document and
     * fire its change events for an unchanged value.
     */
    private static void setFieldText(final JTextField textField,
                                     final String s) {
        if (!textField.getText().equals(s)) {
            textField.setText(s);
        }
    }
    
    // listeners are detached while selecting so the change does not fire them
    private void selectType(final ChoiceComboBox choiceComboBox, final BodyType selectedItem) {
        // The listeners are taken from typeBox, so this helper assumes choiceComboBox is typeBox,
        // as it is at every call here. Adding them back in array order keeps the original
        // notification order.
        final ActionListener[] actionListeners = this.typeBox.getActionListeners();
        for (int i = actionListeners.length; --i >= 0; ) {
            choiceComboBox.removeActionListener(actionListeners[i]);
        }
        choiceComboBox.setSelectedItem(selectedItem);
        for (int j = 0; j < actionListeners.length; ++j) {
            choiceComboBox.addActionListener(actionListeners[j]);
        }
    }
    
    /**
     * Writes only on a change. NaN never equals itself, so an entry holding NaN is always
     * rewritten, even with another NaN.
     */
    private static void setFieldValue(final ParameterEntry coordinateRow,
                                      final double a) {
        if (coordinateRow.getValue() != a) {
            coordinateRow.setValue(a);
        }
    }
    
    /**
     * Formats every registered label's "+50" tooltip with the body's name, or with the "<Object>"
     * placeholder when there is no body. Labels are found only through labelsByName, so a row
     * built without createRow or createField gets no update.
     */
    private void updateTooltips() {
        final String s = (this.entry == null) ? (
            "<" + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Object", new Object[0]) +
            ">") : this.entry.state.getName();
        for (String name : (Set<String>) this.labelsByName.keySet()) {
            ((JLabel) this.labelsByName.get(name)).setToolTipText(
                AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element", name + "+50",
                    new Object[] { s }));
        }
    }
}
