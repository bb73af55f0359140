package syvidor;

/** Define an ellipsoid geometric solid.
 */
public final class Ellipsoid implements Assignable, Cloneable
{
   /** Radius in the equatorial plane.
    */
   public double equatorialRadius;

   /** Radius on the polar axis.
    */
   public double polarRadius;

   /** Flattening: (equatorial radius - polar radius) / equatorial radius.
    */
   private double flattening;
   /** Eccentricity of a meridian section.
    */
   public double eccentricity;
   /** Square of {@link #eccentricity}. */
   double eccentricitySquared;

   /**
    * Scratch objects belong to each instance, and clone gives each copy its own.
    */
   public MutableVector cartesianFactory = new Vector3d();
   private SphericalCoords rotation = new SphericalPoint();
   /** Scratch value only used by {@link #toSurfaceFrame}.
    */
   private Matrix3x3 scratchMatrix = new Matrix3x3();
   public Matrix3x3 scratchVectorB = new Matrix3x3();

   /** Create a unit sphere.
    */
   public Ellipsoid()
   {
      this((byte)0);
   }
   private Ellipsoid(byte flag)
   {
      this(1.0d,1.0d);
   }

   /** Create an ellipsoid.
    * @param equatorialRadius  radius of equatorial axis
    * @param polarRadius  radius of polar axis
    */
   public Ellipsoid(double equatorialRadius, double polarRadius)
   {
      // Radii must be non-negative, and the polar radius can be no larger than the equatorial
      // radius. Only oblate spheroids and spheres are allowed.
      if (equatorialRadius < 0.0d || polarRadius < 0.0d)
         throw new IllegalArgumentException();
      if (polarRadius > equatorialRadius)
         throw new IllegalArgumentException();
      this.equatorialRadius = equatorialRadius;
      this.polarRadius = polarRadius;
      computeDerived();
   }

