package syvidor;

/** Compute the distance between points on 2 elliptical orbits.
 * The first orbit lies in the x-y plane with its periapsis on the x axis.
 */
final class EllipticOrbitPairDistance implements OrbitPairDistance
{
   /** Semi-major axis of first orbit. */
   private double semiMajorAxis1;
   /** Eccentricity of first orbit. */
   private double eccentricity1;
   /** Semi-major axis of second orbit. */
   private double semiMajorAxis2;
   /** Eccentricity of second orbit. */
   private double eccentricity2;
   /** Inclination of second orbit. */
   private double inclination2;
   /** Longitude of ascending node of second orbit. */
   private double node2;
   /** Argument of periapsis of second orbit. */
   private double argPerigee2;
   /** Semi-latus rectum of first orbit. */
   private double semiLatusRectum1;
   /** Semi-latus rectum of second orbit. */
   private double semiLatusRectum2;
   /** Precomputed sin(inclination2). */
   private double sinInclination2;
   /** Precomputed cos(inclination2). */
   private double cosInclination2;
   /** Precomputed sin(node2). */
   private double sinNode2;
   /** Precomputed cos(node2). */
   private double cosNode2;
   /** Precomputed sin(node2)*cos(inclination2). */
   private double rotCosX;
   /** Precomputed cos(node2)*cos(inclination2). */
   private double rotSinX;
   /** Precomputed sin(argPerigee2). */
   private double sinArgPerigee2;
   /** Precomputed cos(argPerigee2). */
   private double cosArgPerigee2;
   /** x of point on first orbit. */
   private double posX;
   /** y of point on first orbit. */
   private double posY;
   /** x of point on second orbit. */
   private double offsetX;
   /** y of point on second orbit. */
   private double offsetY;
   /** z of point on second orbit. */
   private double offsetZ;
   /** State of anomaly for current solution on 1st orbit. */
   private double trueAnomaly1;
   /** State of anomaly for current solution on 2nd orbit. */
   private double trueAnomaly2;
   /**
    * This holds the squared separation of the two current points. It is positive infinity after
    * setOrbits until an anomaly is set.
    */
   private double distanceSquared;

   public EllipticOrbitPairDistance() {}
   protected final void finalize() throws Throwable {super.finalize();}
   public final String toString()
   {
      StringBuilder str = new StringBuilder();
      str.append("distance = ");
      // Metres to astronomical units
      str.append(Math.sqrt(distanceSquared) * 6.684587122268445e-12);
      str.append(", trueAnom1 = ");
      str.append(Math.toDegrees(trueAnomaly1));
      str.append(", trueAnom2 = ");
      str.append(Math.toDegrees(trueAnomaly2));
      return str.toString();
   }
   public final double getDistance() {return Math.sqrt(distanceSquared);}
   public final double getDistanceSquared() {return distanceSquared;}
   public final double getTrueAnomaly1() {return trueAnomaly1;}
   public final double getTrueAnomaly2() {return trueAnomaly2;}

