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
   public final Vector32 setFrom(Vector32 v)
   {
      // Goes through setXYZ so the children follow the change.
      setXYZ(v.getX(), v.getY(), v.getZ());
      return (this);
   }

   @Override
   public final void setX(double x)
   {
      // Subtracting the current component and adding the new one shifts every child by the
      // difference. With system vx 2, child vx 5 and setX(3), the child ends at 6 and keeps its +3
      // relative velocity.
      subtract(this.system.getVelocity().getX(), 0.0, 0.0);
      add(x, 0.0, 0.0);
   }

   @Override
   public final void setY(double y)
   {
      subtract(0.0, this.system.getVelocity().getY(), 0.0);
      add(0.0, y, 0.0);
   }

   @Override
   public final void setZ(double z)
   {
      subtract(0.0, 0.0, this.system.getVelocity().getZ());
      add(0.0, 0.0, z);
   }

   /**
    * Sets the components; called from SystemVector.setFrom().
    */
   @Override
   public final void setXYZ(double x, double y, double z)
   {
      subtractVector(this.system.getVelocity());
      add(x, y, z);
   }

   @Override
   public final Vector32 addVector(Vector32 v)
   {
      return (add(v.getX(), v.getY(), v.getZ()));
   }

   @Override
   public final Vector32 add(double a, double b, double c)
   {
      // Children are moved by the same amount before this vector, so their velocities relative to
      // the system stay the same.
      for (int i = this.system.getChildCount(); --i >= 0; )
      {
         this.system.getChild(i).getVelocity().add(a, b, c);
      }
      super.add(a, b, c);
      return (this);
   }

   @Override
   public final Vector32 subtractVector(Vector32 v)
   {
      return (subtract(v.getX(), v.getY(), v.getZ()));
   }

   @Override
   public final Vector32 subtract(double a, double b, double c)
   {
      for (int i = this.system.getChildCount(); --i >= 0; )
      {
         this.system.getChild(i).getVelocity().subtract(a, b, c);
      }
      super.subtract(a, b, c);
      return (this);
   }

   @Override
   public final Vector32 negate()
   {
      Vector32 v = this.system.getVelocity();
      setXYZ(-v.getX(), -v.getY(), -v.getZ());
      super.negate();
      return (this);
   }

   @Override
   public final Vector32 scale(double s)
   {
      Vector32 vs = this.system.getVelocity();
      setXYZ(vs.getX()*s, vs.getY()*s, vs.getZ()*s);
      super.scale(s);
      return (this);
   }

   @Override
   public final Vector32 crossProduct(Vector32 v)
   {
      return (cross(v.getX(), v.getY(), v.getZ()));
   }

   @Override
   public final Vector32 cross(double a, double b, double c)
   {
      double x, y, z;
      Vector32 vs = this.system.getVelocity();
      x = vs.getY()*(c) - vs.getZ()*(b);
      y = vs.getZ()*(a) - vs.getX()*(c);
      z = vs.getX()*(b) - vs.getY()*(a);
      setXYZ(x, y, z);
      super.cross(a, b, c);
      return (this);
   }

   @Override
   public final Vector32 setLength(double length)
   {
      // For a zero vector the factor becomes infinite or NaN.
      scale(length/Math.sqrt(lengthSquared()));
      return (this);
   }

   @Override
   public final Vector32 normalize()
   {
      return (setLength(1.0));
   }

   /**
    * Sets the components through the superclass implementation.
    */
   final void setRaw(double x, double y, double z)
   {
      // Bypasses propagation; the children's velocities are left untouched.
      super.setXYZ(x, y, z);
   }

   @Override
   public final Object setFromObject(Object op)
   {
      return (setFrom((Vector32) op));
   }

}  // SystemVector
