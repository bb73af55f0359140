package syvidor;

//
// A planet modelled as an oblate spheroid, with its polar axis along the Z
// axis.
//
public final class Planet
        implements Transform, Cloneable {

    private double mass;
    private double equatorialRadius;
    private double polarRadius;

    private double flattening;
    private double eccentricity;
    private double eccentricitySquared;

    private Position vector = new Vector3d();
    private SphericalCoords rotation = new SphericalPoint();
    private RotationMatrix axis = new RotationMatrix();
    private RotationMatrix scratch = new RotationMatrix();

    public Planet() {

        this((byte) 0);
    }

    private Planet(byte ignored) {

        this(1, 1, 1);
    }

    public Planet(double mass, double equatorialRadius, double polarRadius) {

        if (mass < 0)
            throw new IllegalArgumentException();

        this.mass = mass;

        if (equatorialRadius < 0 || polarRadius < 0)
            throw new IllegalArgumentException();

        if (polarRadius > equatorialRadius)
            throw new IllegalArgumentException();

        this.equatorialRadius = equatorialRadius;
        this.polarRadius = polarRadius;

        this.updateShape();
    }

    @Override
    protected final void finalize()
            throws Throwable {

        super.finalize();
    }

    @Override
    public final boolean equals(Object that) {

        if (that == null || this.getClass() != that.getClass())
            return false;

        Planet m = (Planet) that;

        return this.mass == m.mass &&
                this.equatorialRadius == m.equatorialRadius &&
                this.polarRadius == m.polarRadius;
    }

    //-------------------------------------------------------------------------
    // Get a string representation of this object.
    //-------------------------------------------------------------------------
    @Override
    public final String toString() {

        StringBuilder b = new StringBuilder(200);

        b.append("mass = ").append(this.mass);
        b.append(", equatorial radius = ").append(this.equatorialRadius);
        b.append(", polar radius = ").append(this.polarRadius);
        b.append(", flattening = ").append(this.flattening);
        b.append(", eccentricity = ").append(this.eccentricity);

        return b.toString();
    }

    //-------------------------------------------------------------------------
    // Return a copy of this model.
    //-------------------------------------------------------------------------
    @Override
    public final Object clone() {

        Planet copied;

        try {
            copied = (Planet) super.clone();

        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }

        copied.vector = (Position) copied.vector.clone();
        copied.rotation = (SphericalCoords) copied.rotation.clone();
        copied.axis = (RotationMatrix) copied.axis.clone();

        return copied;
    }

    public final double getEquatorialRadius() {

        return this.equatorialRadius;
    }

    public final double getPolarRadius() {

        return this.polarRadius;
    }

    private boolean isSphere() {

        return this.eccentricity == 0;
    }

    //-------------------------------------------------------------------------
    // Get a radius that captures as much volume as the spheroid.
    //-------------------------------------------------------------------------
    public final double getMeanRadius() {

        if (this.isSphere())
            return this.equatorialRadius;

        return Math.cbrt(this.equatorialRadius * this.equatorialRadius * this.polarRadius);
    }

    //-------------------------------------------------------------------------
    // Transform from latitude and longitude in radians and altitude above the
    // planet to X, Y and Z coordinates relative to the planet center, with Z
    // along the polar axis.
    //-------------------------------------------------------------------------
    public final Position toCartesian(Location v, Position out) {

        final double latitude = v.getLatitude();
        final double longitude = v.getLongitude();
        final double altitude = v.getAltitude();

        double sinLatitude = Math.sin(latitude);
        double cosLatitude = Math.cos(latitude);
        double sinLongitude = Math.sin(longitude);
        double cosLongitude = Math.cos(longitude);
        double x, y, z;

        if (this.isSphere()) {

            double radius = this.equatorialRadius + altitude;

            x = radius * cosLatitude * cosLongitude;
            y = radius * cosLatitude * sinLongitude;
            z = radius * sinLatitude;

        } else {

            double q = 1 / Math.sqrt(1 - this.eccentricitySquared * sinLatitude * sinLatitude);

            double xy = (q * this.equatorialRadius + altitude) * cosLatitude;

            x = xy * cosLongitude;
            y = xy * sinLongitude;

            z = ((1 - this.eccentricitySquared) * q * this.equatorialRadius + altitude) *
                    sinLatitude;
        }

        out.set(x, y, z);

        return out;
    }

    //-------------------------------------------------------------------------
    // Get the velocity of a given location due to the rotation of the planet
    // about the Z axis.
    //-------------------------------------------------------------------------
    public final Vector3 rotationVelocity(Location v, Vector3 out) {

        final double latitude = v.getLatitude();
        final double longitude = v.getLongitude();
        final double altitude = v.getAltitude();

        double sinLatitude = Math.sin(latitude);
        double cosLatitude = Math.cos(latitude);
        double sinLongitude = Math.sin(longitude);
        double cosLongitude = Math.cos(longitude);
        double x, y;

        if (this.isSphere()) {

            x = -(this.equatorialRadius + altitude) * cosLatitude * sinLongitude;
            y = (this.equatorialRadius + altitude) * cosLatitude * cosLongitude;

        } else {

            double q = 1 / Math.sqrt(1 - this.eccentricitySquared * sinLatitude * sinLatitude);
            double t = (q * this.equatorialRadius + altitude) * cosLatitude;

            x = -t * sinLongitude;
            y = t * cosLongitude;
        }

        out.set(x, y, 0);

        // Scale by Earth's sidereal rotation rate.
        out.scale(7.292115854530769e-05);

        return out;
    }

    //-------------------------------------------------------------------------
    // Set a rotation matrix between the surface of a planet at a given
    // location and the equatorial plane, based on the longitude and latitude
    // of the location.
    //-------------------------------------------------------------------------
    public final RotationMatrix frameRotation(Location p, RotationMatrix out) {

        out.setAxisRotation(Math.PI / 2, 1);

        this.rotation.setAngles(p.getLongitude(), p.getLatitude());
        out.multiply(this.rotation.toInverseRotation(this.axis));

        return out;
    }

    //-------------------------------------------------------------------------
    // Check whether a point is inside the planet.  Each coordinate is first
    // compared with the radii as a shortcut.
    //-------------------------------------------------------------------------
    public final boolean isInside(Position p) {

        double x, y, z;

        if ((x = p.getX()) > this.equatorialRadius)
            return false;

        if ((y = p.getY()) > this.equatorialRadius)
            return false;

        if ((z = p.getZ()) > this.polarRadius)
            return false;

        if (this.isSphere())
            return x * x + y * y + z * z <= this.equatorialRadius * this.equatorialRadius;

        //
        // An ellipse with center at the origin of a Cartesian coordinate
        // system can be written as:
        //
        // x^2/a^2 + y^2/b^2 = 1
        //
        // Multiplying out the denominators, a point is inside when:
        //
        // b^2 x^2 + a^2 y^2 <= a^2 b^2
        //

        double a2 = this.equatorialRadius * this.equatorialRadius;
        double b2 = this.polarRadius * this.polarRadius;

        return (x * x + y * y) * b2 + z * z * a2 <= a2 * b2;
    }

    //-------------------------------------------------------------------------
    // Check whether a point is visible above the surface of a planet, from
    // a location on the surface.  The given location must be at the surface
    // and have zero altitude.
    //-------------------------------------------------------------------------
    public final boolean isVisibleFrom(Location p, Position position) {

        if (p.getAltitude() != 0)
            throw new IllegalArgumentException();

        this.vector = this.toCartesian(p, this.vector);

        if (this.isSphere()) {

            return position.distanceSquaredTo(this.vector)
                    > position.getLengthSquared() - this.equatorialRadius * this.equatorialRadius;
        }

        //
        // Take the offset between the surface point and the given position,
        // and check the sign of its component along the third column of the
        // frame rotation at the location.
        //

        this.scratch = this.frameRotation(p, this.scratch);

        this.vector.subtractComponents(position.getX(), position.getY(), position.getZ());

        return this.vector.getX() * this.scratch.getM02() + this.vector.getY() * this.scratch.getM12() +
                this.vector.getZ() * this.scratch.getM22() > 0;
    }

    //-------------------------------------------------------------------------
    // Update the flattening and derived variables, given the equatorial and
    // polar radius values of a spheroid.  A sphere has flattening zero.
    //-------------------------------------------------------------------------
    private void updateShape() {

        this.flattening = (this.equatorialRadius - this.polarRadius) / this.equatorialRadius;
        this.eccentricitySquared = this.flattening * (2 - this.flattening);
        this.eccentricity = Math.sqrt(this.eccentricitySquared);
    }

    //-------------------------------------------------------------------------
    // Copy the dimensions and mass from a given planet model to this model.
    //-------------------------------------------------------------------------
    public final Object transform(Object objectB) {

        Planet b = (Planet) objectB;
        this.mass = b.mass;
        this.equatorialRadius = b.equatorialRadius;
        this.polarRadius = b.polarRadius;

        this.updateShape();

        return this;
    }
}
