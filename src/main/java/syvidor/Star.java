package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Encapsulates identity and behavior of a star.
 *
 * @see  FloatStar
 */
public abstract class Star implements BinaryData, ViewTarget, Cloneable {
    /**
     * Written first by writeTo through writeUTF, so it must be non-null before serializing.
     * Subclass constructors set it to "" by default.
     */
    public String name;

    /**
     * The celestial body type according to UAI recommendations: GC/G/GB, GCL,
     * CG/CGN/CNB, EN, PN/PNB, OC, OCL, RN/RNB, DS/DSN, SNR/SNB, TC, LA, RS,
     * CE, PA/PM, CM/CMU, IR, LI, MO, QU, X, PLA, MQ, AG, AN, DO, VT, DA, HZ,
     * HS, ZU, U.
     */
    byte type;

    /**
     * 8-bit RGB components of star light color.
     */
    private byte red, green, greenFraction, blue;

    /**
     * All designations.
     */
    StarIdentity designation = new StarIdentityImpl();

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Calls the abstract size getters and getKinematics(), so a subclass must have its kinematics
     * set before this runs.
     */
    public String toString() {
        StringBuilder builder;
        (builder = new StringBuilder()).append(name);
        builder.append(": type=").append(type);
        builder.append(", red=").append(red);
        builder.append(", green=").append(green).append(":").append(greenFraction);
        builder.append(", blue=").append(blue);
        builder.append(", luminosity=").append(getLuminosity());
        builder.append(", mass=").append(getMass());
        builder.append(", radius=").append(getRadius());
        builder.append(", position=").append(getKinematics().getPosition());
        builder.append(", velocity=").append(getKinematics().getVelocity());
        return builder.toString();
    }

