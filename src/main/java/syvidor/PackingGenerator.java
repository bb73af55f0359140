package syvidor;

/**
 * Singleton that splits a particle into a packed, rotating cluster of smaller
 * particles.
 */

public final class PackingGenerator
{
    private static final double SQRT3;

    private static final double SQRT_EIGHT_THIRDS;

    private static final double SQRT_THIRD;

    /**
     * Singleton instance.
     */

    public static final PackingGenerator INSTANCE;

    static
    {
        new DoubleVector3(0.0, 0.0, 1.0);

        INSTANCE = new PackingGenerator();

        SQRT3 = Math.sqrt(3.0);
        SQRT_EIGHT_THIRDS = Math.sqrt(8.0 / 3.0);
        SQRT_THIRD = Math.sqrt(1.0 / 3.0);
    }

    /**
     * Disabled constructor.
     */

    private PackingGenerator()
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
     * Creates a single-layer hexagonal packing of particles derived from the
     * specified body.
     *
     * @param body the particle whose attributes, position and velocity are
     *        shared out among the new particles
     * @param count the number of particles
     * @param labeled <code>true</code> if the particles should be labeled in
     *        bijective base-26, or <code>false</code> if they should be
     *        labeled in decimal
     * @param period the rotation period of the cluster
     * @param direction the axis about which the cluster rotates
     * @return the particles
     * @exception NullPointerException if <code>body</code> or
     *            <code>direction</code> is <code>null</code>
     */

    public static FamilyList createHexagonal
        (
        SingleBody body,
        int count,
        boolean labeled,
        double period,
        Vector3 direction
    )
    {
        return buildPacking(body, count, 2, labeled, period, direction);
    }

    /**
     * Creates a three-dimensional close packing of particles derived from the
     * specified body.
     *
     * @param body the particle whose attributes, position and velocity are
     *        shared out among the new particles
     * @param count the number of particles
     * @param labeled <code>true</code> if the particles should be labeled in
     *        bijective base-26, or <code>false</code> if they should be
     *        labeled in decimal
     * @param period the rotation period of the cluster
     * @param direction the axis about which the cluster rotates
     * @return the particles
     * @exception NullPointerException if <code>body</code> or
     *            <code>direction</code> is <code>null</code>
     */

    public static FamilyList createCubic
        (
        SingleBody body,
        int count,
        boolean labeled,
        double period,
        Vector3 direction
    )
    {
        return buildPacking(body, count, 3, labeled, period, direction);
    }

    /**
     * Creates a packing of particles derived from the specified body.
     *
     * @param body the particle whose attributes, position and velocity are
     *        shared out among the new particles
     * @param count the number of particles
     * @param dimension two for a single layer, three for a solid packing
     * @param labeled <code>true</code> if the particles should be labeled in
     *        bijective base-26, or <code>false</code> if they should be
     *        labeled in decimal
     * @param period the rotation period of the cluster
     * @param direction the axis about which the cluster rotates
     * @return the particles
     * @exception NullPointerException if <code>body</code> or
     *            <code>direction</code> is <code>null</code>
     */

