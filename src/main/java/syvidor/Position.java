package syvidor;

/**
 * Represents a three-dimensional vector.
 */
public interface Position extends Streamable, Transform, Transformable,
    Cloneable {

    /**
     * Creates a copy of the object.
     * 
     * @return a copy of the object.
     */
    Object clone();

    /**
     * Gets the x-component of the vector.
     * 
     * @return the x-component of the vector.
     */
    double getX();

    /**
     * Gets the y-component of the vector.
     * 
     * @return the y-component of the vector.
     */
    double getY();

    /**
     * Gets the z-component of the vector.
     * 
     * @return the z-component of the vector.
     */
    double getZ();

    /**
     * Returns the length of the vector.
     * 
     * @return the length of the vector.
     */
    double getLength();

    /**
     * Returns the squared-length of the vector.
     * 
     * @return the squared-length of the vector.
     */
    double getLengthSquared();

    /**
     * Sets the x-component of the vector to a value.
     * 
     * @param value
     *            the value to which the component will be set.
     */
    void setX(double value);

    /**
     * Sets the y-component of the vector to a value.
     * 
     * @param value
     *            the value to which the component will be set.
     */
    void setY(double value);

    /**
     * Sets the z-component of the vector to a value.
     * 
     * @param value
     *            the value to which the component will be set.
     */
    void setZ(double value);

    /**
     * Sets all the components of the vector to a set of specific values.
     * 
     * @param x
     *            the value to which the x-component will be set.
     * @param y
     *            the value to which the y-component will be set.
     * @param z
     *            the value to which the z-component will be set.
     */
    void set(double x, double y, double z);

    /**
     * Sets all components of the vector to zero.
     */
    void setZero();

    /**
     * Adds a specific vector to the vector.
     * 
     * @param value
     *            the vector to be added.
     * @return the vector sum.
     * @throws NullPointerException
     *             if {@code value} is {@code null}.
     */
    Position add(Vector3 value);

    /**
     * Adds the product between a specific vector and a specific scalar.
     * 
     * @param value
     *            the vector to be added.
     * @param scale
     *            the scalar by which the vector will be scaled.
     * @return the vector sum.
     * @throws NullPointerException
     *             if {@code value} is {@code null}.
     */
    Position addScaled(Vector3 value, double scale);

    /**
     * Adds vector component-values to the vector.
     * 
     * @param x
     *            the value to be added to the x-component.
     * @param y
     *            the value to be added to the y-component.
     * @param z
     *            the value to be added to the z-component.
     * @return the vector sum.
     */
    Position addComponents(double x, double y, double z);

    /**
     * Subtracts a set of specific component-values from the vector.
     * 
     * @param x
     *            the value to be subtracted from the x-component.
     * @param y
     *            the value to be subtracted from the y-component.
     * @param z
     *            the value to be subtracted from the z-component.
     * @return the vector difference.
     */
    Position subtractComponents(double x, double y, double z);

    /**
     * Scales the vector by a specific value.
     * 
     * @param value
     *            the scale value.
     * @return the scaled vector.
     */
    Position scale(double value);

    /**
     * Computes the magnitude of the distance between the vector and a
     * specific vector.
     * 
     * @param vector
     *            the vector.
     * @return the distance.
     * @throws NullPointerException
     *             if {@code vector} is {@code null}.
     */
    double distanceTo(Position vector);

    /**
     * Computes the magnitude of the squared-distance between the vector and
     * a specific vector.
     * 
     * @param vector
     *            the vector.
     * @return the squared-distance.
     * @throws NullPointerException
     *             if {@code vector} is {@code null}.
     */
    double distanceSquaredTo(Position vector);

}
