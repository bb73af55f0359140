/*
 * Holds a star's luminosity, mass and radius as doubles, together with a double-precision
 * kinematic state, on top of the name, type, color and designation kept by Star. The copy
 * constructor converts any Star, such as a FloatStar, by passing each value through the
 * range-checked setters and copying its kinematics and designation. readFrom and writeTo extend
 * Star's binary record with three doubles, then position and velocity, in one fixed order, so the
 * two must change together.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Encapsulates identity and behavior of a star in {@code double} size classes.
 *
 * @see  FloatStar
 */
public final class DoubleStar extends Star {
    private double luminosity;
    private double mass, radius;

    /**
     * Owned by this star; clone swaps in a copy, so clones never share position or velocity.
     */
    private Kinematic kinematics = new DoubleTimedState();

    public DoubleStar() {
        super.name = "";
        setType(BodyType.UNIVERSE);
        setRed(0);
        setGreen(0);
        setBlue(0);
        setLuminosity(0);
        setMass(0);
        setRadius(0);
        kinematics.reset();
    }

    public DoubleStar(Star star) {
        super.name = star.name;
        // Goes through the raw type byte, so the copy gets the same BodyType that star.getType
        // returns.
        setType(BodyType.fromId(star.type));
        setRed(star.getRed());
        setGreen(star.getGreen());
        setBlue(star.getBlue());
        setLuminosity(star.getLuminosity());
        setMass(star.getMass());
        setRadius(star.getRadius());
        // Copies into this star's own kinematics and designation objects instead of sharing the
        // source's.
        kinematics.copyFrom(star.getKinematics());
        designation.assign(star.designation);
    }

    public final Object clone() {
        // Star.clone already gives the copy its own designation; only the kinematics are left to
        // copy here.
        DoubleStar copy = (DoubleStar) super.clone();
        copy.kinematics = (Kinematic) copy.kinematics.clone();
        return copy;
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
        super.readFrom(in);
        // Values read here bypass the setters' range checks.
        luminosity = in.readDouble();
        mass = in.readDouble();
        radius = in.readDouble();
        // Field order must mirror writeTo exactly, or every later record read from the same stream
        // is misaligned.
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
        super.writeTo(out);
        out.writeDouble(luminosity);
        out.writeDouble(mass);
        out.writeDouble(radius);
        kinematics.getPosition().write(out);
        kinematics.getVelocity().write(out);
    }

    /* Accessors */

    public final double getLuminosity() {return luminosity;}

    public final double getMass() {return mass;}

    public final double getRadius() {return radius;}

    /**
     * Returns the vector held by kinematics itself, so changes to it move this star.
     */
    public final MutableVector getPosition() {return kinematics.getPosition();}

    public final Vector3 getVelocity() {return kinematics.getVelocity();}

    protected final Kinematic getKinematics() {return kinematics;}

    private void setLuminosity(double luminosity) {
        // Accepts [0, Float.MAX_VALUE]. NaN fails both comparisons and is rejected, as is -1,
        // which throws with the message -1.0.
        if ((0 <= luminosity) && (luminosity <= Float.MAX_VALUE)) {
            this.luminosity = luminosity;
        } else {
            throw new IllegalArgumentException(String.valueOf(luminosity));
        }
    }

    private void setMass(double mass) {
        // Same range and NaN rejection as setLuminosity.
        if ((0 <= mass) && (mass <= Float.MAX_VALUE)) {
            this.mass = mass;
        } else {
            throw new IllegalArgumentException(String.valueOf(mass));
        }
    }

    private void setRadius(double radius) {
        // Same range and NaN rejection as setLuminosity.
        if ((0 <= radius) && (radius <= Float.MAX_VALUE)) {
            this.radius = radius;
        } else {
            throw new IllegalArgumentException(String.valueOf(radius));
        }
    }
}  // DoubleStar
