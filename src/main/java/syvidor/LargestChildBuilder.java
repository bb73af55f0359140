package syvidor;

/**
 * Selects the dominant particle in a collision by building an octree until
 * <i>any</i> particle accounts for at least 50&#037; of the total weight at the
 * leaf level, or a child node is empty, descending into the heaviest child.
 */

public final class LargestChildBuilder extends AbstractOctreeBuilder
{
    /**
     * Constructs an octree builder.
     */

    public LargestChildBuilder()
    {
    }

    /**
     * Constructs an octree builder.
     *
     * @param junk ignored
     */

    public LargestChildBuilder(byte junk)
    {
        super((byte)0);
    }

    /**
     * Selects the heaviest octree node.
     *
     * @param children the children
     * @return the heaviest child
     * @exception NullPointerException if <code>children</code> is
     *            <code>null</code>
     */

    public final OctreeNode chooseChild(OctreeNode[] children)
    {
        double maximum, weight;
        int octant;

        // Starting below any weight means the first child is taken even when every child weighs
        // zero.
        maximum = Double.NEGATIVE_INFINITY;
        octant = -1;

        for (int index = 0; index < 8; index++)
        {
            // The strict comparison keeps the lowest index among equal weights. If every weight is
            // NaN, octant stays -1 and the array index throws.
            if (maximum < (weight = children[index].totalWeight()))
            {
                maximum = weight;
                octant = index;
            }
        }

        return children[octant];
    }
}
