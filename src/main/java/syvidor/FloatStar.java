package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Encapsulates identity and behavior of a star in {@code float} size classes.
 *
 * @see  DoubleStar
 */
public final class FloatStar extends Star {
    private float luminosity;
    private float mass, radius;

    private Kinematic kinematics = new FloatTimedState();

    /**
     * Sizes are assigned directly because this class has no range-checked setters.
     */
    public FloatStar() {
        super.name = "";
        setType(BodyType.UNIVERSE);
        setRed(0);
        setGreen(0);
        setBlue(0);
        luminosity = 0;
        mass = 0;
        radius = 0;
        kinematics.reset();
    }

    /**
     * Creates a new instance by means of deserialization.
     *
     * @param in  input
     *
     * @throws IOException  on I/O error
     */
    public FloatStar(DataInput in) throws IOException {
        // Field initializers run before this body, so the kinematics and designation exist when
        // readFrom fills them.
        readFrom(in);
    }

    /**
     * Star.clone copies the designation. Here the kinematics are copied so the clone moves
     * independently.
     */
    public final Object clone() {
        FloatStar copy = (FloatStar) super.clone();
        FloatStar result = copy;
        copy.kinematics = (Kinematic) copy.kinematics.clone();
        return result;
    }

    /**
     * Provides the means to deserialize this star from the specified input.
     *
     * @param in  input
     *
     * @throws IOException  on I/O error
     *
     * @see  syvidor.BinaryData#readFrom(java.io.DataInput)
     */
    public final void readFrom(DataInput in) throws IOException {
        // Sizes are 4-byte floats here, so FloatStar records are laid out differently from
        // DoubleStar records.
        super.readFrom(in);
        luminosity = in.readFloat();
        mass = in.readFloat();
        radius = in.readFloat();
        kinematics.getPosition().read(in);
        kinematics.getVelocity().read(in);
    }

    /**
     * Provides the means to serialize this star into the specified output.
     *
     * @param out  output
     *
     * @throws IOException  on I/O error
     *
     * @see  syvidor.BinaryData#writeTo(java.io.DataOutput)
     */
    public final void writeTo(DataOutput out) throws IOException {
        // The order must stay in step with readFrom, which the catalog loader relies on.
        super.writeTo(out);
        out.writeFloat(luminosity);
        out.writeFloat(mass);
        out.writeFloat(radius);
        kinematics.getPosition().write(out);
        kinematics.getVelocity().write(out);
    }

    /* Accessors */

    public final double getLuminosity() {return luminosity;}

    public final double getMass() {return mass;}

    public final double getRadius() {return radius;}

    public final MutableVector getPosition() {return kinematics.getPosition();}

    public final Vector3 getVelocity() {return kinematics.getVelocity();}

    protected final Kinematic getKinematics() {return kinematics;}
}  // FloatStar
