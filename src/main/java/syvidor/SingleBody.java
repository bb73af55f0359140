/*
 * Models one simulated body: an identity number, a name, a type, a packed colour, luminosity, mass
 * and radius, plus a kinematic state and a trail of past samples. Each frame, time and velocity
 * operation is forwarded to both the state and the trail, so the two stay in one frame. equals,
 * hashCode and compareTo use the number alone as identity. readFrom accepts record versions 4 to
 * 7, and writeTo writes version 7 without the trail. merge folds another body into this one and
 * strips the other of its mass, radius, luminosity and colour.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SingleBody implements PhysicalBody, BinaryData, Assignable, ViewTarget, Comparable, Cloneable {

    public static final BodyFactory STAR_FACTORY = new StarFactory();
    public static final BodyFactory PLANET_FACTORY = new PlanetFactory();
    public int number;
    public String name;
    public byte type;
    /**
     * Colour channels are stored shifted by −128, so 0..255 fits in a signed byte. For example,
     * setRed(255) stores 127 and getRed returns 255 again. Values outside 0..255 wrap: 256 stores
     * −128 and reads back as 0.
     */
    private byte red;
    private byte green;
    private byte blue;
    public double luminosity;
    public double mass;
    public double radius;
    /**
     * Each body owns its state and trail; clone replaces them with clones, and copyFrom copies
     * into the existing objects instead of sharing them.
     */
    private Kinematic state = new DoubleTimedState();
    public Trail trail = new Trail();

    /**
     * A new body has number 0, zero luminosity, mass and radius, type UNIVERSE and a white colour.
     */
    public SingleBody() {
        name = "";
        setType(BodyType.UNIVERSE);
        setRed(255);
        setGreen(255);
        setBlue(255);
    }

    /**
     * Every field comes from the stream. An unsupported version throws UnknownRecordException.
     */
    public SingleBody(DataInput in) throws IOException {
        // The field initializers have already created state and trail, so readFrom has objects to
        // fill.
        readFrom(in);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SingleBody)) {
            return false;
        }
        SingleBody b = (SingleBody) obj;
        // Bodies with the same number are equal whatever their other fields hold, which matches
        // hashCode and compareTo.
        if (number == b.number) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hash = 527 + number;
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder()
                .append(getName()).append(": ")
                .append("type=").append(getType()).append(", ")
                .append("red=").append(getRed()).append(", ")
                .append("green=").append(getGreen()).append(", ")
                .append("blue=").append(getBlue()).append(", ")
                .append("luminosity=").append(getLuminosity())
                .append(", mass=").append(getMass())
                .append(", radius=").append(getRadius())
                .append(", position=").append(getPosition())
                .append(", velocity=").append(getVelocity());
        return sb.toString();
    }

    @Override
    public final Object clone() {
        try {
            // super.clone copies fields shallowly, so state and trail are replaced with their own
            // clones instead of being shared with this body.
            SingleBody rc = (SingleBody) super.clone();
            rc.state = (Kinematic) (rc.state.clone());
            rc.trail = (Trail) (rc.trail.clone());
            return rc;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public final SingleBody copyFrom(SingleBody b) {
        number = b.number;
        // name is an immutable String, so sharing the reference is enough, while state and trail
        // are copied into this body's own objects.
        name = b.name;
        type = b.type;
        red = b.red;
        green = b.green;
        blue = b.blue;
        luminosity = b.luminosity;
        mass = b.mass;
        radius = b.radius;
        state.copyFrom(b.state);
        trail.copyFrom(b.trail);
        return this;
    }

    @Override
    public final void applyTransform(Matrix3x3 tf) {
        state.applyTransform(tf);
        trail.applyTransform(tf);
    }

    @Override
    public final void applyTranslation(Translation v) {
        state.applyTranslation(v);
        trail.applyTranslation(v);
    }

    @Override
    public final void applyFrame(RigidTransform source) {
        state.applyFrame(source);
        trail.applyFrame(source);
    }

    @Override
    public final void applyTimeShift(TimeShift v) {
        state.applyTimeShift(v);
        trail.applyTimeShift(v);
    }

    @Override
    public final void applyVelocityShift(VelocityShift v) {
        state.applyVelocityShift(v);
        trail.applyVelocityShift(v);
    }

    @Override
    public final void readFrom(DataInput in) throws IOException {
        // The version byte selects the field layout. Versions 4, 5 and 6 store radius before
        // luminosity and mass. Version 6 has an extra byte after type, and version 4 has a byte
        // and two ints after mass. Skipped values are read and dropped so the stream stays
        // aligned. An unknown version throws after consuming only the version byte, so the fields
        // keep their old values.
        byte version = in.readByte();
        switch (version) {
            case 7:
                number = in.readInt();
                name = in.readUTF();
                type = in.readByte();
                red = in.readByte();
                green = in.readByte();
                blue = in.readByte();
                luminosity = in.readDouble();
                mass = in.readDouble();
                radius = in.readDouble();
                state.read(in);
                break;
            case 6:
                number = in.readInt();
                name = in.readUTF();
                type = in.readByte();
                in.readByte();
                red = in.readByte();
                green = in.readByte();
                blue = in.readByte();
                radius = in.readDouble();
                luminosity = in.readDouble();
                mass = in.readDouble();
                state.read(in);
                break;
            case 5:
                number = in.readInt();
                name = in.readUTF();
                type = in.readByte();
                red = in.readByte();
                green = in.readByte();
                blue = in.readByte();
                radius = in.readDouble();
                luminosity = in.readDouble();
                mass = in.readDouble();
                state.read(in);
                break;
            case 4:
                number = in.readInt();
                name = in.readUTF();
                type = in.readByte();
                red = in.readByte();
                green = in.readByte();
                blue = in.readByte();
                radius = in.readDouble();
                luminosity = in.readDouble();
                mass = in.readDouble();
                in.readByte();
                in.readInt();
                in.readInt();
                state.read(in);
                break;
            default:
                throw new UnknownRecordException(version);
        }
        // Type ids from older records are passed through classify with the luminosity, mass and
        // radius just read, and the result is stored as the type.
        if (version < 7) {
            setType(BodyType.fromId(type).classify(luminosity, mass, radius));
        }
        // The trail is not part of the record, so it is emptied after every read.
        trail.clear();
    }

    @Override
    public final void writeTo(DataOutput out) throws IOException {
        // The field order must match case 7 in readFrom.
        out.writeByte(7);
        out.writeInt(number);
        out.writeUTF(name);
        out.writeByte(type);
        out.writeByte(red);
        out.writeByte(green);
        out.writeByte(blue);
        out.writeDouble(luminosity);
        out.writeDouble(mass);
        out.writeDouble(radius);
        state.write(out);
    }

    public final int getNumber() {
        return number;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final BodyType getType() {
        return BodyType.fromId(type);
    }

    @Override
    public final int getRed() {
        return red + 128;
    }

    @Override
    public final int getGreen() {
        return green + 128;
    }

    @Override
    public final int getBlue() {
        return blue + 128;
    }

    @Override
    public final double getLuminosity() {
        return luminosity;
    }

    @Override
    public final double getMass() {
        return mass;
    }

    @Override
    public final double getRadius() {
        return radius;
    }

    @Override
    public final MutableVector getPosition() {
        return state.getPosition();
    }

    @Override
    public final Vector3 getVelocity() {
        return state.getVelocity();
    }

    @Override
    public final double getVolume() {
        // merge inverts this using the reciprocal constant, so radius and volume convert back and
        // forth.
        return 4.1887902047863905d * radius * radius * radius;
    }

    @Override
    public final double getRadiationPressureFactor() {
        // mean colour brightness, (red + green + blue) / 765
        double brightness = 0.00130718954248366d * (getRed() + getGreen() + getBlue());
        // Brightness lies in [0, 1], so the colour term scales the result by between 1 and 2; pure
        // white gives 2. The result grows with radius² and falls with mass.
        double effectiveMass = mass;
        if (effectiveMass <= 0.0d) {
            // fall back to a density of 1000 when no mass is known
            effectiveMass = 1000.0d * getVolume();
        }
        return radius * radius * (brightness + 1.0d) / (effectiveMass * 1.199169832E9d);
    }

    @Override
    public final Vector3 computeAngularMomentum(MutableVector center, Vector3 velocity, Vector3 result) {
        double x = getPosition().getX() - center.getX();
        double y = getPosition().getY() - center.getY();
        double z = getPosition().getZ() - center.getZ();
        double vx = getVelocity().getX() - velocity.getX();
        double vy = getVelocity().getY() - velocity.getY();
        double vz = getVelocity().getZ() - velocity.getZ();
        // Computes m·(r − center) × (v − velocity), the angular momentum about center in a frame
        // moving with the given velocity, and writes it into result.
        result.set(y * vz - z * vy,
                z * vx - x * vz,
                x * vy - y * vx);
        result.scale(mass);
        double resultX = result.getX();
        double resultY = result.getY();
        double resultZ = result.getZ();
        // result is cleared and refilled from its own scaled components, and the method returns
        // whatever addComponents returns.
        result.setZero();
        return result.addComponents(resultX, resultY, resultZ);
    }

    @Override
    public final double getKineticEnergy(Vector3 velocity) {
        double vx = getVelocity().getX() - velocity.getX();
        double vy = getVelocity().getY() - velocity.getY();
        double vz = getVelocity().getZ() - velocity.getZ();
        // Adding 0.0 turns a −0.0 product, such as one from mass = −0.0, into +0.0.
        return 0.5d * mass * (vx * vx + vy * vy + vz * vz) + 0.0d;
    }

    @Override
    public final double getInternalEnergy() {
        return 0.0d;
    }

    @Override
    public final double getDistanceTo(PhysicalBody rhs) {
        MutableVector p = getPosition(), q = rhs.getPosition();
        double dx = q.getX() - p.getX(), dy = q.getY() - p.getY(), dz = q.getZ() - p.getZ();
        // This is the distance between centres and ignores the radii.
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public final double getRelativeSpeed(PhysicalBody rhs) {
        return getVelocity().distanceTo(rhs.getVelocity());
    }

    public final void setType(BodyType t) {
        type = t.id;
    }

    public final void setRed(int i) {
        red = (byte) (i - 128);
    }

    public final void setGreen(int i) {
        green = (byte) (i - 128);
    }

    public final void setBlue(int i) {
        blue = (byte) (i - 128);
    }

    public final void recordState(double dt, MutableVector center) {
        // dt is stamped on both the current state and the new trail sample. The sample stores the
        // given center, not this body's own position.
        state.setTime(dt);
        // the trail is a ring buffer filled backwards from its head
        if (--trail.head < 0) {
            // For example, with 4 slots and head 0, head moves to 3; the newest sample sits at
            // head, and older samples lie at the indices after it, wrapping around.
            trail.head += trail.samples.length;
        }
        Kinematic sample = trail.get(trail.head);
        sample.setTime(dt);
        sample.setPosition(center);
        // count stops at capacity, and from then on each call overwrites the oldest slot.
        if (trail.count < trail.samples.length) {
            trail.count++;
        }
    }

    public final void merge(SingleBody rhs) {
        // colour is weighted by volume, position and velocity by mass
        double myVolume = getVolume();
        double rhsVolume = rhs.getVolume();
        double resultVolume = myVolume + rhsVolume;
        if (resultVolume > 0.0d) {
            double inverseVolume = 1.0d / resultVolume;
            // Each channel is rounded by adding 0.5 and truncating. For example, red 255 at volume
            // 1 merged with red 0 at volume 3 gives 63.75 + 0.5, which is stored as 64. With zero
            // total volume the plain average is used instead.
            setRed((int) (0.5d + (getRed() * myVolume + rhs.getRed() * rhsVolume) * inverseVolume));
            setGreen((int) (0.5d + (getGreen() * myVolume + rhs.getGreen() * rhsVolume) * inverseVolume));
            setBlue((int) (0.5d + (getBlue() * myVolume + rhs.getBlue() * rhsVolume) * inverseVolume));
        } else {
            setRed((int) (0.5d + (getRed() + rhs.getRed()) * 0.5d));
            setGreen((int) (0.5d + (getGreen() + rhs.getGreen()) * 0.5d));
            setBlue((int) (0.5d + (getBlue() + rhs.getBlue()) * 0.5d));
        }
        // This constant is the reciprocal of the one in getVolume, so the merged radius gives back
        // the summed volume, up to rounding.
        radius = MathUtil.cbrt(resultVolume * 0.238732414637843d);
        luminosity += rhs.luminosity;
        double myMass = mass;
        double rhsMass = rhs.mass;
        double resultMass = myMass + rhsMass;
        // mass is overwritten only at the end, because each weighted sum needs both original
        // masses. When the total mass is not positive, the midpoint is used.
        if (resultMass > 0.0d) {
            double inverseMass = 1.0d / resultMass;
            getPosition().setX((getPosition().getX() * myMass + rhs.getPosition().getX() * rhsMass) * inverseMass);
            getPosition().setY((getPosition().getY() * myMass + rhs.getPosition().getY() * rhsMass) * inverseMass);
            getPosition().setZ((getPosition().getZ() * myMass + rhs.getPosition().getZ() * rhsMass) * inverseMass);
            getVelocity().setX((getVelocity().getX() * myMass + rhs.getVelocity().getX() * rhsMass) * inverseMass);
            getVelocity().setY((getVelocity().getY() * myMass + rhs.getVelocity().getY() * rhsMass) * inverseMass);
            getVelocity().setZ((getVelocity().getZ() * myMass + rhs.getVelocity().getZ() * rhsMass) * inverseMass);
        } else {
            getPosition().setX((getPosition().getX() + rhs.getPosition().getX()) * 0.5d);
            getPosition().setY((getPosition().getY() + rhs.getPosition().getY()) * 0.5d);
            getPosition().setZ((getPosition().getZ() + rhs.getPosition().getZ()) * 0.5d);
            getVelocity().setX((getVelocity().getX() + rhs.getVelocity().getX()) * 0.5d);
            getVelocity().setY((getVelocity().getY() + rhs.getVelocity().getY()) * 0.5d);
            getVelocity().setZ((getVelocity().getZ() + rhs.getVelocity().getZ()) * 0.5d);
        }
        mass = resultMass;
        // prune rhs
        rhs.setType(BodyType.UNIVERSE);
        // Setting a colour of 0 stores −128 in each channel. rhs also keeps type UNIVERSE and zero
        // luminosity, mass and radius.
        rhs.setRed(0);
        rhs.setGreen(0);
        rhs.setBlue(0);
        rhs.luminosity = 0.0d;
        rhs.mass = 0.0d;
        rhs.radius = 0.0d;
        rhs.getPosition().assign(getPosition());
        rhs.getVelocity().transform(getVelocity());
        rhs.trail.copyFrom(trail);
    }

    public final boolean isEarth() {
        return number == 399;
    }

    @Override
    public final int compareTo(Object rhs) {
        // A non-SingleBody argument throws ClassCastException. The ordering agrees with equals.
        if (number < ((SingleBody) rhs).number) {
            return -1;
        } else if (number > ((SingleBody) rhs).number) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final Object assign(Object o) {
        // Throws ClassCastException for anything but a SingleBody.
        return copyFrom((SingleBody) o);
    }
}