    private static FamilyList buildPacking
        (
        SingleBody body,
        int count,
        int dimension,
        boolean labeled,
        double period,
        Vector3 direction
    )
    {
        int identity;
        String prefix;
        BodyType kind;
        int red, green, blue;
        double luminosity, mass, radius;
        MutableVector position;
        Vector3 velocity;
        int sites, rows, columns, layers, end;
        FamilyList roots;
        SingleBody particle;
        DistanceComparator comparator;
        double scale, angularSpeed;
        Matrix3x3 transform;

        /* Copy the attributes, position and velocity of the body.
         */

        identity = body.number;
        prefix = body.name;
        kind = BodyType.fromId(body.type);

        red = body.getRed();
        green = body.getGreen();
        blue = body.getBlue();

        // Luminosity and mass are divided evenly, so count must be positive.
        luminosity = body.luminosity / count;
        mass = body.getMass() / count;
        // Dividing by the square root keeps the sum of squared radii unchanged: four pieces each
        // get half the radius.
        radius = body.radius / MathUtil.sqrt(count);

        position = body.getPosition();
        velocity = body.getVelocity();

        /*  Oversize the lattice by the ratio of a square to its inscribed
         *  disk (4 / pi) or of a cube to its inscribed ball (6 / pi).
         */

        if (dimension == 2)
        {
            sites = (int)(1.2732395447351628 * count);

            // Rows and columns are in the ratio √3 : 2, so the row spacing of 2 and the column
            // spacing of √3 give a square patch. For example, count 100 gives 127 sites, 11 rows
            // and 13 columns.
            rows = (int)Math.sqrt(SQRT3 / 2.0 * sites) + 1;
            columns = (int)Math.sqrt(2.0 / SQRT3 * sites) + 1;
            layers = 1;
        }
        else
        {
            sites = (int)(1.909859317102744 * count);

            // The three counts make the x, y and z extents equal (2·rows, √3·columns and
            // √(8/3)·layers), so the lattice is roughly a cube.
            rows = (int)MathUtil.sqrt(SQRT3 * SQRT_EIGHT_THIRDS / 2.0 * sites) + 1;
            columns = (int)MathUtil.sqrt(2.0 * SQRT_EIGHT_THIRDS / SQRT3 * sites) + 1;
            layers = (int)MathUtil.sqrt(2.0 * SQRT3 / SQRT_EIGHT_THIRDS * sites) + 1;
        }

        roots = new FamilyList
            (
            rows *
            columns *
            layers
        );

        /* Fill the lattice with unit particles.
         */

        for (int row = 0; row < rows; row++)
        {
            // Neighbours in a row are 2 apart, so unit-radius particles touch.
            double x = 2.0 * row;

            for (int column = 0; column < columns; column++)
            {
                double y = SQRT3 * column;

                for (int layer = 0; layer < layers; layer++)
                {
                    // √(8/3) is the layer height of close-packed unit spheres.
                    double z = SQRT_EIGHT_THIRDS * layer;

                    particle = new SingleBody();
                    // A unit radius keeps the lattice in unit spacing until the real radius is set
                    // after scaling.
                    particle.radius = 1.0;

                    // Odd column-plus-layer parity shifts x by 1, and odd layers shift y by
                    // √(1/3). This staggers both rows and layers.
                    particle.getPosition().set
                        (
                        MathUtil.isEven(column + layer) ? x : x + 1.0,
                        MathUtil.isEven(layer) ? y : y + SQRT_THIRD,
                        z
                    );

                    roots.add(particle);
                }
            }
        }

        /* Center the packing.
         */

        recenter(roots);

        /*  Keep only the particles nearest the center.
         */

        comparator = new DistanceComparator();
        roots.sort(comparator);

        // end equals the size, so the copy below moves nothing, and the size drop keeps only the
        // count nearest particles. count must not exceed the number of lattice sites.
        end = roots.size;

        assert 0 <= count && count <= end && end <= roots.size : count + ", " + end;

        System.arraycopy(roots.elements, end, roots.elements, count, roots.size - end);
        roots.size -= end - count;

        // The kept subset has its own center, so it is recentered and sorted again. Index 0,
        // labeled A or 1, is then the particle nearest the new center.
        recenter(roots);
        roots.sort(comparator);

        /*  Scale the unit lattice to the new radius, leaving a one percent
         *  gap between neighbours.
         */

        scale = radius * 1.01;

        for (int index = 0; index < count; index++)
        {
            particle = (SingleBody)roots.get(index);

            // Every piece keeps the body's number; only the name tells the pieces apart.
            particle.number = identity;
            particle.name = prefix + '-' + label(index, labeled);

            particle.setType(kind);

            particle.setRed(jitter(red));
            particle.setGreen(jitter(green));
            particle.setBlue(jitter(blue));

            particle.luminosity = luminosity;
            particle.mass = mass;
            particle.radius = radius;

            // Positions are in unit-radius spacing, so scaling by 1.01 × radius puts neighbours
            // 2.02 radii apart.
            particle.getPosition().scale(scale);
        }

        // period is the rotation period, so a period of zero gives an infinite speed.
        angularSpeed = 2.0 * Math.PI / period;

        assert roots.size == count : roots.size + " != " + count;

        /*  Spin the cluster about the z axis.
         */

        for (int index = 0; index < count; index++)
        {
            particle = (SingleBody)roots.get(index);

            // This is ω × r for ω along +z, so every piece circles the z axis.
            particle.getVelocity().set
                (
                -angularSpeed * particle.getPosition().getY(),
                angularSpeed * particle.getPosition().getX(),
                0.0
            );
        }

        /* Transform that maps +z to the direction.
         */

        if (direction.getX() == 0.0 && direction.getY() == 0.0)
        {
            // A zero direction also reaches this test and gets the second matrix, since its z is
            // not positive.
            if (direction.getZ() > 0.0)
            {
                transform = new Matrix3x3();
            }
            else
            {
                transform = new Matrix3x3
                    (
                    1.0, 0.0, 0.0,
                    0.0, -1.0, 0.0,
                    0.0, 0.0, -1.0
                );
            }
        }
        else if (direction.getY() == 0.0 && direction.getZ() == 0.0)
        {
            if (direction.getX() > 0.0)
            {
                transform = new Matrix3x3
                    (
                    0.0, 0.0, -1.0,
                    0.0, 1.0, 0.0,
                    1.0, 0.0, 0.0
                );
            }
            else
            {
                transform = new Matrix3x3
                    (
                    0.0, 0.0, 1.0,
                    0.0, 1.0, 0.0,
                    -1.0, 0.0, 0.0
                );
            }
        }
        else if (direction.getZ() == 0.0 && direction.getX() == 0.0)
        {
            if (direction.getY() > 0.0)
            {
                transform = new Matrix3x3
                    (
                    1.0, 0.0, 0.0,
                    0.0, 0.0, -1.0,
                    0.0, 1.0, 0.0
                );
            }
            else
            {
                transform = new Matrix3x3
                    (
                    1.0, 0.0, 0.0,
                    0.0, 0.0, 1.0,
                    0.0, -1.0, 0.0
                );
            }
        }
        else
        {
            Vector3 zAxis, axis;
            double length;

            zAxis = new DoubleVector3(0.0, 0.0, 1.0);
            axis = (Vector3)zAxis.clone();

            axis.cross(direction);

            length = axis.length();

            // The first branch took every direction along z, so the cross product is nonzero here.
            assert length > 0.0;

            // Rescales the axis so that its length equals the angle between z and direction.
            axis.scale(Math.atan2(length, zAxis.dot(direction)) / length);

            transform = new Matrix3x3(axis);
        }

        /*  Orient the cluster, then move it to the position and velocity of
         *  the body.
         */

        roots.apply(transform);
        // The orientation is added first, while the cluster is still centered on the origin. The
        // move to the body's position and velocity comes after it.
        roots.apply(new Translation(position.getX(), position.getY(), position.getZ()));
        roots.apply(new VelocityShift(velocity.getX(), velocity.getY(), velocity.getZ()));
        return roots;
    }

