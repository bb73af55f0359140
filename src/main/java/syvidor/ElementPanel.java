/*
 * Shows a read-only table of one body's physical, absolute, structural and orbital values, in six
 * titled groups laid out two per row. The constructor builds each group from label and value
 * pairs, and every row label is recorded in labels under its resource key prefix. setBody stores
 * the body, rewrites every row label's tooltip with that body's name and then calls refresh.
 * refresh fills the value fields from the body, looking up each number's format in the UnitSystem
 * at the time of the call. Calling refresh on its own re-reads the current body, for example after
 * its values or the unit formats change.
 */
package syvidor;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Change the displayed body through setBody rather than by assigning the package-visible body
 * field, because only setBody updates the row label tooltips before refreshing.
 */
public class ElementPanel extends JPanel {

  // locate the current unit system to determine how to display the value
  private UnitSystem units;

  // the row labels by key, for tooltip updates
  private HashMap labels = new HashMap(35);

  // the currently displayed body
  Body body;

  // value panels
  private ValueLabel nameField = new ValueLabel();
  /**
   * Shows the name that BodyType.fromId gives for the state's numeric type id.
   */
  private ValueLabel typeField = new ValueLabel();
  /**
   * The only value cell that is not a ValueLabel; refresh drives it through setColor, and the
   * constructor clears its editable flag so it only displays the body's color.
   */
  private ColorButton colorField = new ColorButton();
  private ValueLabel luminosityField = new ValueLabel();
  private ValueLabel massField = new ValueLabel();
  private ValueLabel radiusField = new ValueLabel();
  private ValueLabel absPosXField = new ValueLabel();
  private ValueLabel absPosYField = new ValueLabel();
  private ValueLabel absPosZField = new ValueLabel();
  private ValueLabel absVelXField = new ValueLabel();
  private ValueLabel absVelYField = new ValueLabel();
  private ValueLabel absVelZField = new ValueLabel();
  /**
   * Filled with the parent body's name, and shown as "-" for a body without a parent.
   */
  private ValueLabel parentField = new ValueLabel();
  /**
   * Filled from body.stats.toString() rather than from a formatted number.
   */
  private ValueLabel lineageField = new ValueLabel();
  /**
   * Shows the length of body.motion.position, the same vector whose components fill orbPosX,
   * orbPosY and orbPosZ.
   */
  private ValueLabel distanceField = new ValueLabel();
  private ValueLabel velocityField = new ValueLabel();
  private ValueLabel periodField = new ValueLabel();
  private ValueLabel orbPosXField = new ValueLabel();
  private ValueLabel orbPosYField = new ValueLabel();
  private ValueLabel orbPosZField = new ValueLabel();
  private ValueLabel orbVelXField = new ValueLabel();
  private ValueLabel orbVelYField = new ValueLabel();
  private ValueLabel orbVelZField = new ValueLabel();
  private ValueLabel semiMajorField = new ValueLabel();
  private ValueLabel eccentricityField = new ValueLabel();
  private ValueLabel inclinationField = new ValueLabel();
  private ValueLabel ascNodeField = new ValueLabel();
  private ValueLabel periLongField = new ValueLabel();
  private ValueLabel trueLongField = new ValueLabel();
  private ValueLabel eccenLongField = new ValueLabel();
  private ValueLabel meanLongField = new ValueLabel();
  private ValueLabel trueAnomField = new ValueLabel();
  private ValueLabel eccenAnomField = new ValueLabel();
  private ValueLabel meanAnomField = new ValueLabel();
  private ValueLabel periArgField = new ValueLabel();

  // -------------------------------------------------------------------------------------------

