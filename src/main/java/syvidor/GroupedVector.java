/*
 * Keeps a vector tied to the motions of a BodySystem's children. Every change made through
 * addComponents or subtractComponents is applied as the same offset to each child's motion and
 * then to this vector. The setters and vector operations are rewritten as such offsets, measured
 * from the parent's own motion, so their effect reaches every child. setRaw alone changes this
 * vector without touching the children.
 */
package syvidor;

// Description: A GroupedVector is a vector that is a member of a rigid group
// of vectors. When I move one vector in a group, I also move the rest rigidly.

final class GroupedVector extends DoubleVector3 {
   // Instance variables:
   private BodySystem parent;

   public GroupedVector(BodySystem parent) {
      super();
      this.parent = parent;
   }

   public GroupedVector(BodySystem parent, double x, double y, double z) {
      super(x, y, z);
      this.parent = parent;
   }

   @Override
   public final Vector3 setFrom(Vector3 that) {
      set(that.getX(), that.getY(), that.getZ());
      return this;
   }

   @Override
   public final void setX(double x) {
      // Shifts by x minus the parent motion's X: with parent X 2 and x 5, this vector and each
      // child's motion move by +3 in X.
      subtractComponents(parent.getMotion().getX(), 0.0, 0.0);
      addComponents(x, 0.0, 0.0);
   }

   @Override
   public final void setY(double y) {
      subtractComponents(0.0, parent.getMotion().getY(), 0.0);
      addComponents(0.0, y, 0.0);
   }

   @Override
   public final void setZ(double z) {
      subtractComponents(0.0, 0.0, parent.getMotion().getZ());
      addComponents(0.0, 0.0, z);
   }

   /**
    * Both steps propagate, so the children receive the net offset (x, y, z) minus the parent
    * motion.
    */
   @Override
   public final void set(double x, double y, double z) {
      subtract(parent.getMotion());
      addComponents(x, y, z);
   }

   @Override
   public final Vector3 add(Vector3 that) {
      return addComponents(that.getX(), that.getY(), that.getZ());
   }

   @Override
   public final Vector3 addComponents(double x, double y, double z) {
      // Counts down from the last child to index 0; with no children only this vector changes.
      for (int i = parent.getChildCount(); --i >= 0;) {
         parent.getNode(i).getMotion().addComponents(x, y, z);
      }
      super.addComponents(x, y, z);
      return this;
   }

   @Override
   public final Vector3 subtract(Vector3 that) {
      return subtractComponents(that.getX(), that.getY(), that.getZ());
   }

   @Override
   public final Vector3 subtractComponents(double x, double y, double z) {
      for (int i = parent.getChildCount(); --i >= 0;) {
         parent.getNode(i).getMotion().subtractComponents(x, y, z);
      }
      super.subtractComponents(x, y, z);
      return this;
   }

   @Override
   public final Vector3 negate() {
      // set passes the offset on to the children, but the following super.negate flips only this
      // vector's own components.
      Vector3 planeNormal = parent.getMotion();
      set(-planeNormal.getX(), -planeNormal.getY(), -planeNormal.getZ());
      super.negate();
      return this;
   }

   @Override
   public final Vector3 scale(double factor) {
      // The result depends on the parent motion and the factor, not on this vector's current
      // value.
      Vector3 planeNormal = parent.getMotion();
      set(planeNormal.getX() * factor, planeNormal.getY() * factor,
         planeNormal.getZ() * factor);
      return this;
   }

   @Override
   public final Vector3 cross(Vector3 that) {
      return crossComponents(that.getX(), that.getY(), that.getZ());
   }

   @Override
   public final Vector3 crossComponents(double x, double y, double z) {
      Vector3 planeNormal = parent.getMotion();
      set(planeNormal.getY() * z - planeNormal.getZ() * y, planeNormal.getZ()
         * x - planeNormal.getX() * z, planeNormal.getX() * y - planeNormal.getY() * x);
      super.crossComponents(x, y, z);
      return this;
   }

   @Override
   public final Vector3 setLength(double length) {
      // A zero-length vector gives a non-finite factor here.
      scale(length / Math.sqrt(lengthSquared()));
      return this;
   }

   @Override
   public final Vector3 normalize() {
      return setLength(1.0);
   }

   /**
    * Bypasses propagation: only this vector's components change, and the children keep their
    * motion.
    */
   final void setRaw(double x, double y, double z) {
      super.set(x, y, z);
   }

   @Override
   public final Object transform(Object value) {
      // A value that is not a Vector3 throws ClassCastException.
      return setFrom((Vector3)value);
   }
}