   protected final void finalize() throws Throwable {super.finalize();}
   /**
    * Only the radii are compared, since the other values are derived from them. hashCode hashes
    * the same two fields.
    */
   public final boolean equals(Object o)
   {
      if (o == this)
         return true;
      if (o instanceof Ellipsoid)
      {
         Ellipsoid e = (Ellipsoid)o;
         return equatorialRadius == e.equatorialRadius
            &&  polarRadius      == e.polarRadius;
      }
      return false;
   }
   public final int hashCode()
   {
      int res = 17;
      long factor = Double.doubleToLongBits(equatorialRadius);
      res = 31*res + (int)(factor ^ (factor >>> 32));
      factor = Double.doubleToLongBits(polarRadius);
      res = 31*res + (int)(factor ^ (factor >>> 32));
      return res;
   }
   public final String toString()
   {
      StringBuilder str = new StringBuilder(200/*ARBITRARY*/);
      str.append("equatorial radius = ");
      str.append(equatorialRadius);
      str.append(", polar radius = ");
      str.append(polarRadius);
      str.append(", flattening = ");
      str.append(flattening);
      str.append(", eccentricity = ");
      str.append(eccentricity);
      return str.toString();
   }
   public final Object clone()
   {
      Ellipsoid that;
      try
      {
         that = (Ellipsoid)super.clone();
      }
      catch (CloneNotSupportedException cnse)
      {
         // Will not happen
         throw new InternalError();
      }
      that.cartesianFactory = (MutableVector)this.cartesianFactory.clone();
      that.rotation = (SphericalCoords)this.rotation.clone();
      that.scratchMatrix = (Matrix3x3)this.scratchMatrix.clone();
      that.scratchVectorB = (Matrix3x3)this.scratchVectorB.clone();
      return that;
   }
   /** Whether this ellipsoid is a sphere, described by zero eccentricity
    * and a single radius size.
    */
   public final boolean isSphere()
   {
      // The eccentricity is exactly zero only when the two radii are equal, because the flattening
      // is then 0.
      return this.eccentricity == 0.0d;
   }
   /** Radius of the sphere with the volume of this ellipsoid.
    * @return equatorial radius for a sphere, else cube root of
    * equatorial radius squared times polar radius
    */
   public final double getMeanRadius()
   {
      if (isSphere())
         return this.equatorialRadius;
      // For example, an equatorial radius of 4 and a polar radius of 0.5 give cbrt(8) = 2.
      return MathUtil.cbrt
        (this.equatorialRadius * this.equatorialRadius * this.polarRadius);
   }
   /** Compute the cartesian position of a geodetic position.
    * @param globalCoords  geodetic position
    * @param result  cartesian coordinates
    * @return result
    */
   public final MutableVector toCartesian(GeodeticPosition globalCoords,
      MutableVector result)
   {
      double lat = globalCoords.latitude;
      double lon = globalCoords.longitude;
      double alt = globalCoords.altitude;
      double sinLat = MathUtil.sin(lat);
      double cosLat = MathUtil.cos(lat);
      double sinLon = MathUtil.sin(lon);
      double cosLon = MathUtil.cos(lon);
      double x,y,z;
      if (!isSphere())
      {
         // Prime vertical radius of curvature as a factor of equatorial radius
         double arc = 1 / Math.sqrt(1 - this.eccentricitySquared *
            sinLat * sinLat);
         // arc is the prime vertical radius divided by the equatorial radius. At the equator arc =
         // 1, so x = a + alt. At a pole, vert × a = a√(1 - e²), which equals the polar radius, so
         // z = polar + alt.
         double vert = (1 - this.eccentricitySquared) * arc;

         x = (arc  * this.equatorialRadius + alt) * cosLat * cosLon;
         y = (arc  * this.equatorialRadius + alt) * cosLat * sinLon;
         z = (vert * this.equatorialRadius + alt) * sinLat;
      }
      else
      {
         x = (this.equatorialRadius + alt)
           * cosLat * cosLon;
         y = (this.equatorialRadius + alt)
           * cosLat * sinLon;
         z = (this.equatorialRadius + alt)
           * sinLat;
      }

      result.set(x, y, z);
      return result;
   }
   /** Compute the local surface frame at a geodetic position.
    * @param globalCoords  position on the surface
    * @param result  generated frame
    * @return result
    * @see #toCartesian
    */
   public final Matrix3x3 toSurfaceFrame(GeodeticPosition globalCoords, Matrix3x3 result)
   {
      // This uses the instance's rotation and scratchMatrix, so concurrent calls on one ellipsoid
      // share them.
      result.setEulerAngles(Math.PI/2, Math.PI/2, Math.PI/2);
      this.rotation.setAngles(globalCoords.longitude, globalCoords.latitude);
      // The transposed angle matrix turns the point's (up, east, north) axes into global ones, as
      // in Planet.frameRotation; it is copied into the Matrix3x3 scratch to be composed.
      RotationMatrix m = this.rotation.toInverseRotation(new RotationMatrix());
      scratchMatrix.set(m.getM00(), m.getM01(), m.getM02(),
                         m.getM10(), m.getM11(), m.getM12(),
                         m.getM20(), m.getM21(), m.getM22());
      result.multiply(scratchMatrix);
      return result;
   }
   /** The point is either on the surface or inside this instance.
    */
   public final boolean contains(MutableVector worldPosition)
   {
      double x = worldPosition.getX();
      // Only the positive-side bounds are pre-checked. Negative coordinates are decided by the
      // exact test below.
      if (x > this.equatorialRadius)
         return false;
      double y = worldPosition.getY();
      if (y > this.equatorialRadius)
         // Test belt limits
         return false;
      double z = worldPosition.getZ();
      if (z > this.polarRadius)
         // Test slab limits
         return false;
      if (isSphere())
         return (x*x + y*y+ z*z) <=
             this.equatorialRadius * this.equatorialRadius;
      double compare1 = this.equatorialRadius*this.equatorialRadius;
      double compare2 = this.polarRadius*this.polarRadius;
      // This is x²/a² + y²/a² + z²/c² <= 1 multiplied through by a²c², which avoids division. For
      // example, with a = 2 and c = 1, the point (0, 0, 1) gives 0 + 1 × 4 <= 4, so it lies on the
      // surface.
      return (x*x + y*y) * compare2 + z*z * compare1 <= compare1 * compare2;
   }