   /** Initialize from two orbits.
    * @param orbitA values defining first orbit
    * @param orbitB values defining second orbit
    */
   public final void setOrbits(Orbit orbitA, Orbit orbitB)
   {
      // Require elliptical orbits
      if (orbitA.eccentricity >= 1.0 || orbitB.eccentricity >= 1.0)
         throw new IllegalArgumentException();
      // Require first orbit in the reference plane
      if (!(orbitA.inclination == 0.0 && orbitA.ascendingNode == 0.0
         && orbitA.longitudeOfPeriapsis == 0.0))
         throw new IllegalArgumentException();

      // First orbit
      this.semiMajorAxis1 = orbitA.semiMajorAxis;
      this.eccentricity1 = orbitA.eccentricity;
      // The semi-latus rectum is p = a(1 - e²); for example, a = 1e11 and e = 0.5 give 7.5e10. The
      // radius at true anomaly v is p / (1 + e cos v).
      this.semiLatusRectum1 = this.semiMajorAxis1
         * (1.0 - this.eccentricity1 * this.eccentricity1);
      // Second orbit
      this.semiMajorAxis2 = orbitB.semiMajorAxis;
      this.eccentricity2 = orbitB.eccentricity;
      // Orbital angular inclination of second orbit.
      this.inclination2 = orbitB.inclination;
      // Longitude of ascending node at second orbit.
      this.node2 = orbitB.ascendingNode;
      // Angle of periapsis relative to ascending node at second orbit.
      this.argPerigee2 = orbitB.getArgumentOfPeriapsis();
      this.semiLatusRectum2 = this.semiMajorAxis2
         * (1.0 - this.eccentricity2 * this.eccentricity2);
      this.sinInclination2 = MathUtil.sin(this.inclination2);
      this.cosInclination2 = MathUtil.cos(this.inclination2);
      this.sinNode2 = MathUtil.sin(this.node2);
      this.cosNode2 = MathUtil.cos(this.node2);
      this.sinArgPerigee2 = MathUtil.sin(this.argPerigee2);
      this.cosArgPerigee2 = MathUtil.cos(this.argPerigee2);
      // Precompute some rotations
      this.rotCosX = this.sinNode2 * this.cosInclination2;
      // This factor is used when rotating second-orbit points into the first orbit's frame.
      this.rotSinX = this.cosNode2 * this.cosInclination2;

      // NaN never equals any angle, so the first setSecondAnomaly or setAnomalies call after this
      // always computes both points.
      this.trueAnomaly1
         = this.trueAnomaly2
         =  Double.NaN;
      this.distanceSquared  = Double.POSITIVE_INFINITY;
   }
   /** Set the point on the second orbit and choose the nearer of the two
    * points on the first orbit along the same line through the focus.
    * @param trueAnom2  true anomaly of 2nd orbit
    */
   public final void setSecondAnomaly(double trueAnom2)
   {
      trueAnom2 = wrapAngle(trueAnom2);
      // The second point is only recomputed when its anomaly changes.
      if (this.trueAnomaly2 != trueAnom2)
      {
         // Angular relative location.
         final double trueAnomSin = MathUtil.sin(trueAnom2);
         final double trueAnomCos = MathUtil.cos(trueAnom2);
         // Distance from orbital focus.
         double graveiusToRadiusFactor
            = this.semiLatusRectum2
            / (1.0 + this.eccentricity2 * trueAnomCos);
         // x and y offsets in the orbital plane.
         double r2x = graveiusToRadiusFactor * (
                       this.cosArgPerigee2 * trueAnomCos
                     - this.sinArgPerigee2 * trueAnomSin);
         double r2y = graveiusToRadiusFactor * (
                       this.sinArgPerigee2 * trueAnomCos
                     + this.cosArgPerigee2 * trueAnomSin);
         // Rotate orbital offset into the frame of the first orbit.
         this.offsetX = r2x * this.cosNode2 - r2y * this.rotCosX;
         this.offsetY = r2x * this.sinNode2 + r2y * this.rotSinX;
         this.offsetZ =                 r2y * this.sinInclination2;
      }

      // Direction of point on second orbit from the focus
      double trueAnom1 = MathUtil.atan2
         (  this.offsetY
         ,  this.offsetX
         );
      // The direction uses only the x and y of the second point, so its z offset does not affect
      // the first anomaly.
      double sinT1 = MathUtil.sin(trueAnom1);
      double cosT1 = MathUtil.cos(trueAnom1);
      // Point on first orbit in that direction
      double p1 = this.semiLatusRectum1/(this.eccentricity1 * cosT1 + 1.0);
      this.posX = p1 * cosT1;
      this.posY = p1 * sinT1;
      double prevDistanceSquared = this.computeDistanceSquared();

      // Point on first orbit in the opposite direction
      double opxFactor = (1.0 + this.eccentricity1 * cosT1)
         / (            1.0 - this.eccentricity1 * cosT1);
      // The opposite point lies at p / (1 - e cos v), which is (1 + e cos v)/(1 - e cos v) times
      // the nearer radius. Negating flips the direction. For example, e = 0.5 and cos v = 1 give a
      // factor of 3.
      this.posX = -opxFactor * this.posX;
      this.posY = -opxFactor * this.posY;
      double stubDistanceSquared = this.computeDistanceSquared();
      // If the point in the same direction is nearer
      if (prevDistanceSquared < stubDistanceSquared)
      {
         // Equal distances fall to the else branch and take the opposite point.
         this.posX = p1 * cosT1;
         this.posY = p1 * sinT1;
         this.trueAnomaly1 = trueAnom1;
         this.trueAnomaly2 = trueAnom2;
         this.distanceSquared = prevDistanceSquared;
      }
      else
      {
         // Otherwise use the opposite point
         this.trueAnomaly1 = trueAnom1 >= 0.0 ? trueAnom1 - Math.PI
                                              : trueAnom1 + Math.PI;
         this.trueAnomaly2 = trueAnom2;
         this.distanceSquared = stubDistanceSquared;
      }
   }
   /**
    * Each point is recomputed only if its anomaly changed, but the distance is always recomputed.
    */
   public final void setAnomalies(double trueAnom1, double trueAnom2)
   {
      // Normalize anomaly angles to (-pi,pi]
      trueAnom1 = wrapAngle(trueAnom1);
      // wrapAngle shifts by a single turn, so both anomalies should be within one turn of (-pi,
      // pi].
      trueAnom2 = wrapAngle(trueAnom2);

      // If point on first orbit changes
      if (this.trueAnomaly1 != trueAnom1)
      {
         this.trueAnomaly1 = trueAnom1;
         // Angular relative location.
         double trueAnomSin = MathUtil.sin(trueAnom1);
         double trueAnomCos = MathUtil.cos(trueAnom1);
         // Distance from orbital focus.
         double graveiusToRadiusFactor
            = this.semiLatusRectum1
            / (1.0 + this.eccentricity1 * trueAnomCos);
         // Point on first orbit.
         this.posX = graveiusToRadiusFactor * trueAnomCos;
         this.posY = graveiusToRadiusFactor * trueAnomSin;
      }
      // If point on second orbit changes
      if (this.trueAnomaly2 != trueAnom2)
      {
         this.trueAnomaly2 = trueAnom2;
         // Angular relative location.
         double trueAnomSin = MathUtil.sin(trueAnom2);
         double trueAnomCos = MathUtil.cos(trueAnom2);
         // Distance from orbital focus.
         final double graveiusToRadiusFactor
            = this.semiLatusRectum2
            / (1.0 + this.eccentricity2 * trueAnomCos);
         // x and y offsets in the orbital plane.
         double r2x = graveiusToRadiusFactor * (
                       this.cosArgPerigee2 * trueAnomCos
                     - this.sinArgPerigee2 * trueAnomSin);
         double r2y = graveiusToRadiusFactor * (
                       this.sinArgPerigee2 * trueAnomCos
                     + this.cosArgPerigee2 * trueAnomSin);
         // Rotate orbital offset into the frame of the first orbit.
         this.offsetX = r2x * this.cosNode2 - r2y * this.rotCosX;
         this.offsetY = r2x * this.sinNode2 + r2y * this.rotSinX;
         this.offsetZ =                 r2y * this.sinInclination2;
      }
      this.distanceSquared = this.computeDistanceSquared();
   }

   /**
    * The first point always has z = 0, so only the second point's z enters.
    */
   private double computeDistanceSquared()
   {
      return (this.posX - this.offsetX) * (this.posX - this.offsetX)
         +   (this.posY - this.offsetY) * (this.posY - this.offsetY)
         +  this.offsetZ * this.offsetZ
         ;
   }
   /** Shift an angle by one turn toward (-pi, pi].
    * @return result that differs from the original angle by a multiple of 2pi
    */
   private static double wrapAngle(double angle)
   {
      // Only one shift is applied, so 3.5pi becomes 1.5pi and is still outside. Inputs here stay
      // within one turn; for example, the last sample, 52 × 0.11855 ≈ 6.165, becomes about -0.119.
      double angleNormalized = angle;
      if (angle <= -Math.PI)
         angleNormalized  = angle + 2.0*Math.PI;
      else
      if (angle  > Math.PI)
         angleNormalized  = angle - 2.0*Math.PI;
      return angleNormalized;
   }
}
