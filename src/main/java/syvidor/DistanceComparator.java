package syvidor;

import java.util.Comparator;

/**
 * Comparator that orders particles by increasing distance from the scene
 * origin.
 */

final class DistanceComparator implements Comparator
{
    /**
     * Constructs a comparator.
     */

    public DistanceComparator()
    {
    }

    /**
     * Finalizer; invoked by the garbage collector before an object is
     * reclaimed.
     *
     * @exception Throwable if an error occurs
     */

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Returns a string representation of the object.
     */

    public final String toString()
    {
        return getClass().getName();
    }

    /**
     * Compares two particles for order.
     *
     * @param left the first particle
     * @param right the second particle
     * @return
     *     <ul><li>a negative integer if <code>left</code> is closer to the
     *     scene origin than <code>right</code>;</li>
     *     <li>zero if their proximities are equal;</li>
     *     <li>a positive integer if <code>left</code> is farther than
     *     <code>right</code></li></ul>
     * @exception NullPointerException if <code>left</code> or
     *            <code>right</code> is <code>null</code>
     */

    public final int compare(Object left, Object right)
    {
        double distance1, distance2;

        // Squared distances order the same as distances, so no square root is needed. distance2
        // serves as scratch: each assignment inside a product runs before its read, so the product
        // is the coordinate squared.
        distance1 = (distance2 = ((PhysicalBody)left).getPosition().getX()) * distance2;
        distance1 += (distance2 = ((PhysicalBody)left).getPosition().getY()) * distance2;
        distance1 += (distance2 = ((PhysicalBody)left).getPosition().getZ()) * distance2;
        distance2 = (distance2 = ((PhysicalBody)right).getPosition().getX()) * distance2;
        distance2 += (distance2 = ((PhysicalBody)right).getPosition().getY()) * distance2;
        distance2 += (distance2 = ((PhysicalBody)right).getPosition().getZ()) * distance2;

        // Equal distances return zero, and so does any comparison involving a NaN.
        if (distance1 < distance2)
        {
            return -1;
        }

        if (distance1 > distance2)
        {
            return 1;
        }

        return 0;
    }
}
