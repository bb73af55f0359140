/*
 * Treats a collection of child curves as one composite body, deriving every property from the
 * children that subclasses expose through getChildCount and getNode. Colour is a length-weighted
 * mean, radius comes from total length taken as a sphere volume, and luminosity and mass are plain
 * sums. Position and velocity are mass-weighted means with a leaf-count fallback. They are written
 * into two vectors owned by each instance and returned directly, so every call overwrites the
 * previous result. computeAngularMomentum and angularMomentumAbout recurse down the tree, summing
 * mass-scaled cross products of each child's position and velocity relative to its parent's.
 */
package syvidor;

public abstract class BodySystem implements CelestialObject
{
    /**
     * Reused result of getLocation: the same object is returned on every call, so a caller that
     * keeps it sees later recomputations.
     */
    private BroadcastVector helper = new BroadcastVector(this);
    /**
     * Reused result of getMotion, shared with callers in the same way as helper.
     */
    private GroupedVector helperPosition = new GroupedVector(this);

    protected void finalize () throws Throwable
    {
        super.finalize ();
    }

    /**
     * Two systems match only if they are the same concrete class and agree on the describe string,
     * every scalar property, and the derived position and velocity; doubles are compared with !=,
     * so the weighted means must match exactly.
     */
    public boolean equals (final Object object)
    {
        if (object == null || getClass () != object.getClass ())
        {
            return false;
        }

        final CelestialObject curve = (CelestialObject) object;
        if (!describe ().equals (curve.describe ()) ||
            getType () != curve.getType () ||
            getSubtype () != curve.getSubtype () ||
            getRed () != curve.getRed () ||
            getGreen () != curve.getGreen () ||
            getBlue () != curve.getBlue () ||
            getRadius () != curve.getRadius () ||
            getLuminosity () != curve.getLuminosity () ||
            getMass () != curve.getMass ())
        {
            return false;
        }
        if (!getLocation ().equals (curve.getLocation ()))
        {
            return false;
        }
        if (!getMotion ().equals (curve.getMotion ()))
        {
            return false;
        }
        return true;
    }

    public String toString ()
    {
        final StringBuilder b = new StringBuilder ();

        b.append (describe ());
        b.append (": type=");
        b.append (getType ());
        b.append (", subtype=");
        b.append (getSubtype ());
        b.append (", red=");
        b.append (getRed ());
        b.append (", green=");
        b.append (getGreen ());
        b.append (", blue=");
        b.append (getBlue ());
        b.append (", radius=");
        b.append (getRadius ());
        b.append (", luminosity=");
        b.append (getLuminosity ());
        b.append (", mass=");
        b.append (getMass ());
        b.append (", position=");
        b.append (getLocation ());
        b.append (", velocity=");
        b.append (getMotion ());

        return b.toString ();
    }

    /**
     * Builds a nested, parenthesized list of the children's describe strings, separated by a comma
     * and space; a system with no children gives "()".
     */
    public final String describe ()
    {
        final StringBuilder b = new StringBuilder ();

        b.append ('(');
        for (int i = 0, count = getChildCount (); i < count; i++)
        {
            if (i != 0)
            {
                b.append (", ");
            }
            b.append (getNode (i).describe ());
        }
        b.append (')');

        return b.toString ();
    }

    public Object clone ()
    {
        try
        {
            final BodySystem bodySystem = (BodySystem) super.clone ();

            // The clone needs result vectors bound to itself; sharing the original's would let one
            // system's getLocation or getMotion overwrite the other's returned vector.
            bodySystem.helper = new BroadcastVector(bodySystem, ((Vector3d) helper).x, helper.y, helper.z);
            bodySystem.helperPosition = new GroupedVector(bodySystem, ((DoubleVector3) helperPosition).x, helperPosition.y, helperPosition.z);

            return bodySystem;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError ();
        }
    }

    /**
     * Composite systems always report type and subtype 0.
     */
    public final byte getType ()
    {
        return 0;
    }

    public final byte getSubtype ()
    {
        return 0;
    }

    /**
     * A single child's value is passed through unchanged. Otherwise each child's red is weighted
     * by its getVolume and the mean is rounded half up: red 100 with length 1 and red 200 with
     * length 3 give 700 / 4 = 175, and 10 and 11 with equal lengths give 10.5 + 0.5, truncated to
     * 11. No children or zero total length yields 0.
     */
    public final int getRed ()
    {
        int childCount, i;

        if ((childCount = getChildCount ()) == 1)
        {
            return getNode (0).getRed ();
        }

        double sum = 0.0, total = 0.0;

        for (i = childCount; --i >= 0;)
        {
            final CelestialObject child = getNode (i);
            final double length = child.getVolume ();

            total += length;
            sum += child.getRed () * length;
        }

        if (total > 0.0)
        {
            return (int) (sum / total + 0.5);
        }

        return 0;
    }

