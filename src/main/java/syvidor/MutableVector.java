package syvidor;

/**
 * A three-component vector changed in place. clone is redeclared because Object.clone is
 * protected, which lets callers invoke it through this interface; its result must be cast. The
 * add, subtract and scale family take Vector3 or plain components, while dot and angleTo take
 * another MutableVector.
 */
public interface MutableVector
extends
// Dependencies
  Streamable,
  Vectorial,
  Assignable,
  Cloneable
{
	/**
	 * Create and return a copy of this object.
	 * 
	 * @return a clone of this instance.
	 * @see java.lang.Cloneable
	 */
    Object clone();

    // Conversion to primitive types
    // -----------------------------

	/**
	 * Return this vector's x component.
	 * 
	 * @return the value of the x vector component.
	 */
    double getX();

	/**
	 * Return this vector's y component.
	 * 
	 * @return the value of the y vector component.
	 */
    double getY();

	/**
	 * Return this vector's z component.
	 * 
	 * @return the value of the z vector component.
	 */
    double getZ();

	/**
	 * Return this vector's w component.
	 * 
	 * @return the value of the w vector component.
	 */
    double getW();

	/**
	 * Return this vector's length (its norm).
	 * 
	 * @return the value of l2-norm.
	 */
    double getNorm();

    // Modifiers
    // ---------

	/**
	 * Modify this vector's x component.
	 * 
	 * @param x x component.
	 */
    void setX(double x);

	/**
	 * Modify this vector's y component.
	 * 
	 * @param y y component.
	 */
    void setY(double y);

	/**
	 * Modify this vector's z component.
	 * 
	 * @param z z component.
	 */
    void setZ(double z);

    /**
     * Overwrite this vector's value.
     * 
     * @param x x component.
     * @param y y component.
     * @param z z component.
     */
    void set(final double x, final double y, final double z);

	/**
	 * This method modifies this vector so its new length will be equal to one, however, its direction will not be changed. <br>
	 * <b>Algorithm:</b>
	 * 
	 * <pre>
	 *                 {@code x, y and z components}
	 * x = x / length
	 * y = y / length
	 * z = z / length
	 * </pre>
	 * 
	 */
    void normalize();

    // Arithmetic operations
    // ---------------------

	/**
	 * Add the given components to this vector.
	 * 
	 * @param addX an x-increment.
	 * @param addY a y-increment.
	 * @param addZ a z-increment.
	 * @return This vector after modification.
	 */
    MutableVector add(double addX, double addY, double addZ);

	/**
	 * Add the given vector to this vector.
	 * 
	 * @param another a vector to sum.
	 * @return This vector after modification.
	 */
    MutableVector addVector(Vector3 another);

	/**
	 * Add the given vector, scaled by a given value, to this vector.
	 * 
	 * @param trajectory a vector to add.
	 * @param value the scale factor.
	 * @return This vector after modification.
	 */
    MutableVector addScaled(Vector3 trajectory, double value);

	/**
	 * Subtract the given components from this vector.
	 * 
	 * @param subX an x-decrement.
	 * @param subY a y-decrement.
	 * @param subZ a z-decrement.
	 * @return This vector after modification.
	 */
    MutableVector subtract(double subX, double subY, double subZ);

	/**
	 * Scale this vector by the given value.
	 * 
	 * @return This vector after modification.
	 */
    MutableVector scale(double value);

	/**
	 * Dot product with another vector.
	 */
    double dot(MutableVector another);

	/**
	 * Angle relation to another vector.
	 * 
	 * @param another the other vector.
	 */
    double angleTo(MutableVector another);
}
