/*
 * Keeps a composite body's velocity in step with its children: every add or subtract is applied
 * with the same components to each child's velocity before the vector itself. The setters, negate,
 * scale and cross all become set or subtract-then-add calls, so children shift by the body's
 * change instead of taking its new value.
 */
package syvidor;

/**
 * Velocity vector of a composite body.  Every change made to it is passed
 * on to the velocities of the children of the body as well.
 */
final class SystemVector extends DoubleVector3
{

   private CompositeBody system;

   public SystemVector(CompositeBody system)
   {
      super();
      this.system = system;
   }

   public SystemVector(CompositeBody system, double x, double y, double z)
   {
      super(x, y, z);
      this.system = system;
   }

   @Override
   public final Vector3 setFrom(Vector3 v)
   {
      // Goes through set so the children follow the change.
      set(v.getX(), v.getY(), v.getZ());
      return (this);
   }

   @Override
   public final void setX(double x)
   {
      // Removes the current x component and adds the new one; if the velocity's x reads 3, setX(5)
      // shifts the body and every child by +2 in x while y and z stay unchanged.
      subtractComponents(this.system.getVelocity().getX(), 0.0, 0.0);
      addComponents(x, 0.0, 0.0);
   }

   @Override
   public final void setY(double y)
   {
      subtractComponents(0.0, this.system.getVelocity().getY(), 0.0);
      addComponents(0.0, y, 0.0);
   }

   @Override
   public final void setZ(double z)
   {
      subtractComponents(0.0, 0.0, this.system.getVelocity().getZ());
      addComponents(0.0, 0.0, z);
   }

   /**
    * Sets the components; called from SystemVector.setFrom().
    */
   @Override
   public final void set(double x, double y, double z)
   {
      // Subtracting the whole current velocity and then adding the target moves the children by
      // the difference only, keeping their velocities relative to the body.
      subtract(this.system.getVelocity());
      addComponents(x, y, z);
   }

   @Override
   public final Vector3 add(Vector3 v)
   {
      return (addComponents(v.getX(), v.getY(), v.getZ()));
   }

   @Override
   public final Vector3 addComponents(double a, double b, double c)
   {
      // Counts down from the child count, so a body with no children updates only its own
      // components.
      for (int i = this.system.getChildCount(); --i >= 0; )
      {
         this.system.getChild(i).getVelocity().addComponents(a, b, c);
      }
      super.addComponents(a, b, c);
      return (this);
   }

   @Override
   public final Vector3 subtract(Vector3 v)
   {
      return (subtractComponents(v.getX(), v.getY(), v.getZ()));
   }

   @Override
   public final Vector3 subtractComponents(double a, double b, double c)
   {
      for (int i = this.system.getChildCount(); --i >= 0; )
      {
         this.system.getChild(i).getVelocity().subtractComponents(a, b, c);
      }
      super.subtractComponents(a, b, c);
      return (this);
   }

   @Override
   public final Vector3 negate()
   {
      Vector3 v = this.system.getVelocity();
      set(-v.getX(), -v.getY(), -v.getZ());
      return (this);
   }

   @Override
   public final Vector3 scale(double s)
   {
      Vector3 vs = this.system.getVelocity();
      set(vs.getX()*s, vs.getY()*s, vs.getZ()*s);
      return (this);
   }

   @Override
   public final Vector3 cross(Vector3 v)
   {
      return (crossComponents(v.getX(), v.getY(), v.getZ()));
   }

   @Override
   public final Vector3 crossComponents(double a, double b, double c)
   {
      double x, y, z;
      // The result is the current velocity crossed with (a, b, c), applied through set so the
      // children follow.
      Vector3 vs = this.system.getVelocity();
      x = vs.getY()*(c) - vs.getZ()*(b);
      y = vs.getZ()*(a) - vs.getX()*(c);
      z = vs.getX()*(b) - vs.getY()*(a);
      set(x, y, z);
      return (this);
   }

   @Override
   public final Vector3 setLength(double length)
   {
      // A zero-length vector gives a non-finite factor here.
      scale(length/Math.sqrt(lengthSquared()));
      return (this);
   }

   @Override
   public final Vector3 normalize()
   {
      return (setLength(1.0));
   }

   /**
    * Sets the components through the superclass implementation.
    */
   final void setRaw(double x, double y, double z)
   {
      // Calls the superclass set rather than this class's set override, so the children are not
      // shifted by that override.
      super.set(x, y, z);
   }

   @Override
   public final Object transform(Object op)
   {
      return (setFrom((Vector3) op));
   }

}  // SystemVector
