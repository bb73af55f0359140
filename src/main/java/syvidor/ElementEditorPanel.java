/*
 * Builds a Swing form that shows and edits one FamilyNode. It covers the body's physical data, its
 * absolute position and velocity, and, when the node has a parent, its place in the hierarchy, its
 * rectangular orbit state and its orbital elements. The constructor creates every field, groups
 * them into six titled GridPanels, loads the node through setElement and then arranges the panels
 * through setExpanded. setElement fills the fields, decides which may be edited, syncs the colour
 * button with the body type and resets edit history. Each numeric row takes its unit from the
 * shared UnitSystem by an integer index, and unitsChanged reapplies the same indices when units
 * change.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Registered elsewhere as a UnitChangeListener, so unit changes arrive through unitsChanged; the
 * panel holds at most one node at a time, and a null node shows an empty, locked form.
 */
public final class ElementEditorPanel extends JPanel implements UnitChangeListener {

    // Model
    FamilyNode element;
    /**
     * Supplies each numeric row's unit by integer index; createRow and bindRow must be given the
     * same index for a row, for example 2 for massRow in both the constructor and unitsChanged.
     */
    UnitSystem parameters;

    /**
     * Read only by updateFieldStates and setExpanded, so changing it takes effect the next time
     * one of them runs; even when true, the orbit-related rows stay locked for a node without a
     * parent.
     */
    public boolean editable = true;

    /**
     * Built in a field initializer so it already exists when the constructor body runs
     * createTextField and createRow, which attach this single verifier to every input.
     */
    private ElementInputVerifier verifier = new ElementInputVerifier(this);

    // Swing components
    // Physical properties
    JTextField nameField;
    /**
     * Holds body type names rather than codes; loadFromElement selects by name and
     * updateColorFromType maps the selected name back to a code.
     */
    JComboBox typeBox;
    /**
     * Its public editable flag is set directly by setElement and updateFieldStates rather than
     * through a setter.
     */
    ColorButton colorField;
    /**
     * Each ParameterEntry bundles a label, a text field and a control, which rowComponents lays
     * out as one grid row.
     */
    ParameterEntry radiusRow;
    ParameterEntry luminosityRow;
    ParameterEntry massRow;

    // Absolute properties
    ParameterEntry absPosXRow;
    ParameterEntry absPosYRow;
    ParameterEntry absPosZRow;
    ParameterEntry absVelXRow;
    ParameterEntry absVelYRow;
    ParameterEntry absVelZRow;

    // Structure properties
    JTextField parentField;
    /**
     * Display-only together with parentField: updateFieldStates always makes both uneditable, and
     * loadFromElement fills them from the parent's name and the node's state.
     */
    JTextField lineageField;
    ParameterEntry distanceRow;
    ParameterEntry speedRow;
    ParameterEntry periodRow;

    // Rectangular properties
    ParameterEntry orbPosXRow;
    ParameterEntry orbPosYRow;
    ParameterEntry orbPosZRow;
    ParameterEntry orbVelXRow;
    ParameterEntry orbVelYRow;
    ParameterEntry orbVelZRow;

    // Orbital properties
    ParameterEntry semiMajorRow;
    ParameterEntry eccentricityRow;
    ParameterEntry inclinationRow;
    ParameterEntry ascNodeRow;
    ParameterEntry periLongRow;
    ParameterEntry trueLongRow;
    ParameterEntry eccenLongRow;
    ParameterEntry meanLongRow;
    ParameterEntry trueAnomRow;
    ParameterEntry eccenAnomRow;
    ParameterEntry meanAnomRow;
    ParameterEntry periArgRow;

    // GUI layout components
    private GridPanel physicalPanel;
    private GridPanel absolutePanel;
    private GridPanel structurePanel;
    private GridPanel rectangularPanel;
    private GridPanel orbitalPanel;
    private GridPanel otherPanel;

    /**
     * The single component shown in the centre of this panel; setExpanded removes it and replaces
     * it with a freshly built container each time.
     */
    JComponent currentPanel;

