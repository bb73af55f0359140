package syvidor;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of particles.
 */

public class ParticleCollection
{
    /**
     * Unordered list of particles.
     */

    List particles = new ArrayList();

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
        int count;

        buffer = new StringBuilder();
        buffer.append("particles = (");

        if ((count = particles.size()) > 0)
        {
            // Every element must be a SingleBody, or the cast throws ClassCastException.
            buffer.append(((SingleBody)particles.get(0)).getName());

            for
                (
                int index = 1;
                index < count;
                index++
            )
            {
                buffer.append(", ");
                buffer.append(((SingleBody)particles.get(index)).getName());
            }
        }

        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Returns the number of particles.
     */

    public final int size()
    {
        return particles.size();
    }

    /**
     * Calculates the total weight (mass) of the collection.
     */

    public final double totalWeight()
    {
        double weight;

        weight = 0.0;

        // Sums from the last particle to the first; an empty collection weighs 0.0.
        for
            (
            int index = particles.size();
            --index >= 0;
        )
        {
            weight += ((SingleBody)particles.get(index)).getMass();
        }

        return weight;
    }

    /**
     * Sets the particles.
     *
     * @param particles the particles
     * @exception NullPointerException if <code>particles</code> is
     *            <code>null</code>
     */

    public void setParticles(List particles)
    {
        // The caller's elements are copied into this list, so later changes to the caller's list
        // do not affect it.
        this.particles.clear();
        this.particles.addAll(particles);
    }

    /**
     * Adds a particle to the collection.
     *
     * @param particle the particle
     */

    public final void addParticle(SingleBody particle)
    {
        // Null and duplicate particles are accepted; a duplicate counts twice in totalWeight.
        particles.add(particle);
    }

    /**
     * Empties the particle collection.
     */

    public final void clear()
    {
        particles.clear();
    }
}