  public ElementPanel(UnitSystem units) {

    // set the current attributes
    colorField.editable = false;

    // Kept rather than copied into formats, so each refresh asks it for the current format of
    // every value.
    this.units = units;

    // construct group 1
    JPanel g1Panel = createGroupPanel("Physical");
    // Each createLabel call also registers the label in labels under its key; the six groups add
    // 6, 6, 5, 6, 6 and 6 rows, giving 35 labels, which matches the map's initial capacity.
    g1Panel.add(createLabel("?Name"));
    g1Panel.add(nameField);
    g1Panel.add(createLabel("?Type"));
    g1Panel.add(typeField);
    g1Panel.add(createLabel("?Color"));
    g1Panel.add(colorField);
    g1Panel.add(createLabel("?Luminosity"));
    g1Panel.add(luminosityField);
    g1Panel.add(createLabel("?Mass"));
    g1Panel.add(massField);
    g1Panel.add(createLabel("?Radius"));
    g1Panel.add(radiusField);

    // construct group 2
    JPanel g2Panel = createGroupPanel("Absolute");
    g2Panel.add(createLabel("?AbsPosX"));
    g2Panel.add(absPosXField);
    g2Panel.add(createLabel("?AbsPosY"));
    g2Panel.add(absPosYField);
    g2Panel.add(createLabel("?AbsPosZ"));
    g2Panel.add(absPosZField);
    g2Panel.add(createLabel("?AbsVelX"));
    g2Panel.add(absVelXField);
    g2Panel.add(createLabel("?AbsVelY"));
    g2Panel.add(absVelYField);
    g2Panel.add(createLabel("?AbsVelZ"));
    g2Panel.add(absVelZField);

    // construct group 3
    JPanel g3Panel = createGroupPanel("Structure");
    // The Structure group has five rows, one fewer than the others, but the outer GridLayout still
    // gives it the same cell size.
    g3Panel.add(createLabel("?Parent"));
    g3Panel.add(parentField);
    g3Panel.add(createLabel("?Lineage"));
    g3Panel.add(lineageField);
    g3Panel.add(createLabel("?Distance"));
    g3Panel.add(distanceField);
    g3Panel.add(createLabel("?Velocity"));
    g3Panel.add(velocityField);
    g3Panel.add(createLabel("?Period"));
    g3Panel.add(periodField);

    // construct group 4
    JPanel g4Panel = createGroupPanel("Rectangular");
    g4Panel.add(createLabel("?OrbPosX"));
    g4Panel.add(orbPosXField);
    g4Panel.add(createLabel("?OrbPosY"));
    g4Panel.add(orbPosYField);
    g4Panel.add(createLabel("?OrbPosZ"));
    g4Panel.add(orbPosZField);
    g4Panel.add(createLabel("?OrbVelX"));
    g4Panel.add(orbVelXField);
    g4Panel.add(createLabel("?OrbVelY"));
    g4Panel.add(orbVelYField);
    g4Panel.add(createLabel("?OrbVelZ"));
    g4Panel.add(orbVelZField);

    // construct group 5
    JPanel g5Panel = createGroupPanel("Orbital");
    g5Panel.add(createLabel("?SemiMajor"));
    g5Panel.add(semiMajorField);
    g5Panel.add(createLabel("?Eccentricity"));
    g5Panel.add(eccentricityField);
    g5Panel.add(createLabel("?Inclination"));
    g5Panel.add(inclinationField);
    g5Panel.add(createLabel("?AscNode"));
    g5Panel.add(ascNodeField);
    g5Panel.add(createLabel("?PeriLong"));
    g5Panel.add(periLongField);
    g5Panel.add(createLabel("?TrueLong"));
    g5Panel.add(trueLongField);

    // construct group 6
    JPanel g6Panel = createGroupPanel("Other");
    g6Panel.add(createLabel("?EccenLong"));
    g6Panel.add(eccenLongField);
    g6Panel.add(createLabel("?MeanLong"));
    g6Panel.add(meanLongField);
    g6Panel.add(createLabel("?TrueAnom"));
    g6Panel.add(trueAnomField);
    g6Panel.add(createLabel("?EccenAnom"));
    g6Panel.add(eccenAnomField);
    g6Panel.add(createLabel("?MeanAnom"));
    g6Panel.add(meanAnomField);
    g6Panel.add(createLabel("?PeriArg"));
    g6Panel.add(periArgField);

    // the by default displayed object is none
    setBody((Body) null);

    // create the panel itself
    setLayout(new GridLayout(0, 2, 10, 10));
    // The outer grid has two columns and is filled row by row, so this add order gives the rows
    // Physical|Structure, Absolute|Rectangular and Orbital|Other. setBody(null) has already run,
    // so every field starts out showing "-".
    add(g1Panel);
    add(g3Panel);
    add(g2Panel);
    add(g4Panel);
    add(g5Panel);
    add(g6Panel);

    // set the size variant
    AppUtils.setSizeVariant(this, "small");
  }

  // ------------------------------------------------------------------------------------------------------------

  @Override
  protected void finalize() throws Throwable {
    // Only delegates to the superclass and adds no cleanup.
    super.finalize();
  }

  // ------------------------------------------------------------------------------------------------------------

  @Override
  public String toString() {
    // Returns the class name, not anything about the displayed body.
    return getClass().getName();
  }

  // ------------------------------------------------------------------------------------------------------------