    /**
     * Translates the collection so its center is at the origin.
     *
     * @param particles the particles to be transformed
     */

    private static void recenter(FamilyList particles)
    {
        MutableVector center;

        center = particles.getCenter();
        // Adds a translation by the negated center.
        particles.apply(new Translation(-center.getX(), -center.getY(), -center.getZ()));
    }

    /**
     * Converts a zero-based index into a label.
     *
     * @param number the index to be encoded
     * @param labeled <code>true</code> for bijective base-26 letters (A, B,
     *        ..., Z, AA, ...), or <code>false</code> for the one-based
     *        decimal number
     * @return the equivalent string
     */

    private static String label(int number, boolean labeled)
    {
        StringBuilder label;

        if (labeled)
        {
            label = new StringBuilder(8);

            do
            {
                // Bijective base-26: 0 gives A, 25 gives Z, 26 gives AA and 27 gives AB. The
                // decrement in the loop test makes the encoding bijective.
                label.append(Character.toString((char)('A' + number % 26)));
                number /= 26;
            }
            while (--number >= 0);

            label.reverse();

            return label.toString();
        }

        // Decimal labels are one-based, so index 0 gives 1.
        return String.valueOf(number + 1);
    }

    /**
     * Adds a random component to the base color.
     *
     * @param color the base color: zero <= <i>color</i> <= 255
     * @return the altered color
     */

    private static int jitter(int color)
    {
        double padding, offset;

        padding = Math.min(color, 255 - color);
        // Draws uniformly over color ± padding, then rounds to the nearest integer by adding 0.5
        // before truncation.
        offset = color - padding + Math.random() * (color + padding - (color - padding));
        return (int)(offset + 0.5);
    }
}