    /**
     * Object.clone copies fields shallowly, so the designation is cloned here to keep copies from
     * sharing it. Subclasses clone their own kinematics on top of this.
     */
    public Object clone() {
        try {
            Star copy = (Star) super.clone();
            Star result = copy;
            copy.designation = (StarIdentity) copy.designation.clone();
            return result;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Every accept overload forwards to the kinematics. They are final, so subclasses cannot send
     * visitors anywhere else.
     */
    public final void accept(Matrix3x3 visitor) {getKinematics().applyTransform(visitor);}

    public final void accept(Translation visitor) {getKinematics().applyTranslation(visitor);}

    public final void accept(RigidTransform visitor) {getKinematics().applyFrame(visitor);}

    public final void accept(TimeShift visitor) {getKinematics().applyTimeShift(visitor);}

    public final void accept(VelocityShift visitor) {getKinematics().applyVelocityShift(visitor);}

    /**
     * Provides the means to deserialize this star from the specified input.
     *
     * @param in  input
     *
     * @throws IOException  on I/O error
     *
     * @see  BinaryData#readFrom(java.io.DataInput)
     */
    public void readFrom(DataInput in) throws IOException {
        // Field order must match writeTo exactly: name, type, red, green, greenFraction, blue,
        // designation. Subclasses append their own fields after this.
        name = in.readUTF();
        type = in.readByte();
        red = in.readByte();  // [-128,+127] internally
        // Colour bytes are kept in the shifted form that encodeComponent produces, not as 0 to
        // 255.
        green = in.readByte();
        // No setter touches greenFraction, so it only changes through this read.
        greenFraction = in.readByte();
        blue = in.readByte();
        designation.readFrom(in);
    }

    /**
     * Provides the means to serialize this star into the specified output.
     *
     * @param out  output
     *
     * @throws IOException  on I/O error
     *
     * @see  BinaryData#writeTo(java.io.DataOutput)
     */
    public void writeTo(DataOutput out) throws IOException {
        out.writeUTF(name);
        out.writeByte(type);
        out.writeByte(red);
        out.writeByte(green);
        out.writeByte(greenFraction);
        out.writeByte(blue);
        designation.writeTo(out);
    }

    /* Accessors */

    public final String getName() {return name;}

    /**
     * The stored byte id is mapped back through BodyType.fromId on every call.
     */
    public final BodyType getType() {return BodyType.fromId(type);}

    /**
     * Gets the 8-bit red component of star light color.
     *
     * @return  intensity in the range [0,255]
     */
    public final int getRed() {return red + 128;}

    /**
     * Gets the 8-bit green component of star light color.
     *
     * @return  intensity in the range [0,255]
     */
    public final int getGreen() {return green + 128;}

    /**
     * Gets the 8-bit blue component of star light color.
     *
     * @return  intensity in the range [0,255]
     */
    public final int getBlue() {return blue + 128;}

    /**
     * Gets the star luminosity.
     */
    public abstract double getLuminosity();

    /**
     * Gets the star mass.
     */
    public abstract double getMass();

    /**
     * Gets the star radius.
     */
    public abstract double getRadius();

    /**
     * Gets the stellar position.
     */
    public abstract MutableVector getPosition();

    /**
     * Gets the stellar velocity.
     */
    public abstract Vector3 getVelocity();

    /**
     * Gets the owned kinematics.
     */
    protected abstract Kinematic getKinematics();

    /**
     * Gets the Harvard Bright Star catalog (BSC) number.
     *
     * @return  4-digit number as in "HR8501"
     */
    public final short getHarvardNumber() {return designation.getHarvardNumber();}

    /**
     * Gets the Flamsteed catalog number.
     */
    public final short getFlamsteedNumber() {return designation.getFlamsteedNumber();}

    /**
     * Gets the proper name.
     *
     * @return  name as in "Sirius"
     */
    public final String getProperName() {return designation.getProperName();}

    /**
     * Gets the Greek letter designation.
     *
     * @return  name as in "Alpha"
     */
    public final String getBayerName() {return designation.getBayerName();}

    /**
     * Gets the constellation designation.
     *
     * @return  name as in "Cma" (i.e. "Canis Major")
     */
    public final String getConstellation() {return designation.getConstellation();}

    /**
     * Gets the full designation.
     *
     * @return  name as in "HR2491" or "CMa/104" (i.e. 104th "Canis Major" star
     *          appearing in Flamsteed catalog) or "alpha" (i.e. brightest)
     *          "Canis Major" star or "Sirius" if nothing, respectively.
     */
    public final String getDesignation() {return designation.getDesignation();}

    /**
     * Gets the Henry Draper catalog number.
     *
     * @return  6-digit number as in "HD47129"
     */
    public final int getHdNumber() {return designation.getHdNumber();}

    /**
     * Gets the Hipparcos catalog number.
     */
    public final int getHipparcosNumber() {return designation.getHipparcosNumber();}

    /**
     * Gets the Tycho catalog region number.
     *
     * @return  4-digit number as in "T14: 328"
     */
    public final short getTychoRegion() {return designation.getTychoRegion();}

    /**
     * Gets the Tycho catalog number.
     *
     * @return  5-digit number as in "T14:328 00001"
     */
    public final short getTychoNumber() {return designation.getTychoNumber();}

    /**
     * Gets the Tycho catalog component number.
     *
     * @return  1-digit number as in "T14:328 00001 1"
     */
    public final byte getTychoComponent() {
        return designation.getTychoComponent();
    }

    /**
     * Gets the byte offset of the {@code Record} in the catalog linked to this
     * object or -1.
     */
    public final long getRecordOffset() {
        return designation.getRecordOffset();
    }

    /**
     * Sets the celestial body type.
     *
     * @param type  UAI-recommended stellar type
     *
     * @see  BodyType
     */
    public final void setType(BodyType type) {this.type = type.id;}

    /**
     * Sets the 8-bit red component of star light color.
     *
     * @param red  intensity in the range [0,255]
     *
     * @throws IllegalArgumentException  if parameter not in the range [0,255]
     */
    public final void setRed(int red) {this.red = encodeComponent(red);}

    /**
     * Sets the 8-bit green component of star light color.
     *
     * @param green  intensity in the range [0,255]
     *
     * @throws IllegalArgumentException  if parameter not in the range [0,255]
     */
    public final void setGreen(int green) {this.green = encodeComponent(green);}

    /**
     * Sets the 8-bit blue component of star light color.
     *
     * @param blue  intensity in the range [0,255]
     *
     * @throws IllegalArgumentException  if parameter not in the range [0,255]
     */
    public final void setBlue(int blue) {this.blue = encodeComponent(blue);}

    /**
     * Maps the light color onto a continuous temperature scale.
     */
    public final double getBvColorIndex() {
        double value;
        // greenFraction is used as a signed byte, so it moves green by between -0.5 and +127/256.
        value = getGreen() + greenFraction/256d;
        // With blue at full intensity, green 225 maps to 0 and green 145 maps to -1.
        if (getBlue() == 0xFF) {
            value = (value - 225)/80;  // bluish
        } else {
            // Otherwise red is expected to be at full intensity. This is checked only when
            // assertions are enabled.
            assert getRed() == 0xFF : "red=" + getRed() + ", green=" + getGreen() + ":" + greenFraction + ", blue=" + getBlue();
            // Both branches give 1.8 at value 207, so the scale has no jump there. Green 243 maps
            // to 0.
            if (value >= 207) {
                value = (243 - value)/20;
            } else {
                value = (297 - value)/50;
            }
        }
        return value;
    }

    /**
     * Transforms color index to temperature linearly.
     *
     * @param index  color index
     *
     * @return  temperature in kelvins
     */
    public static double toLinearTemperature(double index) {
        // At index -0.1 this gives 3572.82 + 8000 = 11572.82 K, the same as toTemperature(-0.1),
        // so the two functions meet at -0.1.
        assert index <= -0.1 : index;
        return 3572.817754593323d - index*80000d;
    }

    /**
     * Transforms color index to temperature using a black-body model.
     *
     * @param index  color index
     *
     * @return  temperature in kelvins
     */
    public static double toTemperature(double index) {
        // At index 0 this gives 4600 * (1/1.7 + 1/0.62), about 10125 K. The second denominator
        // would reach zero near -0.674, below the asserted range.
        assert index >= -0.1 : index;
        return 4600d*(1/(.92*index + 1.7) + 1/(.92*index + .62));
    }

    /**
     * Shifts [0,255] into the signed byte range: 0 becomes -128, 200 becomes 72 and 255 becomes
     * 127. The getters add 128 back.
     */
    private static byte encodeComponent(int value) {
        if ((0 <= value) && (value <= 0xFF)) {
            return (byte) (value - 128);
        }
        throw new IllegalArgumentException(String.valueOf(value));
    }
}  // Star
