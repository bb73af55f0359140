package syvidor;

import java.util.List;

/**
 * Skeletal implementation of an octree-based selector that selects the
 * dominant particle in a collision by building an octree until <i>any</i>
 * particle accounts for at least 50&#037; of the total weight at the leaf
 * level, or a child node is empty.
 */

public abstract class AbstractOctreeBuilder extends AbstractSelector
{
    /**
     * DensestBodyFinder root.
     */

    private OctreeNode root;

    /**
     * DensestBodyFinder children at the current level.
     */

    private OctreeNode[] children;

    /**
     * Ratio of the side length of an octant to the side length of the node to
     * which it belongs: one-half <= <i>ratio</i> < one.
     */

    private double ratio = 0.8;

    /**
     * Constructs an octree builder.
     */

    public AbstractOctreeBuilder()
    {
        // Delegates so that the node buffers are built in one place.
        this((byte)0);
    }

    /**
     * Constructs an octree builder.
     *
     * @param junk ignored
     */

    public AbstractOctreeBuilder(byte junk)
    {
        // The root and the eight children are built once and reused by every call, so one instance
        // can run only one selection at a time.
        root = new OctreeNode();
        children = new OctreeNode[8];

        for
            (
            int index = 0;
            index < 8;
            index++
        )
        {
            children[index] = new OctreeNode();
        }
    }

    /**
     * Returns a string representation of the object.
     */

    public String toString()
    {
        StringBuilder buffer;

        buffer = new StringBuilder(100);
        buffer.append(super.toString());
        buffer.append(", ratio=");
        buffer.append(ratio);
        return buffer.toString();
    }

    /**
     * Selects the octant of an octree node.
     *
     * @param children the children of the node
     * @return the selected octant
     * @exception NullPointerException if <code>children</code> is
     *            <code>null</code>
     */

    public abstract OctreeNode chooseChild(OctreeNode[] children);

    /**
     * Selects the particle that accounts for at least 50&#037; of the total
     * weight.
     *
     * @param particles the particles
     * @return the dominant particle, or <code>null</code> if no particles were
     *         specified
     * @exception NullPointerException if
     *            <code>particles</code> is <code>null</code>
     */

    public final SingleBody selectDominant(List particles)
    {
        OctreeNode node;

        if (particles.isEmpty())
        {
            return null;
        }

        // Fits the root's bounds around the particles; this needs a non-empty list, which the
        // check above ensures.
        root.setParticles(particles);

        // Each pass either returns the heaviest particle or replaces the node with one of its
        // children. An empty child ends the search with null.
        for
            (
            node = root;
            !node.particles.isEmpty();
        )
        {
            SingleBody heaviest, candidate;
            double childSize, paddedSize, offset, overlap;
            double minX, maxX, minY, maxY, minZ, maxZ;
            MutableVector position;
            double x, y, z;

            /*  Find the heaviest particle; equal masses go to the higher
             *  number.
             */

            if (node.particles.isEmpty())
            {
                heaviest = null;
            }
            else
            {
                heaviest = (SingleBody)node.particles.get(0);

                // Index 0 seeds the search, so the loop stops at 1.
                for
                    (
                    int index = node.size();
                    --index > 0;
                )
                {
                    candidate = (SingleBody)node.particles.get(index);

                    if (heaviest.getMass() < candidate.getMass())
                    {
                        heaviest = candidate;
                    }
                    else if (heaviest.getMass() == candidate.getMass() && heaviest.number < candidate.number)
                    {
                        heaviest = candidate;
                    }
                }
            }

            // If every mass is zero, this holds at once and the first heaviest particle is
            // returned.
            if (heaviest.getMass() >= 0.5 * node.totalWeight())
            {
                return heaviest;
            }

            // At one-half the octants exactly tile the node. Below it they leave gaps, and at one
            // or more they no longer shrink.
            assert 0.5 <= ratio && ratio < 1.0 : ratio;

            // Example with size 10 and ratio 0.8: childSize is 8 and offset is 1, so each child
            // center lies 1 from the parent center along every axis.
            childSize = ratio * node.size;
            paddedSize = childSize + node.padding();
            offset = 0.5 * (node.size - childSize);

            minX = node.center.getX() - offset;
            maxX = node.center.getX() + offset;
            minY = node.center.getY() - offset;
            maxY = node.center.getY() + offset;
            minZ = node.center.getZ() - offset;
            maxZ = node.center.getZ() + offset;

            children[0].setBounds(minX, minY, minZ, paddedSize);
            children[1].setBounds(minX, minY, maxZ, paddedSize);
            children[2].setBounds(minX, maxY, minZ, paddedSize);
            children[3].setBounds(minX, maxY, maxZ, paddedSize);
            children[4].setBounds(maxX, minY, minZ, paddedSize);
            children[5].setBounds(maxX, minY, maxZ, paddedSize);
            children[6].setBounds(maxX, maxY, minZ, paddedSize);
            children[7].setBounds(maxX, maxY, maxZ, paddedSize);

            children[0].clear();
            children[1].clear();
            children[2].clear();
            children[3].clear();
            children[4].clear();
            children[5].clear();
            children[6].clear();
            children[7].clear();

            /*  The octants overlap, so each particle is assigned to every
             *  octant whose (inclusive) bounds contain it.
             */

            overlap = childSize - 0.5 * node.size;

            // With size 10 the overlap is 3. The low octant spans from the parent's low edge to
            // center + 3, so a particle within 3 of the center goes to both sides.
            minX = node.center.getX() - overlap;
            maxX = node.center.getX() + overlap;
            minY = node.center.getY() - overlap;
            maxY = node.center.getY() + overlap;
            minZ = node.center.getZ() - overlap;
            maxZ = node.center.getZ() + overlap;

            for
                (
                int index = 0, limit = node.size();
                index < limit;
                index++
            )
            {
                SingleBody particle;

                particle = (SingleBody)node.particles.get(index);
                position = particle.getPosition();

                x = position.getX();
                y = position.getY();
                z = position.getZ();

                // The parent's bounds already hold each particle, so only the inner edge of each
                // octant is tested. The padding given to setBounds is not part of this test.
                if (x <= maxX && y <= maxY && z <= maxZ)
                {
                    children[0].addParticle(particle);
                }
                if (x <= maxX && y <= maxY && z >= minZ)
                {
                    children[1].addParticle(particle);
                }
                if (x <= maxX && y >= minY && z <= maxZ)
                {
                    children[2].addParticle(particle);
                }
                if (x <= maxX && y >= minY && z >= minZ)
                {
                    children[3].addParticle(particle);
                }
                if (x >= minX && y <= maxY && z <= maxZ)
                {
                    children[4].addParticle(particle);
                }
                if (x >= minX && y <= maxY && z >= minZ)
                {
                    children[5].addParticle(particle);
                }
                if (x >= minX && y >= minY && z <= maxZ)
                {
                    children[6].addParticle(particle);
                }
                if (x >= minX && y >= minY && z >= minZ)
                {
                    children[7].addParticle(particle);
                }
            }

            assert node.isContainedIn(children) : node;
            // node aliases root, so the chosen child is copied in rather than assigned. The child
            // buffers are rebuilt on the next pass.
            node.copyFrom(chooseChild(children));
        }

        // Reached only when the chosen child holds no particles.
        return null;
    }
}
