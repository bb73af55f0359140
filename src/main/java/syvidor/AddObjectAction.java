/*
 * Adds a new top-level body scaled from the heaviest body in the model. It is placed far from the
 * system centre along the angular momentum direction and given the centre's velocity. All
 * measurements come from a snapshot of the model. The model itself changes only when the editor
 * dialog is accepted, after an undo caption has been posted.
 */
package syvidor;

public class AddObjectAction extends MenuAction {

    @Override
    public final void perform(AppFrame window) {
        //
        // determine suitable object for planting
        //
        Model familySet = window.getModel();
        FamilyList objectList = familySet.snapshot();
        // This is a linear scan for the largest mass; on a tie the earlier body is kept. An empty
        // snapshot leaves takeAfter null.
        int i = 0;
        PhysicalBody takeAfter = null;
        if (objectList.size == 0)
            takeAfter = null;
        else {
            takeAfter = objectList.get(0);
            while (++i < objectList.size) {
                PhysicalBody nextTry = objectList.get(i);
                if (takeAfter.getMass() < nextTry.getMass())
                    takeAfter = nextTry;
            }
        }
        double radius;
        double luminosity;
        double mass;
        // Without any body the values default to 1.0; otherwise the same fractions as for a child
        // are used (1/100, 1/10000, about 1e-6).
        if (takeAfter == null) {
            radius = 1.0;
            luminosity = 1.0;
            mass = 1.0;
        }
        else {
            radius = takeAfter.getRadius() * 0.01;
            luminosity = takeAfter.getLuminosity() * 0.0001;
            mass = takeAfter.getMass() * 1.0000000000000002e-06;
        }
        //
        // displace object
        //
        Vector3 displacement = objectList.getAngularMomentum(new DoubleVector3());
        // A zero angular momentum has no direction, so +Z is used instead. The length is then set
        // to twice the furthest extent, so an extent of 10 places the body 20 units from the
        // centre.
        if (displacement.isZero())
            displacement.set(0.0, 0.0, 1.0);
        displacement.setLength(objectList.getFurthestExtent() * 2);
        //
        // plant object
        //
        Body newObject = new Body();
        SingleBody properties = newObject.state;
        properties.number = familySet.nextId();
        // The name is the bundle's label followed by the family count plus one.
        properties.name = (AppUtils.getBundleText(
                "Resources/Bundles/Label/Label",
                "Object", new Object[0]) + " " + (familySet.families.size() + 1));
        properties.setType(BodyType.UNIVERSE);
        properties.setRed(0xff);
        properties.setGreen(0xff);
        properties.setBlue(0xff);
        properties.radius = radius;
        properties.luminosity = luminosity;
        properties.mass = mass;
        MutableVector center = objectList.getPosition();
        // Components are copied into the body's own vectors, and the displacement is added only to
        // the position.
        properties.getPosition().set(center.getX(), center.getY(), center.getZ());
        properties.getPosition().addVector(displacement);
        Vector3 centerVelocity = objectList.getVelocity();
        properties.getVelocity().set(centerVelocity.getX(), centerVelocity.getY(), centerVelocity.getZ());
        //
        // edit new object
        //
        ElementEditor panel = new ElementEditor(newObject, window.document.settings, familySet.isActive());
        String title = AppUtils.getBundleText(
                "Resources/Bundles/Label/Label",
                "Editor", new Object[0]) + " '" + properties.getName()
                + "'";
        OptionDialog dialog = new OptionDialog(null, title, panel);
        dialog.setVisible(true);
        // Only an accepted dialog posts the undo caption and adds the body. Otherwise the new body
        // is simply dropped.
        if (dialog.accepted) {
            window.postEdit(AppUtils.getBundleText(
                    "Resources/Bundles/Control/Control",
                    "Edit+AddObject+UndoTip",
                    new Object[] {properties.getName()}));
            familySet.add(newObject);
        }
    }

}
