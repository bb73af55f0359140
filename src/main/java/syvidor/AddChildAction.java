/*
 * Creates a new child body under the window's single selected node and lets the user edit it
 * before it is kept. Size, luminosity and mass are fixed fractions of the parent's, the type
 * follows from the parent's type, and the orbit is placed outside the last bound child with angles
 * copied from a sibling or from the parent. The node is attached to the parent and its state
 * derived from the orbit before the editor opens. Confirming records an undo caption and registers
 * the node with the family set; cancelling detaches it again.
 */
package syvidor;

public class AddChildAction extends Applicator {

    @Override
    public final void apply(DocumentWindow window) {
        FamilySet familySet = window.getUnitSet();
        FamilyNode parent = window.getSingleSelection();
        CelestialBody pProperties = parent.getProperties();
        // Radius is 1/100, luminosity 1/10000 and mass about 1e-6 of the parent's, so a parent of
        // radius 700 gives a child of radius 7.
        double radius = pProperties.getRadius() * 0.01;
        double luminosity = pProperties.getLuminosity() * 0.0001;
        double mass = pProperties.getMass() * 1.0000000000000002e-06;
        byte parentType;
        byte type;
        // Type mapping: 0 stays 0, 1 gives 2, 2 gives 3, 3 gives 4, and any other type gives 6.
        if ((parentType = pProperties.getType()) == 0) type = 0;
        else {
            if (parentType == 1) type = 2;
            else if (parentType == 2) type = 3;
            else if (parentType == 3) type = 4;
            else type = 6;
            // children of any non-zero type start without luminosity
            luminosity = 0.0;
        }

        // Fallback axis when no child past index 0 qualifies; it is doubled below like any other
        // value.
        double semiMajor = pProperties.getRadius();
        int i = 0;
        // take the value of the last leading child below the 1.0 limit
        while (++i < parent.getChildCount()) {
            FamilyNode firstChild = parent.getChild(i);
            if (!(firstChild.getEccentricity() < 1.0))
                break;
            semiMajor = firstChild.getSemiMajorAxis();
        }
        // Doubling puts the new orbit outside the last bound axis, for example 3.0 becomes 6.0.
        semiMajor *= 2.0;
        FamilyNode bestUpperLimit = null;
        // Child 1 seeds the search even if it is unbound, while later children replace it only
        // when they are bound and have a strictly higher Z. With no children past index 0, a
        // non-root parent supplies the angles; a root parent leaves all four angles at zero.
        if (parent.getChildCount() > 1) {
            bestUpperLimit = parent.getChild(1);
            double maxZ = bestUpperLimit.getZ();
            int j = 2;
            while (j < parent.getChildCount()) {
                FamilyNode currentTry = parent.getChild(j);
                if (currentTry.getZ() > maxZ && currentTry.getEccentricity() < 1.0) {
                    bestUpperLimit = currentTry;
                    maxZ = currentTry.getZ();
                }
                ++j;
            }
        } else if (parent.getParent() != null) {
            bestUpperLimit = parent;
        }
        double inclination = 0.0;
        double ascendingNode = 0.0;
        double argPeriapsis = 0.0;
        double trueAnomaly = 0.0;
        if (bestUpperLimit != null) {
            inclination = bestUpperLimit.getInclination();
            ascendingNode = bestUpperLimit.getAscendingNode();
            argPeriapsis = bestUpperLimit.getPeriapsisLongitude();
            trueAnomaly = bestUpperLimit.getTrueLongitude();
        }

        FamilyNode newObject = new FamilyNode();
        CelestialBody properties = newObject.getProperties();
        properties.setIndex(familySet.nextSerial());
        // The suffix is the child count before insertion, giving names such as "Sun/3".
        properties.setName(pProperties.getName() + "/" + parent.getChildCount());
        properties.setType(type);
        properties.setRed(0xff);
        properties.setGreen(0xff);
        properties.setBlue(0xff);
        properties.setRadius(radius);
        properties.setLuminosity(luminosity);
        properties.setMass(mass);
        newObject.setSemiMajorAxis(semiMajor);
        newObject.setEccentricity(0.0);
        newObject.setInclination(inclination);
        newObject.setAscendingNode(ascendingNode);
        newObject.setPeriapsisLongitude(argPeriapsis);
        newObject.setTrueLongitude(trueAnomaly);

        // These checks run only with assertions enabled and confirm the set stays consistent after
        // each mutation step.
        assert familySet.isConsistent();
        parent.addChild(i, newObject);
        assert familySet.isConsistent();
        // The link index is set to i so it matches the position used in addChild.
        newObject.getParentLink().setIndex(i);
        assert familySet.isConsistent();
        // Derives the node's state from the orbital elements set above, so that state exists
        // before the editor is shown.
        newObject.updateFromOrbit();
        assert familySet.isConsistent();
        ElementEditorPanel panel = new ElementEditorPanel(newObject, window.getSettings(), false, true);
        String title = AppUtils.getBundleText(
                "Resources/Bundles/Label/Label",
                "Editor", new Object[0]) + " '" + newObject.getProperties().getName()
                + "'";
        OptionDialog dialog = new OptionDialog(null, title, panel);
        dialog.setVisible(true);
        if (dialog.isConfirmed()) {
            window.setCaption(AppUtils.getBundleText(
                    "Resources/Bundles/Control/Control",
                    "Edit+AddChild+UndoTip",
                    new Object[] {properties.getName()}));
            familySet.addFamily(newObject);
        } else {
            parent.removeChild(newObject);
        }
    }

}