    /**
     * Same length-weighted, half-up rounding as getRed, applied to green.
     */
    public final int getGreen ()
    {
        int childCount, i;

        if ((childCount = getChildCount ()) == 1)
        {
            return getNode (0).getGreen ();
        }

        double sum = 0.0, total = 0.0;

        for (i = childCount; --i >= 0;)
        {
            final CelestialObject child = getNode (i);
            final double length = child.getVolume ();

            total += length;
            sum += child.getGreen () * length;
        }

        if (total > 0.0)
        {
            return (int) (sum / total + 0.5);
        }

        return 0;
    }

    /**
     * Same length-weighted, half-up rounding as getRed, applied to blue.
     */
    public final int getBlue ()
    {
        int childCount, i;

        if ((childCount = getChildCount ()) == 1)
        {
            return getNode (0).getBlue ();
        }

        double sum = 0.0, total = 0.0;

        for (i = childCount; --i >= 0;)
        {
            final CelestialObject child = getNode (i);
            final double length = child.getVolume ();

            total += length;
            sum += child.getBlue () * length;
        }

        if (total > 0.0)
        {
            return (int) (sum / total + 0.5);
        }

        return 0;
    }

    /**
     * With one child, the child's own radius is reused. With several, a total length of 4.18879
     * (4/3 pi) gives radius 1, and an empty system gives 0.
     */
    public final double getRadius ()
    {
        // Radius of a sphere whose volume is getVolume (): cbrt (3 / (4 pi) * volume).
        return (getChildCount () == 1)? getNode (0).getRadius (): Math.cbrt (0.238732414637843 * getVolume ());
    }

    /**
     * Plain sum over children; an empty system has 0.
     */
    public final double getLuminosity ()
    {
        double luminosity = 0.0;

        for (int i = getChildCount (); --i >= 0;)
        {
            luminosity += getNode (i).getLuminosity ();
        }

        return luminosity;
    }

    /**
     * Plain sum over children; an empty system weighs 0, which pushes a parent's getLocation and
     * getMotion toward their fallback.
     */
    public double getMass ()
    {
        double mass = 0.0;

        for (int i = getChildCount (); --i >= 0;)
        {
            mass += getNode (i).getMass ();
        }

        return mass;
    }

    /**
     * With one child, its position is copied into helper rather than returned, so the caller
     * always gets this system's own vector. Otherwise the result is the mass-weighted mean of
     * child positions: mass 2 at x = 0 and mass 1 at x = 3 give x = 1.
     */
    public Position getLocation ()
    {
        int i, childrenCount;

        if ((childrenCount = getChildCount ()) == 1)
        {
            final Position v = getNode (0).getLocation ();
            helper.setRaw (v.getX (), v.getY (), v.getZ ());
        }
        else
        {
            double sumWeight = 0.0, sumX = 0.0, sumY = 0.0, sumZ = 0.0;

            for (i = childrenCount; --i >= 0;)
            {
                final CelestialObject child = getNode (i);
                final double weight = child.getMass ();

                sumWeight += weight;

                final Position v = child.getLocation ();
                sumX += weight * v.getX ();
                sumY += weight * v.getY ();
                sumZ += weight * v.getZ ();
            }

            // When the total mass is exactly zero, children are reweighted by leaf count instead.
            // A nested system counts its leaves, so an empty one gets weight 0, and any other
            // child counts 1; massless leaves at x = 0 and x = 3 give x = 1.5.
            if (sumWeight == 0.0)
            {
                // The sums restart at zero so nothing from the mass pass leaks into the count
                // pass.
                sumWeight = sumX = sumY = sumZ = 0.0;

                for (i = childrenCount; --i >= 0;)
                {
                    final CelestialObject child = getNode (i);
                    final double weight = (child instanceof BodySystem)? ((BodySystem) child).countLeaves (): 1.0;

                    sumWeight += weight;

                    final Position v = child.getLocation ();
                    sumX += weight * v.getX ();
                    sumY += weight * v.getY ();
                    sumZ += weight * v.getZ ();
                }
            }

            // The weight is still zero only when there are no children or every child is an empty
            // nested system; the origin is returned then.
            if (sumWeight > 0.0)
            {
                final double f = 1.0 / sumWeight;

                helper.setRaw (f * sumX, f * sumY, f * sumZ);
            }
            else
            {
                helper.setRaw (0.0, 0.0, 0.0);
            }
        }

        return helper;
    }

