package syvidor;

import java.util.ArrayList;
import java.util.List;

/**
 * Skeletal implementation of a selector.
 */

public abstract class AbstractSelector
{
    /**
     * Preallocated buffer containing candidates for the dominant particle.
     */

    private List candidates = new ArrayList();

    /**
     * Finalizer; invoked by the garbage collector before an object is
     * reclaimed.
     *
     * @exception Throwable if an error occurs
     */

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Returns a string representation of the object.
     */

    public String toString()
    {
        StringBuilder buffer;

        buffer = new StringBuilder(100);
        buffer.append(getClass().getName());
        buffer.append(", frameDependent=true");
        return buffer.toString();
    }

    /**
     * Selects the dominant state of a set of particles.
     *
     * @param particles the particles
     * @return the dominant state, or <code>null</code> if no particles were
     *         specified
     * @exception NullPointerException if
     *            <code>particles</code> is <code>null</code>
     */

    public abstract SingleBody selectDominant(List particles);

    /**
     * Selects the dominant particle in a collision.
     *
     * @param collision the collision
     * @return the dominant particle
     * @exception NullPointerException if <code>collision</code> is
     *            <code>null</code>
     */

    public final Body select(Body collision)
    {
        SingleBody dominant;

        // The candidate buffer is reused by every call, so it must be emptied first, and one
        // instance can handle only one selection at a time.
        candidates.clear();
        candidates.add(collision.state);

        // Indices run from childCount - 1 down to 1, so child 0 is never visited.
        for
            (
            int index = collision.childCount;
            --index > 0;
        )
        {
            candidates.add(collision.getSatellite(index).state);
        }

        dominant = selectDominant(candidates);

        // States are matched by reference, so selectDominant must return one of the states it was
        // given.
        if (collision.state == dominant)
        {
            return collision;
        }

        for
            (
            int index = collision.childCount;
            --index > 0;
        )
        {
            if (collision.getSatellite(index).state == dominant)
            {
                return collision.getSatellite(index);
            }
        }

        // Reached when the dominant state is neither the collision's state nor the state of a
        // visited child.
        throw new AssertionError();
    }
}
