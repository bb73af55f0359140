package syvidor;

public class AddObjectAction extends Applicator {

    @Override
    public final void apply(DocumentWindow window) {
        //
        // determine suitable object for planting
        //
        FamilySet familySet = window.getUnitSet();
        ObjectList objectList = familySet.snapshot();
        int i = 0;
        CelestialBody takeAfter = null;
        if (objectList.size() == 0)
            takeAfter = null;
        else {
            takeAfter = (CelestialBody)objectList.get(0);
            while (++i < objectList.size()) {
                CelestialBody nextTry = (CelestialBody)objectList.get(i);
                if (takeAfter.getZ() < nextTry.getZ())
                    takeAfter = nextTry;
            }
        }
        double radius;
        double luminosity;
        double mass;
        if (takeAfter == null) {
            radius = 1.0;
            luminosity = 1.0;
            mass = 1.0;
        }
        else {
            radius = takeAfter.getX() * 0.01;
            luminosity = takeAfter.getY() * 0.0001;
            mass = takeAfter.getZ() * 1.0000000000000002e-06;
        }
        //
        // displace object
        //
        Vector32 displacement = objectList.getDirection(new DoubleVector3());
        if (displacement.isZero())
            displacement.set(0.0, 0.0, 1.0);
        displacement.setLength(objectList.getExtent() * 2);
        //
        // plant object
        //
        FamilyNode newObject = new FamilyNode();
        CelestialBody properties = newObject.getProperties();
        properties.setIndex(familySet.nextSerial());
        properties.setName(AppUtils.getBundleText(
                "Resources/Bundles/Label/Label",
                "Object", new Object[0]) + " " + (familySet.familyCount() + 1));
        properties.setType((byte) 0);
        properties.setRed(0xff);
        properties.setGreen(0xff);
        properties.setBlue(0xff);
        properties.setRadius(radius);
        properties.setLuminosity(luminosity);
        properties.setMass(mass);
        Position position = (Position)properties.getOrbit().transform((Object) objectList.getCenter());
        position.add(displacement);
        properties.getVelocity().transform((Object) objectList.getCenterVelocity());
        //
        // edit new object
        //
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
                    "Edit+AddObject+UndoTip",
                    new Object[] {properties.getName()}));
            window.getUnitSet().addFamily(newObject);
        }
    }

}