    /**
     * Same single-child copy, mass-weighted mean and leaf-count fallback as getLocation, applied
     * to child velocities and written into helperPosition.
     */
    public Vector3 getMotion ()
    {
        int i, childrenCount;

        if ((childrenCount = getChildCount ()) == 1)
        {
            final Vector3 v = getNode (0).getMotion ();

            helperPosition.setRaw (v.getX (), v.getY (), v.getZ ());
        }
        else
        {
            double sumWeight = 0.0, sumX = 0.0, sumY = 0.0, sumZ = 0.0;

            for (i = childrenCount; --i >= 0;)
            {
                final CelestialObject child = getNode (i);
                final double weight = child.getMass ();

                sumWeight += weight;

                final Vector3 v = child.getMotion ();
                sumX += weight * v.getX ();
                sumY += weight * v.getY ();
                sumZ += weight * v.getZ ();
            }

            if (sumWeight == 0.0)
            {
                sumWeight = sumX = sumY = sumZ = 0.0;

                for (i = childrenCount; --i >= 0;)
                {
                    final CelestialObject child = getNode (i);
                    final double weight = (child instanceof BodySystem)? ((BodySystem) child).countLeaves (): 1.0;

                    sumWeight += weight;

                    final Vector3 v = child.getMotion ();
                    sumX += weight * v.getX ();
                    sumY += weight * v.getY ();
                    sumZ += weight * v.getZ ();
                }
            }

            if (sumWeight > 0.0)
            {
                final double f = 1.0 / sumWeight;

                helperPosition.setRaw (f * sumX, f * sumY, f * sumZ);
            }
            else
            {
                helperPosition.setRaw (0.0, 0.0, 0.0);
            }
        }

        return helperPosition;
    }

    /**
     * Sum of the children's lengths; it is the weight for colour and the volume behind getRadius.
     */
    public final double getVolume ()
    {
        double length = 0.0;

        for (int i = getChildCount (); --i >= 0;)
        {
            length += getNode (i).getVolume ();
        }

        return length;
    }

    /**
     * Clears v and, unless isEmpty, adds every child's step result, each measured relative to
     * this system's centre and mean velocity. The single scratch vector w is passed to all
     * children; this works because each result is added into v before the next child's step writes
     * again.
     */
    public final Vector3 computeAngularMomentum (final Vector3 v)
    {
        v.setZero ();

        if (!isEmpty ())
        {
            final Position t = getLocation ();
            final Vector3 q = getMotion ();
            final DoubleVector3 w = new DoubleVector3 ();

            for (int i = getChildCount (); --i >= 0;)
            {
                v.add (getNode (i).angularMomentumAbout (t, q, w));
            }
        }

        return v;
    }

    /**
     * Computes mass times the cross product of this system's position offset from t and its
     * velocity offset from q, then adds its children's contributions about this system's own
     * centre. For example, offset (1, 0, 0), velocity offset (0, 2, 0) and mass 3 give (0, 0, 6).
     */
    public final Vector3 angularMomentumAbout (final Position t, final Vector3 q, final Vector3 v)
    {
        final Position a = getLocation ();
        final double dx = a.getX () - t.getX (), dy = a.getY () - t.getY (), dz = a.getZ () - t.getZ ();
        final Vector3 b = getMotion ();
        final double dv_x = b.getX () - q.getX (), dv_y = b.getY () - q.getY (), dv_z = b.getZ () - q.getZ ();

        v.set (dy * dv_z - dz * dv_y, dz * dv_x - dx * dv_z, dx * dv_y - dy * dv_x);
        v.scale (getMass ());

        // computeAngularMomentum clears v, so its own contribution is added back afterwards.
        final double x = v.getX (), y = v.getY (), z = v.getZ ();

        return computeAngularMomentum (v).addComponents (x, y, z);
    }

    /**
     * Returns the squared distance between the two centres, not the distance itself.
     */
    public final double distanceSquaredTo (final CelestialObject curve)
    {
        return getLocation ().distanceSquaredTo (curve.getLocation ());
    }

    /**
     * Largest reach of any child from this system's centre, measured as centre distance plus child
     * radius. A child 3 away with radius 1 gives 4, and an empty system gives 0.
     */
    public final double getExtent ()
    {
        double ret = 0.0;
        final Position t = getLocation ();

        for (int i = getChildCount (); --i >= 0;)
        {
            final CelestialObject child = getNode (i);
            final double length = t.distanceTo (child.getLocation ()) + child.getRadius ();

            if (ret < length)
            {
                ret = length;
            }
        }

        return ret;
    }

    public abstract int getChildCount ();

    /**
     * When true, computeAngularMomentum returns the zero vector without visiting children.
     */
    public abstract boolean isEmpty ();

    public abstract CelestialObject getNode (int index);

    /**
     * Counts non-BodySystem descendants recursively; an empty nested system contributes 0, and a
     * system whose children are all leaves returns its child count.
     */
    public final int countLeaves ()
    {
        int leaves = 0;

        for (int i = getChildCount (); --i >= 0;)
        {
            final CelestialObject child = getNode (i);

            if (child instanceof BodySystem)
            {
                leaves += ((BodySystem) child).countLeaves ();
            }
            else
            {
                leaves++;
            }
        }

        return leaves;
    }
}
