/*
 * Describes what a label is attached to: a type code, a reference number whose meaning depends on
 * the type, and a Location. getBody and describe turn the code and number into a target or a
 * display text, using a Model or the star catalog. readFrom and writeTo store the three values,
 * and reading a location label also adds its location to the saved location list. equals,
 * hashCode, clone and assign all work on the same three fields.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ObjectLabel
    implements BinaryData, Assignable, Cloneable {

    // Instance variables
    // Type: 0 = floating, 1 = background, 2 = barycenter, 3 = family,
    // 4 = object, 5 = location, 6 = horizon, 7 = star
    public int type;
    /**
     * refNo is a family id for types 3 and 4 and a Hipparcos number for type 7; the constructor
     * sets it to -1.
     */
    public int refNo;
    public Location location;


    // Constructors
    public ObjectLabel() {
        this(new Location());
    }

    private ObjectLabel(Location location) {
        super();
        type = 0;
        // A new label is floating and has no reference.
        refNo = -1;
        this.location = location;
    }


    protected final void finalize()
        throws Throwable {
        super.finalize();
    }


    // java.lang.Object methods
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ObjectLabel)) {
            return false;
        }
        ObjectLabel that = (ObjectLabel)obj;
        if (this.type != that.type) {
            return false;
        }
        if (this.refNo != that.refNo) {
            return false;
        }
        if (!this.location.equals(that.location)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hash = 17;
        // For example, type 4 and refNo 12 give 17*31+4 = 531, then 531*31+12 = 16473, before the
        // location hash is mixed in. Equal labels hash alike because equals compares the same
        // three fields.
        hash = hash * 31 + type;
        hash = hash * 31 + refNo;
        hash = hash * 31 + location.hashCode();
        return hash;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        String s;
        builder.append("type=");
        switch (type) {
            case 0:
                s = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Floating", new Object[0]);
                break;
            case 1:
                s = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Background", new Object[0]);
                break;
            case 2:
                s = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Barycenter", new Object[0]);
                break;
            case 3:
                s = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Family", new Object[0]);
                break;
            case 4:
                s = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Object", new Object[0]);
                break;
            case 5:
                s = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Location", new Object[0]);
                break;
            case 6:
                s = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Horizon", new Object[0]);
                break;
            case 7:
                s = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Star", new Object[0]);
                break;
            default:
                // Type codes outside 0 to 7 fail with an AssertionError that names the code.
                throw new AssertionError(type);
        }
        builder.append(s);
        builder.append(", refNo=").append(refNo);
        builder.append(", location=").append(location);
        return builder.toString();
    }

    public final Object clone() {
        try {
            ObjectLabel other = (ObjectLabel)super.clone();
            // The Location is cloned so that the copy can be edited without changing this label.
            other.location = (Location)other.location.clone();
            return other;
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }


    // BinaryData methods
    public final void readFrom(DataInput in)
        throws IOException {
        byte version;
        version = in.readByte();
        switch (version) {
            case 1:
                // Version 1 records lack the spare int that version 2 holds after refNo. That int
                // is read and ignored, and writeTo always writes the version 2 layout with 0 in
                // its place.
                type = in.readInt();
                refNo = in.readInt();
                location.readFrom(in);
                break;
            case 2:
                type = in.readInt();
                refNo = in.readInt();
                in.readInt(); // unused
                location.readFrom(in);
                break;
            default:
                throw new UnknownRecordException(version);
        }

        // Add a location label's location to the stored list if missing
        if (type == 5
            && location.type == 3) {
            LocationList list = AppSettings.getLocationList();
            boolean found = false;
            for (int i = list.size(); --i >= 0; ) {
                if (list.get(i).equals(location)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                list.add(location);
                list.sort();
                AppSettings.setLocationList(list);
            }
        }
    }

    public final void writeTo(DataOutput out)
        throws IOException {
        out.writeByte(2);
        out.writeInt(type);
        out.writeInt(refNo);
        out.writeInt(0); // unused
        location.writeTo(out);
    }


    // Assignable methods
    public final Object assign(Object obj) {
        ObjectLabel that = (ObjectLabel)obj;
        this.type = that.type;
        this.refNo = that.refNo;
        // Unlike clone, assign shares the other label's Location object instead of copying it, so
        // later changes to that object show in both labels.
        this.location = that.location;
        return this;
    }


    // Accessor methods
    public final Location getLocation() {
        return location;
    }

    public final ViewTarget getBody(Model model) {
        switch (type) {
            case 0:
                return null;
            case 1:
                return null;
            case 2:
                // Type 2 ignores refNo and uses the model's selected family.
                return model.getSelectedFamily();
            case 3:
                return model.getFamilyById(refNo);
            case 4:
                // Type 4 yields the family's state as a SingleBody, while type 3 yields the Body
                // itself.
                return findFamilyState(model, refNo);
            case 5:
                Body body = model.findEarth();
                // Null when the model has no Earth.
                return (body == null ? null : body.state);
            case 6:
                return null;
            case 7:
                return StarCatalog.INSTANCE.findByHipparcosNumber(refNo);
            default:
                throw new AssertionError();
        }
    }

    public final String describe(Model model) {
        SingleBody body;
        switch (type) {
            case 0:
                return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Floating", new Object[0]);
            case 1:
                return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Background", new Object[0]);
            case 2:
                return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Barycenter", new Object[0]);
            case 3:
                body = findFamilyState(model, refNo);
                // An unknown reference shows as "~"; a family reads as its name followed by the
                // localized word for family.
                return (body == null ? "~" : body.getName()
                    + " " + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Family", new Object[0]));
            case 4:
                body = findFamilyState(model, refNo);
                return (body == null ? "~" : body.getName());
            case 5:
                // Location labels show the location's name.
                return location.name;
            case 6:
                return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Horizon", new Object[0]);
            case 7:
                Star star = StarCatalog.INSTANCE.
                    findByHipparcosNumber(refNo);
                return (star == null ? "~" : star.name);
            default:
                throw new AssertionError();
        }
    }

    /**
     * Looks up the Body by id and returns its state, or null if no Body has that id.
     */
    private static SingleBody findFamilyState(Model model, int number) {
        Body body = model.getFamilyById(number);
        return (body == null ? null : body.state);
    }

}