    public ElementEditorPanel(FamilyNode element, UnitSystem parameters, boolean expanded, boolean includeDetailsButton) {
        this.parameters = parameters;

        // Initialize Swing components
        nameField = createTextField();
        // Lists the names for type codes 0 through 7 in code order, so the combo box offers
        // exactly those eight types.
        JComboBox typeField = new JComboBox(new String[] { AppUtils.getBodyTypeName((byte) 0),
                AppUtils.getBodyTypeName((byte) 1), AppUtils.getBodyTypeName((byte) 2),
                AppUtils.getBodyTypeName((byte) 3), AppUtils.getBodyTypeName((byte) 4),
                AppUtils.getBodyTypeName((byte) 5), AppUtils.getBodyTypeName((byte) 6),
                AppUtils.getBodyTypeName((byte) 7) });
        // A non-editable combo box only lets the user pick one of the listed names, so the
        // name-to-code lookup in updateColorFromType always gets a known name.
        typeField.setEditable(false);
        typeField.setInputVerifier(verifier);
        this.typeBox = typeField;
        ColorButton colorField = new ColorButton();
        colorField.setInputVerifier(verifier);
        this.colorField = colorField;
        // The second argument is the unit index into parameters; unitsChanged repeats the same
        // pairing, so a row added here also needs a matching bindRow call.
        radiusRow = createRow("Radius", 0);
        luminosityRow = createRow("Luminosity", 1);
        massRow = createRow("Mass", 2);
        absPosXRow = createRow("AbsPosX", 3);
        absPosYRow = createRow("AbsPosY", 4);
        absPosZRow = createRow("AbsPosZ", 5);
        absVelXRow = createRow("AbsVelX", 6);
        absVelYRow = createRow("AbsVelY", 7);
        absVelZRow = createRow("AbsVelZ", 8);
        parentField = createTextField();
        lineageField = createTextField();
        distanceRow = createRow("Distance", 9);
        speedRow = createRow("Speed", 10);
        periodRow = createRow("Period", 11);
        orbPosXRow = createRow("OrbPosX", 12);
        orbPosYRow = createRow("OrbPosY", 13);
        orbPosZRow = createRow("OrbPosZ", 14);
        orbVelXRow = createRow("OrbVelX", 15);
        orbVelYRow = createRow("OrbVelY", 16);
        orbVelZRow = createRow("OrbVelZ", 17);
        semiMajorRow = createRow("SemiMajor", 18);
        // Eccentricity takes index 32, outside the run 18 to 28 used by its neighbours; the call
        // in unitsChanged uses 32 as well and must stay in step with this one.
        eccentricityRow = createRow("Eccentricity", 32);
        inclinationRow = createRow("Inclination", 19);
        ascNodeRow = createRow("AscNode", 20);
        periLongRow = createRow("PeriLong", 21);
        trueLongRow = createRow("TrueLong", 22);
        eccenLongRow = createRow("EccenLong", 23);
        meanLongRow = createRow("MeanLong", 24);
        trueAnomRow = createRow("TrueAnom", 25);
        eccenAnomRow = createRow("EccenAnom", 26);
        meanAnomRow = createRow("MeanAnom", 27);
        periArgRow = createRow("PeriArg", 28);

        // Initialize panels
        this.physicalPanel = new GridPanel(new JComponent[][] { labeledRow("Name", nameField),
                labeledRow("Type", typeField), labeledRow("Color", colorField),
                rowComponents(radiusRow), rowComponents(luminosityRow),
                rowComponents(massRow) }, 5);
        this.physicalPanel.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Physical+LongName", new Object[0])));
        this.physicalPanel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Physical+Description", new Object[0]));

        this.absolutePanel = new GridPanel(new JComponent[][] { rowComponents(absPosXRow), rowComponents(absPosYRow),
                rowComponents(absPosZRow), rowComponents(absVelXRow), rowComponents(absVelYRow), rowComponents(absVelZRow) }, 5);
        this.absolutePanel.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Absolute+LongName", new Object[0])));
        this.absolutePanel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Absolute+Description", new Object[0]));

        this.structurePanel = new GridPanel(new JComponent[][] { labeledRow("Parent", parentField),
                labeledRow("Lineage", lineageField), rowComponents(distanceRow),
                rowComponents(speedRow), rowComponents(periodRow) }, 5);
        this.structurePanel.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Structure+LongName", new Object[0])));
        this.structurePanel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Structure+Description", new Object[0]));

        this.rectangularPanel = new GridPanel(new JComponent[][] { rowComponents(orbPosXRow), rowComponents(orbPosYRow),
                rowComponents(orbPosZRow), rowComponents(orbVelXRow), rowComponents(orbVelYRow), rowComponents(orbVelZRow) }, 5);
        this.rectangularPanel.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Rectangular+LongName", new Object[0])));
        this.rectangularPanel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Rectangular+Description", new Object[0]));

        // Holds the first six orbital rows; the remaining six go in otherPanel, so in expanded
        // form the two panels sit side by side with equal heights.
        this.orbitalPanel = new GridPanel(new JComponent[][] {
                rowComponents(semiMajorRow), rowComponents(eccentricityRow),
                rowComponents(inclinationRow), rowComponents(ascNodeRow),
                rowComponents(periLongRow), rowComponents(trueLongRow) }, 5);
        this.orbitalPanel.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Orbital+LongName", new Object[0])));
        this.orbitalPanel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", "Orbital+Description", new Object[0]));

        this.otherPanel = new GridPanel(new JComponent[][] { rowComponents(eccenLongRow), rowComponents(meanLongRow),
                rowComponents(trueAnomRow), rowComponents(eccenAnomRow), rowComponents(meanAnomRow), rowComponents(periArgRow) }, 5);
        this.otherPanel.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Other+LongName", new Object[0])));
        this.otherPanel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                "Other+Description", new Object[0]));

        // Set default values
        this.setElement(element);
        this.setExpanded(expanded);

        // Initialize GUI
        this.setLayout(new BorderLayout(0, 10));
        // The toggle's captions depend on the look and feel, and its item events go to
        // DetailsToggleListener together with this panel.
        if (includeDetailsButton) {
            LabeledToggleButton detailsButton = new LabeledToggleButton(
                    (AppUtils.isSystemLookAndFeel() ? AppUtils.getBundleText("Resources/Bundles/Label/Label", "MoreChoices", new Object[0])
                            : AppUtils.getBundleText("Resources/Bundles/Label/Label", "Details", new Object[0]) + " >>"),
                    (AppUtils.isSystemLookAndFeel() ? AppUtils.getBundleText("Resources/Bundles/Label/Label", "LessChoices", new Object[0])
                            : AppUtils.getBundleText("Resources/Bundles/Label/Label", "Details", new Object[0]) + " <<"));
            detailsButton.addItemListener(new DetailsToggleListener(this));
            JPanel detailsPanel = new JPanel(new BorderLayout());
            detailsPanel.add(detailsButton, BorderLayout.WEST);
            this.add(detailsPanel,BorderLayout.NORTH);
        }
        this.add(this.currentPanel, BorderLayout.CENTER);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns the class name, not the node's name, so a debug print shows nothing about which body
     * is loaded.
     */
    public final String toString() {
        return this.getClass().getName();
    }

    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    /**
     * Updates the parameters when the unit system changes.
     * 
     * @param event
     *            <code>UnitChangeEvent</code>
     */
    public final void unitsChanged(UnitChangeEvent event) {
        // Calls bindRow on every numeric row with the same index it was created with; the name,
        // parent and lineage text fields carry no unit and are skipped.
        bindRow(radiusRow, 0);
        bindRow(luminosityRow, 1);
        bindRow(massRow, 2);
        bindRow(absPosXRow, 3);
        bindRow(absPosYRow, 4);
        bindRow(absPosZRow, 5);
        bindRow(absVelXRow, 6);
        bindRow(absVelYRow, 7);
        bindRow(absVelZRow, 8);
        bindRow(distanceRow, 9);
        bindRow(speedRow, 10);
        bindRow(periodRow, 11);
        bindRow(orbPosXRow, 12);
        bindRow(orbPosYRow, 13);
        bindRow(orbPosZRow, 14);
        bindRow(orbVelXRow, 15);
        bindRow(orbVelYRow, 16);
        bindRow(orbVelZRow, 17);
        bindRow(semiMajorRow, 18);
        bindRow(eccentricityRow, 32);
        bindRow(inclinationRow, 19);
        bindRow(ascNodeRow, 20);
        bindRow(periLongRow, 21);
        bindRow(trueLongRow, 22);
        bindRow(eccenLongRow, 23);
        bindRow(meanLongRow, 24);
        bindRow(trueAnomRow, 25);
        bindRow(eccenAnomRow, 26);
        bindRow(meanAnomRow, 27);
        bindRow(periArgRow, 28);
    }

    private void bindRow(ParameterEntry row, int units) {
        // Looks the unit up again at each call, so a row always shows the unit that parameters
        // holds now for that index.
        row.setUnit(parameters.getUnit(units));
    }

    public final boolean isEditable() {
        return this.editable;
    }

    /**
     * Shows the element's current name in the title of the enclosing dialog, in the form the
     * dialog was opened with: Editor 'name'.
     */
    final void updateTitle() {
        // Does nothing when the panel is not inside a Dialog or no node is loaded; otherwise the
        // title is the bundle's Editor text followed by the name in single quotes, for example the
        // Editor text then 'Io'.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window instanceof Dialog && this.element != null) {
            ((Dialog) window).setTitle(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Editor", new Object[0])
                    + " '" + this.element.getProperties().getName() + "'");
        }
    }

    /**
     * Sets the body displayed by the editor pane.
     * 
     * @param element
     *            <code>FamilyNode</code>
     */
    public final void setElement(FamilyNode element) {
        this.element = element;
        // Clearing locks every input, and the non-null branch below restores editability through
        // updateFieldStates, so switching from null back to a node re-enables the form.
        if (element == null) {
            clearText(nameField);
            // Shows the type 0 name so the disabled box still displays a valid entry instead of
            // the previous node's type.
            typeBox.setSelectedItem(AppUtils.getBodyTypeName((byte) 0));
            typeBox.setEnabled(false);
            // Paints the button in the look and feel's text field background so it reads as empty,
            // like the blank text fields.
            colorField.setColor(UIManager.getColor("TextField.background"));
            colorField.setToolTipText(null);
            colorField.editable = false;
            clearRow(radiusRow);
            clearRow(luminosityRow);
            clearRow(massRow);
            clearRow(absPosXRow);
            clearRow(absPosYRow);
            clearRow(absPosZRow);
            clearRow(absVelXRow);
            clearRow(absVelYRow);
            clearRow(absVelZRow);
            clearText(parentField);
            clearText(lineageField);
            clearRow(distanceRow);
            clearRow(speedRow);
            clearRow(periodRow);
            clearRow(orbPosXRow);
            clearRow(orbPosYRow);
            clearRow(orbPosZRow);
            clearRow(orbVelXRow);
            clearRow(orbVelYRow);
            clearRow(orbVelZRow);
            clearRow(semiMajorRow);
            clearRow(eccentricityRow);
            clearRow(inclinationRow);
            clearRow(ascNodeRow);
            clearRow(periLongRow);
            clearRow(trueLongRow);
            clearRow(eccenLongRow);
            clearRow(meanLongRow);
            clearRow(trueAnomRow);
            clearRow(eccenAnomRow);
            clearRow(meanAnomRow);
            clearRow(periArgRow);
        } else {
            // The order matters: fields are filled first, then locked or unlocked from the node's
            // parent and type, then the colour mode follows the just-selected type, and finally
            // edit history is reset to the loaded values.
            this.loadFromElement();
            this.updateFieldStates();
            this.updateColorFromType();
            this.formatFields();
        }
    }

    /**
     * Sets the form from which the editor is created.
     * 
     * @param expanded
     *            true if the form is to include all fields
     */
    public final void setExpanded(boolean expanded) {

        // Clear panel
        if (this.currentPanel != null) {
            // Only the previous layout container is removed; the six GridPanels are reused and
            // re-parented into the new container.
            this.remove(this.currentPanel);
        }

        // Initializes new panel
        if (expanded) {
            // A two-column grid holding six panels gives three rows, pairing physical with
            // structure, absolute with rectangular and orbital with other.
            JPanel topPanel = new JPanel(new GridLayout(0, 2, 10, 10));
            topPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            topPanel.add(this.physicalPanel);
            topPanel.add(this.structurePanel);
            topPanel.add(this.absolutePanel);
            topPanel.add(this.rectangularPanel);
            topPanel.add(this.orbitalPanel);
            topPanel.add(this.otherPanel);
            this.currentPanel = Box.createVerticalBox();
            this.currentPanel.add(topPanel);
            // The red warning appears only for an editable root node, whose orbit-related rows
            // updateFieldStates keeps locked.
            if (this.editable && this.element != null && this.element.isRoot()) {
                JLabel warning = new JLabel(AppUtils.getBundleText("Resources/Bundles/Message/Message", "UneditableFields", new Object[0]));
                warning.setForeground(Color.RED);
                warning.setAlignmentX(JComponent.LEFT_ALIGNMENT);
                this.currentPanel.add(warning);
            }
        } else {
            // Compact form: the physical panel plus the orbital panel for a node with a parent, or
            // the absolute panel for a root or when no node is loaded.
            this.currentPanel = new JPanel(new GridLayout(0, 1, 10, 10));
            this.currentPanel.add(this.physicalPanel);
            if (this.element != null && this.element.getParent() != null) {
                this.currentPanel.add(this.orbitalPanel);
            } else {
                this.currentPanel.add(this.absolutePanel);
            }
        }

        // Update GUI
        this.add(this.currentPanel);
        // pack runs only once the panel sits in a window, so a switch between forms resizes the
        // dialog; during construction there is no window yet and nothing is packed.
        Window window = SwingUtilities.windowForComponent(this.currentPanel);
        if (window != null) {
            window.pack();
        }
        // Gives focus to the name field after each rebuild, so the first editable field is ready
        // for typing.
        this.nameField.requestFocusInWindow();
    }

    /**
     * Reads the body and fill in appropriate fields.
     */
    final void loadFromElement() {
        // A guard for direct callers; setElement only calls this with a non-null node.
        if (this.element == null) {
            return;
        }
        CelestialBody body = this.element.getProperties();
        setTextIfChanged(this.nameField, body.getName());
        // Selecting by name relies on getBodyTypeName returning the same strings that were used to
        // fill the combo box.
        this.typeBox.setSelectedItem(AppUtils.getBodyTypeName(body.getType()));
        this.colorField.setColor(new Color(body.getRed(), body.getGreen(), body.getBlue()));
        setValueIfChanged(this.radiusRow, body.getRadius());
        setValueIfChanged(this.luminosityRow, body.getLuminosity());
        setValueIfChanged(this.massRow, body.getMass());
        setValueIfChanged(this.absPosXRow, body.getLocation().getX());
        setValueIfChanged(this.absPosYRow, body.getLocation().getY());
        setValueIfChanged(this.absPosZRow, body.getLocation().getZ());
        setValueIfChanged(this.absVelXRow, body.getVelocity().getX());
        setValueIfChanged(this.absVelYRow, body.getVelocity().getY());
        setValueIfChanged(this.absVelZRow, body.getVelocity().getZ());
        // A root node has no parent to measure an orbit against, so every structure, rectangular
        // and orbital row shows NaN and the text fields are blanked.
        if (this.element.getParent() == null) {
            setTextIfChanged(this.parentField, "");
            setTextIfChanged(this.lineageField, "");
            // Written with setValue rather than setValueIfChanged; since NaN compares unequal to
            // everything, setValueIfChanged would rewrite these rows anyway.
            this.distanceRow.setValue(Double.NaN);
            this.speedRow.setValue(Double.NaN);
            this.periodRow.setValue(Double.NaN);
            this.orbPosXRow.setValue(Double.NaN);
            this.orbPosYRow.setValue(Double.NaN);
            this.orbPosZRow.setValue(Double.NaN);
            this.orbVelXRow.setValue(Double.NaN);
            this.orbVelYRow.setValue(Double.NaN);
            this.orbVelZRow.setValue(Double.NaN);
            this.semiMajorRow.setValue(Double.NaN);
            this.eccentricityRow.setValue(Double.NaN);
            this.inclinationRow.setValue(Double.NaN);
            this.ascNodeRow.setValue(Double.NaN);
            this.periLongRow.setValue(Double.NaN);
            this.trueLongRow.setValue(Double.NaN);
            this.eccenLongRow.setValue(Double.NaN);
            this.meanLongRow.setValue(Double.NaN);
            this.trueAnomRow.setValue(Double.NaN);
            this.eccenAnomRow.setValue(Double.NaN);
            this.meanAnomRow.setValue(Double.NaN);
            this.periArgRow.setValue(Double.NaN);
        } else {
            setTextIfChanged(this.parentField, this.element.getParent().getProperties().getName());
            setTextIfChanged(this.lineageField, this.element.getState().toString());
            // Distance and speed are the lengths of the node's position and velocity vectors, the
            // same vectors whose components fill the OrbPos and OrbVel rows below.
            setValueIfChanged(this.distanceRow, this.element.getPosition().getLength());
            setValueIfChanged(this.speedRow, this.element.getVelocity().length());
            setValueIfChanged(this.periodRow, this.element.getPeriod());
            setValueIfChanged(this.orbPosXRow, this.element.getPosition().getX());
            setValueIfChanged(this.orbPosYRow, this.element.getPosition().getY());
            setValueIfChanged(this.orbPosZRow, this.element.getPosition().getZ());
            setValueIfChanged(this.orbVelXRow, this.element.getVelocity().getX());
            setValueIfChanged(this.orbVelYRow, this.element.getVelocity().getY());
            setValueIfChanged(this.orbVelZRow, this.element.getVelocity().getZ());
            setValueIfChanged(this.semiMajorRow, this.element.getSemiMajorAxis());
            setValueIfChanged(this.eccentricityRow, this.element.getEccentricity());
            setValueIfChanged(this.inclinationRow, this.element.getInclination());
            setValueIfChanged(this.ascNodeRow, this.element.getAscendingNode());
            setValueIfChanged(this.periLongRow, this.element.getPeriapsisLongitude());
            setValueIfChanged(this.trueLongRow, this.element.getTrueLongitude());
            setValueIfChanged(this.eccenLongRow, this.element.getEccentricLongitude());
            setValueIfChanged(this.meanLongRow, this.element.getMeanLongitude());
            setValueIfChanged(this.trueAnomRow, this.element.getTrueAnomaly());
            setValueIfChanged(this.eccenAnomRow, this.element.getEccentricAnomaly());
            setValueIfChanged(this.meanAnomRow, this.element.getMeanAnomaly());
            setValueIfChanged(this.periArgRow, this.element.getArgPeriapsis());
        }
    }

    /**
     * Updates fields depending on the state of others.
     */
    public final void updateFieldStates() {
        if (this.element != null) {
            CelestialBody body = this.element.getProperties();

            // This local copy of the field is computed once and reused for every row.
            boolean editable = this.editable;

            this.nameField.setEditable(editable);
            this.typeBox.setEnabled(editable);
            this.colorField.editable = editable;
            this.radiusRow.setEditable(editable);
            // Luminosity is editable only for type codes 0 and 1, the same two codes that
            // updateColorFromType treats as one group.
            this.luminosityRow.setEditable(editable && (body.getType() == 0 || body.getType() == 1));
            this.massRow.setEditable(editable);

            this.absPosXRow.setEditable(editable);
            this.absPosYRow.setEditable(editable);
            this.absPosZRow.setEditable(editable);
            this.absVelXRow.setEditable(editable);
            this.absVelYRow.setEditable(editable);
            this.absVelZRow.setEditable(editable);

            boolean parentEditable = editable;

            // Without a parent, every orbit-related row is locked whatever the editable flag says,
            // matching the NaN values that loadFromElement writes for a root.
            if (this.element.getParent() == null) {
                parentEditable = false;
            }

            this.parentField.setEditable(false);
            this.lineageField.setEditable(false);
            this.distanceRow.setEditable(parentEditable);
            this.speedRow.setEditable(parentEditable);
            // Period is editable only while eccentricity is below 1.0; at 1.0 or above the row is
            // locked even for an editable child node.
            this.periodRow.setEditable(parentEditable && this.element.getEccentricity() < 1.0);
            this.orbPosXRow.setEditable(parentEditable);
            this.orbPosYRow.setEditable(parentEditable);
            this.orbPosZRow.setEditable(parentEditable);
            this.orbVelXRow.setEditable(parentEditable);
            this.orbVelYRow.setEditable(parentEditable);
            this.orbVelZRow.setEditable(parentEditable);
            this.semiMajorRow.setEditable(parentEditable);
            this.eccentricityRow.setEditable(parentEditable);
            this.inclinationRow.setEditable(parentEditable);
            this.ascNodeRow.setEditable(parentEditable);
            this.periLongRow.setEditable(parentEditable);
            this.trueLongRow.setEditable(parentEditable);
            this.eccenLongRow.setEditable(parentEditable);
            this.meanLongRow.setEditable(parentEditable);
            this.trueAnomRow.setEditable(parentEditable);
            this.eccenAnomRow.setEditable(parentEditable);
            this.meanAnomRow.setEditable(parentEditable);
            this.periArgRow.setEditable(parentEditable);
        }
    }

    /**
     * Updates the colour field's mode from the selected body type.
     */
    public final void updateColorFromType() {
        // Reads the type from the combo box selection rather than from the node, so it can run
        // after the user picks a new type, before anything is written back.
        byte type = AppUtils.getBodyTypeCode((String) this.typeBox.getSelectedItem());
        if (type == 0 || type == 1) {
            this.colorField.setIndex(0);
        } else {
            this.colorField.setIndex(1);
        }
    }

    /**
     * Passes every text field, including the read-only parent and lineage fields, to
     * TextEditPopup.clearUndoHistory; setElement calls it after loading so the loaded values are
     * the starting point.
     */
    public final void formatFields() {
        TextEditPopup.clearUndoHistory(this.nameField);
        TextEditPopup.clearUndoHistory(this.radiusRow.getTextField());
        TextEditPopup.clearUndoHistory(this.luminosityRow.getTextField());
        TextEditPopup.clearUndoHistory(this.massRow.getTextField());
        TextEditPopup.clearUndoHistory(this.absPosXRow.getTextField());
        TextEditPopup.clearUndoHistory(this.absPosYRow.getTextField());
        TextEditPopup.clearUndoHistory(this.absPosZRow.getTextField());
        TextEditPopup.clearUndoHistory(this.absVelXRow.getTextField());
        TextEditPopup.clearUndoHistory(this.absVelYRow.getTextField());
        TextEditPopup.clearUndoHistory(this.absVelZRow.getTextField());
        TextEditPopup.clearUndoHistory(this.parentField);
        TextEditPopup.clearUndoHistory(this.lineageField);
        TextEditPopup.clearUndoHistory(this.distanceRow.getTextField());
        TextEditPopup.clearUndoHistory(this.speedRow.getTextField());
        TextEditPopup.clearUndoHistory(this.periodRow.getTextField());
        TextEditPopup.clearUndoHistory(this.orbPosXRow.getTextField());
        TextEditPopup.clearUndoHistory(this.orbPosYRow.getTextField());
        TextEditPopup.clearUndoHistory(this.orbPosZRow.getTextField());
        TextEditPopup.clearUndoHistory(this.orbVelXRow.getTextField());
        TextEditPopup.clearUndoHistory(this.orbVelYRow.getTextField());
        TextEditPopup.clearUndoHistory(this.orbVelZRow.getTextField());
        TextEditPopup.clearUndoHistory(this.semiMajorRow.getTextField());
        TextEditPopup.clearUndoHistory(this.eccentricityRow.getTextField());
        TextEditPopup.clearUndoHistory(this.inclinationRow.getTextField());
        TextEditPopup.clearUndoHistory(this.ascNodeRow.getTextField());
        TextEditPopup.clearUndoHistory(this.periLongRow.getTextField());
        TextEditPopup.clearUndoHistory(this.trueLongRow.getTextField());
        TextEditPopup.clearUndoHistory(this.eccenLongRow.getTextField());
        TextEditPopup.clearUndoHistory(this.meanLongRow.getTextField());
        TextEditPopup.clearUndoHistory(this.trueAnomRow.getTextField());
        TextEditPopup.clearUndoHistory(this.eccenAnomRow.getTextField());
        TextEditPopup.clearUndoHistory(this.meanAnomRow.getTextField());
        TextEditPopup.clearUndoHistory(this.periArgRow.getTextField());
    }

    /**
     * Returns a property name label and its field as a three-component array.
     * 
     * @param name
     *            name of property
     * @param field
     *            textfield associated with property
     * @return JLabel, field and an empty JLabel of property
     */
    private static JComponent[] labeledRow(String name, JComponent field) {
        // The third slot is an empty JLabel, so that these rows have the same three columns as
        // rowComponents rows.
        JComponent[] fields = new JComponent[3];
        // Bundle keys are built from the given name: "Name" looks up "Name+ShortName" for the
        // label and "Name+Description" for its tooltip.
        JLabel label = new JLabel(AppUtils.getBundleText("Resources/Bundles/Element/Element", name + "+ShortName", new Object[0]));
        label.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", name + "+Description", new Object[0]));
        label.setLabelFor(field);
        fields[0] = label;
        fields[1] = field;
        fields[2] = new JLabel();
        AppUtils.setSmallSizeVariant(fields);
        return fields;
    }

    private static JComponent[] rowComponents(ParameterEntry row) {
        // Uses the label, text field and control owned by the ParameterEntry itself, so the layout
        // shows the same components that unitsChanged and the verifier act on.
        JComponent[] components = new JComponent[] { row.getLabel(), row.getTextField(), row.getControl() };
        AppUtils.setSmallSizeVariant(components);
        return components;
    }

    private ParameterEntry createRow(String name, int units) {
        Quantity field = new Quantity(parameters.getUnit(units));
        // Uses an instance method, not a static one, because it reads parameters and verifier; the
        // constructor assigns parameters before its first call.
        ParameterEntry row = new ParameterEntry(name, field, null, 8, 14, 1);
        row.getTextField().setInputVerifier(this.verifier);
        row.getControl().setInputVerifier(this.verifier);
        return row;
    }

    private JTextField createTextField() {
        // Each plain field gets the shared verifier, a TextEditPopup mouse listener and AppUtils'
        // field listener, the same set for name, parent and lineage.
        JTextField field = new JTextField(14);
        field.setInputVerifier(this.verifier);
        field.addMouseListener(new TextEditPopup(field));
        AppUtils.installFieldListener(field);
        return field;
    }

    private static void clearRow(ParameterEntry row) {
        // Blanks the row with NaN and locks it; only updateFieldStates unlocks it again.
        row.setValue(Double.NaN);
        row.setEditable(false);
    }

    private static void clearText(JTextField field) {
        // Blanks the field and locks it, as clearRow does for numeric rows.
        field.setText("");
        field.setEditable(false);
    }

    // Avoids needless changes to fields
    private static void setTextIfChanged(JTextField field, String text) {
        // Skips setText when the text is already equal, so an unchanged field fires no document
        // events and keeps its caret position.
        if (!field.getText().equals(text)) {
            field.setText(text);
        }
    }

    private static void setValueIfChanged(ParameterEntry row, double value) {
        // Compares doubles with !=, so a row holding NaN is always rewritten because NaN never
        // equals itself, while 0.0 and -0.0 count as equal and are not rewritten.
        if (row.getValue() != value) {
            row.setValue(value);
        }
    }
}
