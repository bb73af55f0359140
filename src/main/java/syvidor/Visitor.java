package syvidor;

/**
 * Visitor pattern: visits the value types of this package
 */
public interface Visitor {

    /**
     * visit a MutableDouble
     * 
     * @param d
     *            the visited MutableDouble
     */
    public abstract void visit(MutableDouble d);

    /**
     * visit a Vector33
     * 
     * @param v
     *            the visited Vector33
     */
    public abstract void visit(Vector33 v);

    /**
     * visit a RotationMatrix
     * 
     * @param rotationMatrix
     *            the visited RotationMatrix
     */
    public abstract void visit(RotationMatrix rotationMatrix);

    /**
     * visit an AffineTransform2
     * 
     * @param affineTransform
     *            the visited AffineTransform2
     */
    public abstract void visit(AffineTransform2 affineTransform);

}