  public final void setBody(Body body) {

    // Must be stored before refresh runs, because refresh reads this.body rather than taking the
    // body as an argument.
    this.body = body;

    // the object name inserted into the tooltips
    String tooltip;
    if (this.body == null) {
      // Uses the same bracketed "Object" text that createLabel puts in the initial tooltips, so
      // setBody(null) restores the tooltips the labels were created with.
      tooltip = '<' + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Object", new Object[0]) + '>';
    }
    else {
      // The body's name becomes the single argument of every row's "+50" tooltip message.
      tooltip = this.body.state.getName();
    }

    // set the tooltips of the row labels for the displayed object
    for (String label : (Set<String>) labels.keySet()) {
      // Visits every label that createLabel registered; the map is raw and its values are the
      // JLabels themselves, hence the casts.
      JLabel labelComponent = (JLabel) labels.get(label);
      // Formats the "+50" message again for the key, so the tooltip text depends only on the new
      // body and not on the previous one.
      labelComponent.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", label + "+50", new Object[] { tooltip }));
    }

    // Runs last, so the values are read only after this.body and the tooltips refer to the new
    // body.
    refresh();
  }

  // ------------------------------------------------------------------------------------------------------------

  public final void refresh() {

    // if no object is displayed, show nothing
    if (body == null) {

      // ValueLabel.setText turns null into "-", so clearing shows a dash with a "-" tooltip rather
      // than an empty cell.
      nameField.setText(null);
      typeField.setText(null);
      // With no body, the swatch takes the look-and-feel text field background color and loses its
      // tooltip, so it blends in with empty fields.
      colorField.setColor(UIManager.getColor("TextField.background"));
      colorField.setToolTipText(null);
      luminosityField.setText(null);
      massField.setText(null);
      radiusField.setText(null);
      absPosXField.setText(null);
      absPosYField.setText(null);
      absPosZField.setText(null);
      absVelXField.setText(null);
      absVelYField.setText(null);
      absVelZField.setText(null);
      parentField.setText(null);
      lineageField.setText(null);
      distanceField.setText(null);
      velocityField.setText(null);
      periodField.setText(null);
      orbPosXField.setText(null);
      orbPosYField.setText(null);
      orbPosZField.setText(null);
      orbVelXField.setText(null);
      orbVelYField.setText(null);
      orbVelZField.setText(null);
      semiMajorField.setText(null);
      eccentricityField.setText(null);
      inclinationField.setText(null);
      ascNodeField.setText(null);
      periLongField.setText(null);
      trueLongField.setText(null);
      eccenLongField.setText(null);
      meanLongField.setText(null);
      trueAnomField.setText(null);
      eccenAnomField.setText(null);
      meanAnomField.setText(null);
      periArgField.setText(null);

      // Returning here keeps the code below, which dereferences body, from running on null.
      return;
    }

    // The physical and absolute groups read only from body.state, so they are filled whether or
    // not the body has a parent.
    SingleBody state = body.state;
    nameField.setText(state.name);
    typeField.setText(BodyType.fromId(state.type).toString());
    colorField.setColor(new Color(state.getRed(), state.getGreen(), state.getBlue()));
    // Each showValue call passes a Unit fetched from units at this moment, so a change of unit
    // system takes effect on the next refresh.
    luminosityField.showValue(state.getLuminosity(), units.getFormat(FormatKey.LUMINOSITY));
    massField.showValue(state.getMass(), units.getFormat(FormatKey.MASS));
    radiusField.showValue(state.getRadius(), units.getFormat(FormatKey.RADIUS));
    absPosXField.showValue(state.getPosition().getX(), units.getFormat(FormatKey.DISTANCE));
    absPosYField.showValue(state.getPosition().getY(), units.getFormat(FormatKey.DISTANCE));
    absPosZField.showValue(state.getPosition().getZ(), units.getFormat(FormatKey.DISTANCE));
    absVelXField.showValue(state.getVelocity().getX(), units.getFormat(FormatKey.VELOCITY));
    absVelYField.showValue(state.getVelocity().getY(), units.getFormat(FormatKey.VELOCITY));
    absVelZField.showValue(state.getVelocity().getZ(), units.getFormat(FormatKey.VELOCITY));

    // A body without a parent has no orbit to show, so the 23 fields of the Structure,
    // Rectangular, Orbital and Other groups are cleared before returning.
    if (body.parentLink.parent == null) {

      parentField.setText(null);
      lineageField.setText(null);
      distanceField.setText(null);
      velocityField.setText(null);
      periodField.setText(null);
      orbPosXField.setText(null);
      orbPosYField.setText(null);
      orbPosZField.setText(null);
      orbVelXField.setText(null);
      orbVelYField.setText(null);
      orbVelZField.setText(null);
      semiMajorField.setText(null);
      eccentricityField.setText(null);
      inclinationField.setText(null);
      ascNodeField.setText(null);
      periLongField.setText(null);
      trueLongField.setText(null);
      eccenLongField.setText(null);
      meanLongField.setText(null);
      trueAnomField.setText(null);
      eccenAnomField.setText(null);
      meanAnomField.setText(null);
      periArgField.setText(null);

      return;
    }

    // From here on the parent is non-null, so its state can be dereferenced for the name.
    parentField.setText(body.parentLink.parent.state.getName());
    lineageField.setText(body.stats.toString());
    // Distance and velocity are the lengths of the same motion vectors whose X, Y and Z components
    // fill the Rectangular group below.
    distanceField.showValue(body.motion.position.getLength(), units.getFormat(FormatKey.DISTANCE));
    velocityField.showValue(body.motion.velocity.length(), units.getFormat(FormatKey.VELOCITY));
    // The period comes from a Body method rather than from a stored orbit field.
    periodField.showValue(body.getPeriod(), units.getFormat(FormatKey.PERIOD));
    orbPosXField.showValue(body.motion.position.getX(), units.getFormat(FormatKey.DISTANCE));
    orbPosYField.showValue(body.motion.position.getY(), units.getFormat(FormatKey.DISTANCE));
    orbPosZField.showValue(body.motion.position.getZ(), units.getFormat(FormatKey.DISTANCE));
    orbVelXField.showValue(body.motion.velocity.getX(), units.getFormat(FormatKey.VELOCITY));
    orbVelYField.showValue(body.motion.velocity.getY(), units.getFormat(FormatKey.VELOCITY));
    orbVelZField.showValue(body.motion.velocity.getZ(), units.getFormat(FormatKey.VELOCITY));
    // Semi-major axis, eccentricity, inclination, ascending node, periapsis longitude and true
    // longitude are read straight from orbit fields, while the remaining six angles are computed
    // by Body or orbit methods.
    semiMajorField.showValue(body.orbit.semiMajorAxis, units.getFormat(FormatKey.DISTANCE));
    eccentricityField.showValue(body.orbit.eccentricity, units.getFormat(FormatKey.ECCENTRICITY));
    inclinationField.showValue(body.orbit.inclination, units.getFormat(FormatKey.ANGLE));
    ascNodeField.showValue(body.orbit.ascendingNode, units.getFormat(FormatKey.ANGLE));
    periLongField.showValue(body.orbit.longitudeOfPeriapsis, units.getFormat(FormatKey.ANGLE));
    trueLongField.showValue(body.orbit.trueLongitude, units.getFormat(FormatKey.ANGLE));
    eccenLongField.showValue(body.getEccentricLongitude(), units.getFormat(FormatKey.ANGLE));
    meanLongField.showValue(body.getMeanLongitude(), units.getFormat(FormatKey.ANGLE));
    trueAnomField.showValue(body.orbit.getTrueAnomaly(), units.getFormat(FormatKey.ANGLE));
    eccenAnomField.showValue(body.orbit.getEccentricAnomaly(), units.getFormat(FormatKey.ANGLE));
    meanAnomField.showValue(body.orbit.getMeanAnomaly(), units.getFormat(FormatKey.ANGLE));
    periArgField.showValue(body.orbit.getArgumentOfPeriapsis(), units.getFormat(FormatKey.ANGLE));
  }

