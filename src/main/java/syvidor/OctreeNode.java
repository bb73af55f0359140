package syvidor;

import java.util.List;

/**
 * DensestBodyFinder node: a cubic region together with the particles assigned to it.
 */

public final class OctreeNode extends ParticleCollection
    implements Assignable
{
    /**
     * Center of the node.
     */

    MutableVector center = new Vector3d();

    /**
     * Side length of the node.
     */

    double size;

    /**
     * Returns a string representation of the object.
     */

    public final String toString()
    {
        StringBuilder buffer;

        buffer = new StringBuilder();

        buffer.append("center = ");
        buffer.append(center);

        buffer.append(", size = ");
        buffer.append(size);

        buffer.append(", ");
        buffer.append(super.toString());
        return buffer.toString();
    }

    /**
     * Copies the contents of a node.
     *
     * @param node the modifiable node whose state is to be copied
     * @return this modifiable node
     * @exception NullPointerException if <code>node</code> is <code>null</code>
     */

    public final OctreeNode copyFrom(OctreeNode node)
    {
        // Copies the center coordinates and the particle references; the particles themselves are
        // shared with the source node.
        center.assign((Object)node.center);
        size = node.size;

        particles.clear();
        particles.addAll(node.particles);

        return this;
    }

    /**
     * Sets the bounds of the node.
     *
     * @param xcoord x coordinate of its center
     * @param ycoord y coordinate of its center
     * @param zcoord z coordinate of its center
     * @param size the size of the node
     */

    public final void setBounds
        (
        double xcoord,
        double ycoord,
        double zcoord,
        double size
    )
    {
        // Only the center and size change; the particle list is left as it is.
        center.set(xcoord, ycoord, zcoord);
        this.size = size;
    }

    /**
     * Sets the particles of the node and fits the bounds around them.
     *
     * @param particles the particles
     * @exception IllegalArgumentException if the list is <code>null</code> or
     *            empty
     */

    public final void setParticles(List particles)
    {
        // Stricter than the superclass, which accepts an empty list, because an empty node has no
        // bounds to fit.
        if (particles == null || particles.isEmpty())
        {
            throw new IllegalArgumentException();
        }

        super.setParticles(particles);

        double leastX, greatestX, leastY, greatestY, leastZ, greatestZ;

        // Starting at the infinities lets the first particle set every extreme.
        leastX = Double.POSITIVE_INFINITY;
        greatestX = Double.NEGATIVE_INFINITY;
        leastY = Double.POSITIVE_INFINITY;
        greatestY = Double.NEGATIVE_INFINITY;
        leastZ = Double.POSITIVE_INFINITY;
        greatestZ = Double.NEGATIVE_INFINITY;

        for
            (
            int index = particles.size();
            --index >= 0;
        )
        {
            MutableVector position;
            double coord;

            position = ((SingleBody)particles.get(index)).getPosition();

            coord = position.getX();

            if (leastX > coord)
            {
                leastX = coord;
            }

            if (greatestX < coord)
            {
                greatestX = coord;
            }

            coord = position.getY();

            if (leastY > coord)
            {
                leastY = coord;
            }

            if (greatestY < coord)
            {
                greatestY = coord;
            }

            coord = position.getZ();

            if (leastZ > coord)
            {
                leastZ = coord;
            }

            if (greatestZ < coord)
            {
                greatestZ = coord;
            }
        }

        // The center is the midpoint of the bounding box on each axis.
        center.set
            (
            0.5 * (leastX + greatestX),
            0.5 * (leastY + greatestY),
            0.5 * (leastZ + greatestZ)
        );

        // The center must be set before the padding below, because padding() reads both the center
        // and this size.
        size = MathUtil.max
            (
            greatestX - leastX,
            greatestY - leastY,
            greatestZ - leastZ
        );

        /*  Pad the size so that rounding cannot leave a particle outside.
         */

        size += padding();

        // Checks that every particle lies within the center plus or minus half the size, with the
        // bounds included.
        assert allInside(this) : this;
    }

    /**
     * Computes the padding for a bounding octant: two ulps of the largest
     * center coordinate magnitude or side length.
     */

    final double padding()
    {
        double padding;

        // Math.ulp grows with its argument, so the margin keeps pace with the magnitude of the
        // coordinates. Doubling it gives two ulps.
        padding = Math.ulp
            (
            MathUtil.max
                (
                Math.abs(center.getX()),
                Math.abs(center.getY()),
                Math.abs(center.getZ()),
                size
            )
        );

        return padding + padding;
    }

    /**
     * Determines whether an octant encloses every particle of this node.
     *
     * @param node the octant
     * @return <code>true</code> if every particle lies inside the octant,
     *         or <code>false</code> otherwise
     * @exception NullPointerException if <code>node</code> is
     *            <code>null</code>
     */

    private boolean allInside(OctreeNode node)
    {
        SingleBody particle;
        MutableVector position;
        double bound;

        for
            (
            int index = size();
            --index >= 0;
        )
        {
            particle = (SingleBody)particles.get(index);
            position = particle.getPosition();

            // Bounds are inclusive on both sides, matching the membership tests used when
            // particles are split among octants.
            bound = 0.5 * node.size;

            if
                (
                !
                (
                node.center.getX() - bound <= position.getX() &&
                position.getX() <= node.center.getX() + bound &&
                node.center.getY() - bound <= position.getY() &&
                position.getY() <= node.center.getY() + bound &&
                node.center.getZ() - bound <= position.getZ() &&
                position.getZ() <= node.center.getZ() + bound
            )
            )
            {
                // The first particle found outside is printed before false is returned.
                System.out.println
                    (
                    "Not enclosed: " +
                    particle.getName() +
                    ", position=" +
                    particle.getPosition()
                );

                return false;
            }
        }

        return true;
    }

    /**
     * Determines whether each particle assigned to an octant is also assigned
     * to at least one of its children.
     *
     * @param children the children of the octant
     * @return <code>true</code> if every particle is assigned to a child, or
     *         <code>false</code> otherwise
     * @exception NullPointerException if <code>children</code> is
     *            <code>null</code>
     */

    final boolean isContainedIn(OctreeNode[] children)
    {
        SingleBody particle;
        boolean present;

        for
            (
            int index = size();
            --index >= 0;
        )
        {
            particle = (SingleBody)particles.get(index);
            present = false;

            for (int child = 0; child < 8; child++)
            {
                // contains uses equals, so a child holding an equal particle counts as holding
                // this one.
                if (children[child].particles.contains(particle))
                {
                    present = true;
                    break;
                }
            }

            if (!present)
            {
                System.out.println
                    (
                    "Not present: " +
                    particle.getName() +
                    ", position=" +
                    particle.getPosition()
                );

                return false;
            }
        }

        return true;
    }

    /**
     * Copies a node.  Implements <code>Assignable.assign()</code>.
     *
     * @param object the node whose state is to be copied
     * @return the modifiable copy
     * @exception NullPointerException if <code>object</code> is
     *            <code>null</code>
     */

    public final Object assign(Object object)
    {
        // An argument that is not an OctreeNode throws ClassCastException.
        return copyFrom((OctreeNode)object);
    }
}