   /** Compute the geodetic position of a cartesian position.
    * For a non-spherical ellipsoid the latitude is found iteratively.
    * @param worldPosition  cartesian coords.
    * @param result  geodetic position
    * @return result
    * @see #toCartesian
    */
   public final GeodeticPosition toGeodetic
      (MutableVector worldPosition, GeodeticPosition result)
   {
      double latitude, dist;
      final double x = worldPosition.getX();
      final double y = worldPosition.getY();
      final double z = worldPosition.getZ();
      // If at the center
      if (z == 0.0d && Math.sqrt(x*x + y*y) == 0.0d)
      {
         // The center is reported as the north pole at depth polarRadius. toCartesian maps that
         // back to about (0, 0, 0).
         latitude = Math.PI/2;
         dist = -this.polarRadius;
      }
      else
      if (isSphere())
      {
         // On the axis away from the center, z/0 is infinite and atan gives ±pi/2.
         latitude = MathUtil.atan(z / Math.sqrt(x*x + y*y));
         // Dividing by cos near the equator and by sin near the poles keeps the divisor at least
         // cos(pi/4) ≈ 0.707.
         dist = Math.abs(latitude) < Math.PI/4 ?
               Math.sqrt(x*x+y*y) / MathUtil.cos(latitude) - this.equatorialRadius
             :   z                / MathUtil.sin(latitude) - this.equatorialRadius;
      }
      else
      {
         // First approximation ignores altitude
         dist = Double.NaN;
         // The iteration starts from the latitude of the surface point in that direction, that is,
         // with altitude 0.
         latitude = MathUtil.atan(
            z/Math.sqrt(x*x + y*y) / (1 - this.eccentricitySquared));

         // The loop stops after 100 passes, or when altitude or latitude repeats within 1e-12 as
         // judged by MathUtil.approxEqual.
         for (int i=0; i<100; ++i)
         {
            double lastDist = dist;
            double lastLatitude = latitude;
            // Prime vertical radius of curvature
            double arc = this.equatorialRadius / Math.sqrt(
               1.0d - this.eccentricitySquared *
               MathUtil.sin(latitude) *
               MathUtil.sin(latitude));
            dist = Math.abs(latitude) < Math.PI/4 ?
                  Math.sqrt(x*x+y*y) / MathUtil.cos(latitude) - arc :
                  z/MathUtil.sin(latitude) - arc * (1 - this.eccentricitySquared);
            // This uses tan(latitude) = z / (ρ (1 - e² N/(N + h))) with the newest altitude.
            latitude = MathUtil.atan( z/Math.sqrt(x*x + y*y) /
               (1 - this.eccentricitySquared * arc / (arc + dist)));

            if (MathUtil.approxEqual(dist, lastDist, 1e-12)
             || MathUtil.approxEqual(latitude, lastLatitude, 1e-12))
               break;// Converged
         }
      }
      result.setLatitude(latitude);
      // atan2 returns a value within [-pi, pi], which setLongitude accepts.
      result.setLongitude(MathUtil.atan2(y,x));
      result.altitude = dist;
      return result;
   }
   /**
    * This must run after any change to the radii. Writing the public radius fields directly leaves
    * flattening and eccentricity stale.
    */
   private void computeDerived()
   {
      this.flattening = ( this.equatorialRadius - this.polarRadius ) /
         this.equatorialRadius;
      // (2 - f)f equals 1 - (polar/equatorial)². For example, radii 2 and 1 give f = 0.5, e² =
      // 0.75 and e ≈ 0.866.
      this.eccentricitySquared = (2.0d - this.flattening)*this.flattening;
      this.eccentricity = Math.sqrt(this.eccentricitySquared);
   }
   /**
    * Derived values are recomputed, not copied, and the scratch objects are left as they are. Any
    * argument other than an Ellipsoid throws ClassCastException.
    */
   public final Object assign(Object obj)
   {
      Ellipsoid that = (Ellipsoid)obj;
      this.equatorialRadius = that.equatorialRadius;
      this.polarRadius = that.polarRadius;
      computeDerived();
      return this;
   }
}