  // ------------------------------------------------------------------------------------------------------------

  private JLabel createLabel(String keyPrefix) {
    // For key "?Mass" the text is the "?Mass+10" message followed by the "?Mass+2" message in
    // parentheses, then trailing spaces that widen the label column.
    JLabel result = new JLabel(AppUtils.getBundleText("Resources/Bundles/Element/Element", keyPrefix + "+10", new Object[0])
        + " (" + AppUtils.getBundleText("Resources/Bundles/Element/Element", keyPrefix + "+2", new Object[0]) + ")          ");
    // The initial tooltip fills the "+50" message with the bracketed "Object" placeholder until
    // setBody supplies a real body name.
    result.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", keyPrefix + "+50",
        new Object[] { '<' + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Object", new Object[0]) + '>' }));
    // A key used twice would overwrite the earlier entry, leaving that earlier label's tooltip
    // never updated by setBody.
    labels.put(keyPrefix, result);
    return result;
  }

  // ------------------------------------------------------------------------------------------------------------

  private static JPanel createGroupPanel(String keyPrefix) {
    // Two columns with a 10-pixel horizontal gap and no vertical gap, so each added label and
    // value pair forms one row.
    JPanel result = new JPanel(new GridLayout(0, 2, 10, 0));
    // The group title is the key's "+Name" message, and the border is padded by 5.
    Border paddedBorder = AppUtils.createTitledPaddedBorder(AppUtils.getBundleText(
        "Resources/Bundles/Element/Element", keyPrefix + "+Name", new Object[0]), 5);
    result.setBorder(paddedBorder);
    // The whole group's tooltip is the key's "+Description" message.
    result.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", keyPrefix + "+Description", new Object[0]));
    return result;
  }
}
