package syvidor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Adds a family of bodies to the simulation. */
public class AddFamilyAction extends MenuAction {

  @Override
  public final void perform(AppFrame m) {
    Model model = m.document.document.familyTree;
    Body parent = m.getSingleSelectedItem();
    if (parent == null) {
      parent = model.getSelectedFamily(); // otherwise use the selected family
    }
    SystemEditPanel panel = new SystemEditPanel(model, m.document.settings, parent);
    OptionDialog dialog;
    (dialog = new OptionDialog(m, AppUtils.getBundleText("Resources/Bundles/Label/Label", "NewFamily", new Object[0]), panel)).setVisible(true);
    if (!dialog.accepted) {
      return;
    } // cancel

    // Get the field values off of the dialog
    panel.collectPattern(SystemEditPanel.cachedPattern);
    Random random = new Random();

    // Randomize the orbital elements of the family within the range and bias specified
    List list = new ArrayList<>();
    // The parent chosen in the panel replaces the one found above and is used from here on.
    parent = panel.parentBody;
    int count = (int) panel.familySizeField.getValue();
    // Names are zero-padded to the width of the largest number assigned. Example: 8 existing
    // children and 5 new ones end at 12, so the width is 2 and the names end in 08 to 12.
    int length = String.valueOf(parent.childCount + count - 1).length();
    String format = "%1$0" + String.valueOf(length) + "d";
    for (int i = 0; i < count; i++) {
      int id = model.nextId();
      String name = panel.nameField.getText() + String.format(format, parent.childCount + i); // concatenate number to name
      BodyType type = (BodyType) panel.typeCombo.getSelectedItem();
      Color color;
      double luminosity;
      double mass;
      double radius;
      double eccentricity;
      double semiMajorAxis;
      double inclination;
      double nodeLongitude;
      double argPeriapsis;
      double anomaly;
      // A single body takes the start values directly, which also avoids dividing by count - 1 =
      // 0.
      if (count == 1) {
        color = panel.colorChooser.color;
        luminosity = panel.luminosityField.getValue();
        mass = panel.massField.getValue();
        radius = panel.radiusField.getValue();
        eccentricity = panel.eccentricityField.getValue();
        semiMajorAxis = panel.semiMajorField.getValue();
        inclination = panel.inclinationField.getValue();
        nodeLongitude = panel.ascNodeField.getValue();
        argPeriapsis = panel.periLongField.getValue();
        anomaly = panel.trueLongField.getValue();
      } else {
        // Spreads the bodies evenly from 0 to 1. With 5 bodies the fractions are 0, 0.25, 0.5,
        // 0.75 and 1. A ticked random box swaps in a uniform random value for that property.
        double fraction = i / (double) (count - 1);
        // Each channel is interpolated on its own and draws its own random value, so random colors
        // need not lie between the two chosen colors.
        color = new Color((int) interpolate(panel.colorChooser.color.getRed(), panel.colorToChooser.color.getRed(),
                (panel.randomBox.isSelected() ? random.nextDouble() : fraction), panel.biasSlider.getValue()), (int) interpolate(panel.colorChooser.color.getGreen(), panel.colorToChooser.color.getGreen(), (panel.randomBox.isSelected() ? random.nextDouble() : fraction), panel.biasSlider.getValue()), (int) interpolate(panel.colorChooser.color.getBlue(), panel.colorToChooser.color.getBlue(), (panel.randomBox.isSelected() ? random.nextDouble() : fraction), panel.biasSlider.getValue()));
        luminosity = interpolate(panel.luminosityField.getValue(), panel.luminosityRandomField.getValue(),
                (panel.luminosityRandomBox.isSelected() ? random.nextDouble() : fraction), panel.luminosityBiasSlider.getValue());
        mass = interpolate(panel.massField.getValue(), panel.massToField.getValue(),
                (panel.massRandomBox.isSelected() ? random.nextDouble() : fraction), panel.massBiasSlider.getValue());
        radius = interpolate(panel.radiusField.getValue(), panel.radiusToField.getValue(),
                (panel.radiusRandomBox.isSelected() ? random.nextDouble() : fraction), panel.radiusBiasSlider.getValue());
        eccentricity = interpolate(panel.eccentricityField.getValue(), panel.eccentricityToField.getValue(),
                (panel.eccentricityRandomBox.isSelected() ? random.nextDouble() : fraction), panel.eccentricityBiasSlider.getValue());
        semiMajorAxis = interpolate(panel.semiMajorField.getValue(), panel.semiMajorToField.getValue(),
                (panel.semiMajorRandomBox.isSelected() ? random.nextDouble() : fraction), panel.semiMajorBiasSlider.getValue());
        inclination = interpolate(panel.inclinationField.getValue(), panel.inclinationToField.getValue(),
                (panel.inclinationRandomBox.isSelected() ? random.nextDouble() : fraction), panel.inclinationBiasSlider.getValue());
        nodeLongitude = interpolate(panel.ascNodeField.getValue(), panel.ascNodeToField.getValue(),
                (panel.ascNodeRandomBox.isSelected() ? random.nextDouble() : fraction), panel.ascNodeBiasSlider.getValue());
        argPeriapsis = interpolate(panel.periLongField.getValue(), panel.periLongToField.getValue(),
                (panel.periLongRandomBox.isSelected() ? random.nextDouble() : fraction), panel.periLongBiasSlider.getValue());
        anomaly = interpolate(panel.trueLongField.getValue(), panel.trueLongToField.getValue(),
                (panel.trueLongRandomBox.isSelected() ? random.nextDouble() : fraction), panel.trueLongBiasSlider.getValue());
      }
      // Normalizes first, so an inclination of 200 degrees becomes 160 degrees, with the node
      // turned by 180 degrees.
      if ((inclination = MathUtil.wrapPositive(inclination)) > Math.PI) {
        inclination = 2 * Math.PI - inclination; // correct back to 0 to pi range
        nodeLongitude += Math.PI; // node line becomes opposite side of sky
      }
      nodeLongitude = MathUtil.wrapPositive(nodeLongitude);
      argPeriapsis = MathUtil.wrapPositive(argPeriapsis);
      anomaly = MathUtil.wrapPositive(anomaly);

      // Create a body if its initial state is valid
      boolean ok = true;
      // An eccentricity of 1 or more must pass the hyperbolic range test. A body that fails is
      // skipped, so the list may hold fewer than count bodies.
      if (eccentricity >= 1) {
        ok = HyperbolicMath.isInHyperbolicRange(MathUtil.wrapSymmetric(anomaly - argPeriapsis), eccentricity);
      }
      if (ok) {
        Body body = new Body();
        SingleBody data = body.state;
        data.number = id;
        data.name = name;
        data.setType(type);
        data.setRed(color.getRed());
        data.setGreen(color.getGreen());
        data.setBlue(color.getBlue());
        data.luminosity = luminosity;
        data.mass = mass;
        data.radius = radius;
        body.setEccentricity(eccentricity);
        body.setSemiMajorAxis(semiMajorAxis);
        body.setInclination(inclination);
        body.setNodeLongitude(nodeLongitude);
        body.setLongitudeOfPeriapsis(argPeriapsis);
        body.setTrueLongitude(anomaly);
        list.add(body);
      }
    }

    // Save the position and velocity of the parent
    MutableVector positionCopy = (MutableVector) parent.getPosition().clone();
    Vector3 velocityCopy = (Vector3) parent.getVelocity().clone();

    // Record the undoable edit
    m.postEdit(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+AddFamily+UndoTip", new Object[] { Integer.toString(count) }));

    // Add the new children of the parent in the list and insert sorted
    Body[] children = new Body[list.size()];
    for (int i = 0; i < children.length; ++i) {
      children[i] = (Body) list.get(i);
    }
    insertSorted(model, parent, children);

    // Restore the original copy of the position and velocity of the parent
    parent.getPosition().assign(positionCopy);
    parent.getVelocity().transform(velocityCopy);

    // Update simulation data
    model.rebuild();
  }

  /** Interpolates between begin and end at fraction f, skewed by the bias. */
  private static double interpolate(double begin, double end, double f, int bias) {
    double range = end - begin;
    // Bias 0 is linear. A positive bias raises f to 1/(1+bias), pulling values toward end, and a
    // negative bias mirrors that toward begin. Example: f = 0.25 with bias 1 gives 0.5, and with
    // bias -1 gives about 0.134.
    return begin + range * ((bias == 0) ? f : (bias > 0) ? Math.pow(f, 1.0 / (1 + bias)) : 1 - Math.pow(1 - f, 1.0 / (1 - bias)));
  }

  /** Inserts the children into the parent, placing each one by longitude. */
  private static void insertSorted(Model model, Body parent, Body[] children) {
    Body child;
    int lastIndex = 0; // index of the previously inserted child
    // Sorted first, so each child can be placed after the previous one without rescanning from the
    // start.
    Arrays.sort(children, new BodyOrderComparator());
    for (int i = 0; i < children.length; i++) {
      child = children[i];
      int n = lastIndex;
      Body sibling;
      do {
        n++;
      } while (n < parent.childCount && (sibling = parent.getSatellite(n)).orbit.eccentricity < 1 && !(sibling.orbit.semiMajorAxis > child.orbit.semiMajorAxis));
      assert(model.isConsistent());
      parent.insertChild(n, child);
      assert(model.isConsistent());
      if (lastIndex > 0) {
        // Later children copy the parent link of the child inserted just before them. That child
        // is still at lastIndex, because the new one went in after it.
        child.parentLink.copyFrom(((Body) parent.getChild(lastIndex)).parentLink);
      }
      child.parentLink.setIndex(model.isActive() ? 1 : n);

      assert(model.isConsistent());
      child.updateOrbitState();
      assert(model.isConsistent());

      // Set the last child as this one, so that the next child is added sequentially after
      lastIndex = n;
    }
    // The children are added to the model only after all of them are in place.
    model.add(children);
    assert(model.isConsistent());
  }
}
