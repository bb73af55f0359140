package syvidor;

/**
 * Holds six angles and rates for one body as seen from a location. Every field is NaN until
 * computed. All instances share the static scratch objects below, so computations must not overlap
 * across threads.
 */
public final class PositionState
    implements Cloneable
{

    public PositionState()
        { reset(); }

    @Override
    protected final void finalize() throws Throwable
        { super.finalize(); }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!(obj instanceof PositionState))
            return false;
        PositionState ps = (PositionState)obj;
        // Comparison uses ==, so a NaN field never matches. Two reset instances are unequal unless
        // they are the same object (see the identity check above).
        return longitude == ps.longitude
            && latitude == ps.latitude
            && longitudeMotion == ps.longitudeMotion
            && latitudeMotion == ps.latitudeMotion
            && totalMotion == ps.totalMotion
            && positionAngle == ps.positionAngle;
      }

    @Override
    public final int hashCode()
    {
        double d = longitude;
        // Each double is folded to 32 bits by xoring its high and low halves. 527 is 17 * 31, the
        // usual seed for a 31-multiplier hash.
        int i = 527 + (int)(Double.doubleToLongBits(d) ^ Double.doubleToLongBits(d) >>> 32);
        d = latitude;
        i = 31 * i + (int)(Double.doubleToLongBits(d) ^ Double.doubleToLongBits(d) >>> 32);
        d = longitudeMotion;
        i = 31 * i + (int)(Double.doubleToLongBits(d) ^ Double.doubleToLongBits(d) >>> 32);
        d = latitudeMotion;
        i = 31 * i + (int)(Double.doubleToLongBits(d) ^ Double.doubleToLongBits(d) >>> 32);
        d = totalMotion;
        i = 31 * i + (int)(Double.doubleToLongBits(d) ^ Double.doubleToLongBits(d) >>> 32);
        d = positionAngle;
        i = 31 * i + (int)(Double.doubleToLongBits(d) ^ Double.doubleToLongBits(d) >>> 32);
        return i;
      }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder(200);
        stringbuilder.append(", longitude=").append(longitude);
        stringbuilder.append(", latitude=").append(latitude);
        stringbuilder.append(", longitudeMotion=").append(longitudeMotion);
        stringbuilder.append(", latitudeMotion=").append(latitudeMotion);
        stringbuilder.append(", totalMotion=").append(totalMotion);
        stringbuilder.append(", positionAngle=").append(positionAngle);
        return stringbuilder.toString();
      }

    @Override
    public final Object clone()
    {
        Object obj;
        try
        {
            obj = super.clone();
        }
        catch (CloneNotSupportedException _ex)
        {
            // Cannot be reached: the class implements Cloneable and holds only primitives, so
            // super.clone copies every value.
            throw new InternalError();
        }
        return obj;
        }

    public final void reset()
    {
        // NaN marks "not computed". It is also the result when no location is given.
        longitude = Double.NaN;
        latitude = Double.NaN;
        longitudeMotion = Double.NaN;
        latitudeMotion = Double.NaN;
        totalMotion = Double.NaN;
        positionAngle = Double.NaN;
      }

    /**
     * The offset body is used with a zero origin. originVelocity is cleared first because it is shared
     * static state left over from earlier calls.
     */
    public final void applyBodyState(BodyView bodyView, Matrix3x3 rotation)
    {
        assert bodyView != null;
        assert rotation != null;
        originVelocity.setZero();
        computeElements(bodyView, rotation, originVelocity);
        }

    public final void computeFromBody(BodyView bodyView, Location l,
                                      final double time)
    {
        assert bodyView != null;
        // A null location gives all-NaN values instead of an exception.
        if(l == null)
        {
            reset();
            return;
        }
        OrbitConstants.referenceFrame.precessionAt(time, referenceState);
        bodyView.getRelativePosition(position);
        position.transform(referenceState.
                            transpose());
        direction.setFromCartesian(position);
        // Earth's rotation rate in rad/s, scaled by the cosine of the latitude.
        double d = 7.292115854530769E-005D * MathUtil.cos(direction.getLatitude());
        // originVelocity is the velocity the Earth's rotation lends a fixed point at the body: set
        // along y of the frame at the body's direction, turned to the equator of the date and then
        // back to global axes (transpose undoes the first one).
        originVelocity.set(0.0D, -d * Math.sqrt(bodyView.
                                        getDistanceSquared()), 0.0D);
        originVelocity.transform(tangentFrame(originState));
        originVelocity.transform(referenceState.
                          transpose());
        // Refills the shared originState for this location and time and inverts it, so
        // computeElements turns global vectors into the location's horizon axes.
        OrbitConstants.referenceFrame.stateOf(l, time, originState);
        originState.transpose();
        computeElements(bodyView, originState, originVelocity);
        }

    /**
     * Longitude and latitude are those of the body's offset from the viewpoint, turned by the
     * rotation. The rates come from the body's velocity relative to the viewpoint, minus origin,
     * turned the same way and then into the frame at the body's direction. Each rate is
     * multiplied by 1 / sqrt(getDistanceSquared()): zero gives Infinity and a negative value gives NaN.
     */
    private void computeElements(BodyView bodyView, Matrix3x3 rotation,
                                 Vector3 origin)
    {
        assert rotation != null;
        final double inverseDistance = 1.0D /
            Math.sqrt(bodyView.getDistanceSquared());
        bodyView.getRelativePosition(position);
        position.transform(rotation);
        direction.setFromCartesian(position);
        longitude = direction.getLongitude();
        latitude = direction.getLatitude();
        relativeVelocity.setFrom(bodyView.body.getVelocity());
        relativeVelocity.subtract(bodyView.velocity);
        relativeVelocity.subtract(origin);
        relativeVelocity.transform(rotation);
        relativeVelocity.transform(tangentFrame(originState).
                            transpose());
        // That frame's x points to rising latitude and y to falling longitude; the rates take x
        // along rising longitude and y along rising latitude.
        relativeVelocity.set(-relativeVelocity.getY(), relativeVelocity.getX(), relativeVelocity.getZ());
        // x feeds longitudeMotion, y feeds latitudeMotion, and totalMotion is their hypotenuse,
        // all with the same scale factor.
        longitudeMotion = relativeVelocity.getX() * inverseDistance;
        latitudeMotion = relativeVelocity.getY() * inverseDistance;
        totalMotion = Math.sqrt(relativeVelocity.getX() *
                                     relativeVelocity.getX() + relativeVelocity.getY() *
                                     relativeVelocity.getY()) * inverseDistance;
        positionAngle = MathUtil.angleOf(relativeVelocity.getX(),
                                         relativeVelocity.getY());
        // A negative angle gets 2π added, so -0.5 becomes about 5.783.
        if(positionAngle < 0.0D)
            positionAngle += 6.2831853071795862D;
    }

    /**
     * The frame at the direction held in direction, built the way Ellipsoid.toSurfaceFrame
     * builds it for a point on the surface: its x axis points to rising latitude, y to falling
     * longitude and z outwards. It maps frame components to global ones.
     */
    private static Matrix3x3 tangentFrame(Matrix3x3 result)
    {
        // SphericalPoint gives longitudes from 0 to 2 pi; GeodeticPosition takes -pi to pi.
        return EarthFrame.ELLIPSOID.toSurfaceFrame(new GeodeticPosition(direction.getLatitude(),
            Math.IEEEremainder(direction.getLongitude(), 2 * Math.PI), 0.0), result);
    }

    public double longitude;
    public double latitude;
    public double longitudeMotion;
    public double latitudeMotion;
    public double totalMotion;
    public double positionAngle;
    /**
     * Shared scratch objects, created once in the static block and reused by every instance.
     */
    private static Vector3d position;
    private static DoubleVector3 relativeVelocity;
    private static SphericalCoords direction;
    private static Matrix3x3 originState;
    private static Matrix3x3 referenceState;
    private static DoubleVector3 originVelocity;

    static
    {
        position = new Vector3d();
        relativeVelocity = new DoubleVector3();
        direction = new SphericalPoint();
        originState = new Matrix3x3();
        referenceState = new Matrix3x3();
        originVelocity = new DoubleVector3();
    }
}
