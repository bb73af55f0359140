package syvidor;

/**
 * Hyperbolic-specific orbital-math routines.
 */
public class HyperbolicMath extends OrbitMath
   {
   /**
    * Creates an object.
    */
   private HyperbolicMath()
      {
      }

////////////////////////////////////////////////////////////////////////////////////////////////
// HYPERBOLIC ORBITS

   /**
    * Returns the reciprocal of the specified number, which must be in the range [1 .. +INF).
    */
   public static final double reciprocal(double number)
      {
      // The range is checked only when assertions are enabled. For inputs in range the result lies
      // in (0, 1]; for example, 4 gives 0.25.
      assert 1 <= number && number < Double.POSITIVE_INFINITY : number;

      return 1 / number;
      }

   /**
    * Returns the largest true-anomaly of a repelling hyperbola, the arccos of the reciprocal of the specified
    * eccentricity, which must be in the range [1 .. +INF).
    */
   public static final double maxTrueAnomaly(double number)
      {
      assert 1 <= number && number < Double.POSITIVE_INFINITY : number;

      // For example, 2 gives acos(1/2), about 1.047.
      return MathUtil.acos(reciprocal(number));
      }

   /**
    * Returns whether the specified true-anomaly, an angle in the range [-PI .. +PI], lies strictly within the bound
    * derived from the eccentricity.
    */
   public static final boolean isInHyperbolicRange(double trueAnomaly, double eccentricity)
      {
      assert -Math.PI <= trueAnomaly && trueAnomaly <= +Math.PI : trueAnomaly;

      assert 1 <= eccentricity && eccentricity < Double.POSITIVE_INFINITY : eccentricity;

      double bound;

      bound = maxTrueAnomaly(eccentricity);

      // Both bounds are exclusive, so a true anomaly exactly at ±bound counts as out of range.
      if (-bound < trueAnomaly && trueAnomaly < +bound)
         return true;
      else
         return false;
      }

   /**
    * Returns the hyperbolic anomaly for the specified true-anomaly and eccentricity. For hyperbolas only.
    */
   public static final double trueToHyperbolicAnomaly(double trueAnomaly, double eccentricity)
      {
      assert isInHyperbolicRange(trueAnomaly, eccentricity) : trueAnomaly;

      assert 1 <= eccentricity && eccentricity < Double.POSITIVE_INFINITY : eccentricity;

      return 2 * MathUtil.atanh(Math.sqrt((eccentricity + 1) / (eccentricity - 1)) * Math.tan(0.5 * trueAnomaly));
      }

   /**
    * Returns the true-anomaly for the specified hyperbolic anomaly and eccentricity. For hyperbolas only.
    */
   public static final double hyperbolicToTrueAnomaly(double hyperbolicAnomaly, double eccentricity)
      {
      assert Double.NEGATIVE_INFINITY < hyperbolicAnomaly && hyperbolicAnomaly < Double.POSITIVE_INFINITY : hyperbolicAnomaly;

      assert 1 <= eccentricity && eccentricity < Double.POSITIVE_INFINITY : eccentricity;

      // This coefficient is the reciprocal of the one in trueToHyperbolicAnomaly, so the two
      // conversions undo each other.
      return 2 * MathUtil.atan(Math.sqrt((eccentricity - 1) / (eccentricity + 1)) * MathUtil.tanh(0.5 * hyperbolicAnomaly));
      }

   /**
    * Returns the hyperbolic mean-anomaly corresponding to the specified hyperbolic anomaly and eccentricity. For
    * hyperbolas only.
    */
   public static final double meanAnomaly(double hyperbolicAnomaly, double eccentricity)
      {
      assert Double.NEGATIVE_INFINITY < hyperbolicAnomaly && hyperbolicAnomaly < Double.POSITIVE_INFINITY : hyperbolicAnomaly;

      assert 1 <= eccentricity && eccentricity < Double.POSITIVE_INFINITY : eccentricity;

      return eccentricity * MathUtil.sinh(hyperbolicAnomaly) + hyperbolicAnomaly;
      }

   /**
    * Returns the hyperbolic anomaly corresponding to the specified hyperbolic mean-anomaly and eccentricity.
    */
   public static final double hyperbolicEccentricAnomaly(double meanAnomaly, double eccentricity)
      {
      assert Double.NEGATIVE_INFINITY < meanAnomaly && meanAnomaly < Double.POSITIVE_INFINITY : meanAnomaly;

      assert 1 <= eccentricity && eccentricity < Double.POSITIVE_INFINITY : eccentricity;

      boolean negative;
      double h; // eccentric-anomaly

      // The solve works on |MA| and the sign is restored at the end. e·sinh(H) + H is odd in H, so
      // this gives the same result as solving directly.
      if (negative = meanAnomaly < 0)
         meanAnomaly = -meanAnomaly;

      double e = eccentricity;
      double ma = meanAnomaly;

      assert Double.NEGATIVE_INFINITY < ma && ma < Double.POSITIVE_INFINITY : ma;

      assert 1 <= e && e < Double.POSITIVE_INFINITY : e;

      // For MA above 6.5 the start value is ln(MA/e); otherwise it is MA/(e+1). For example, MA =
      // 1 and e = 2 start at 1/3, and MA = 20 and e = 2 start at ln 10, about 2.303.
      h = Math.abs(ma) > 6.5 ? MathUtil.ln(ma / e) : ma / (e + 1); // sinh(x) ~ x at x << 1

      // Iteration runs only for a positive start value. MA = 0 returns 0 directly.
      if (h > 0)
         h = solveHyperbolicAnomaly(meanAnomaly, eccentricity, h);

      if (negative)
         return -h;
      else
         return h;
      }

   /**
    * Solves for H, given e and MA, by Newton's method from the given start value, then brackets the result and
    * refines it by bisection.
    */
   private static double solveHyperbolicAnomaly(double meanAnomaly, double eccentricity, double initial)
      {
      double h; // eccentric-anomaly
      double halfE = eccentricity * 1 / 2;
      double inc;
      double incMagOld, incMagNew;

      h = initial;
      // An infinite previous magnitude ensures the first step is never treated as a growing step.
      incMagOld = Double.POSITIVE_INFINITY;

      for (;;)
         {
         double eh = Math.exp(h), ehInv = 1 / eh;

         // This is a Newton step for e·sinh(h) + h = MA. halfE·(eh − 1/eh) is e·sinh(h), and the
         // denominator is the derivative e·cosh(h) + 1.
         inc = (meanAnomaly - h - halfE * (eh - ehInv)) / (halfE * (eh + ehInv) + 1);

         if (inc > 0)
            incMagNew = +inc;
         else
            incMagNew = -inc;

         // A step of exactly zero means h has converged.
         if (incMagNew == 0)
            break;

         // A step no smaller than the previous one ends the loop once steps are below 1e-3. Larger
         // non-shrinking steps only print a warning, and iteration continues.
         if (incMagNew >= incMagOld)
            {
            if (incMagOld < 1e-3)
               break;
            else
               System.out.println("*** Wild oscillation: MA=" + meanAnomaly + ", e=" + eccentricity + ", inc=" + inc + " ***");
            }

         h = h + inc;
         incMagOld = incMagNew;
         }

      // extract bracket
      {
      double bottom = h, top = h, topMa;
      double bias;

      // The bracket step starts at the last Newton step size. If that step was zero, it starts at
      // the gap between h and h times the smallest double above 1.
      bias = incMagNew > 0 ? incMagNew : h * 1.0000000000000002 - h;

      // The bracket widens toward the target, doubling the step each time, until the target mean
      // anomaly lies between bottom and top.
      if (meanAnomaly(h, eccentricity) < meanAnomaly) // then increase
         {
         top += bias;
         topMa = meanAnomaly(top, eccentricity);

         while (topMa < meanAnomaly)
            {
            bottom = top;
            top += bias += bias;
            topMa = meanAnomaly(top, eccentricity);
            }
         }
      else // decrease
         {
         bottom -= bias;
         topMa = meanAnomaly(bottom, eccentricity);

         while (topMa > meanAnomaly)
            {
            top = bottom;
            bottom -= bias += bias;

            // The lower bound is clamped at 0, because MA is non-negative here and H = 0 gives MA
            // = 0.
            if (bottom < 0)
               {
               bottom = 0;
               break;
               }

            topMa = meanAnomaly(bottom, eccentricity);
            }
         }

      return bisectHyperbolicAnomaly(meanAnomaly, eccentricity, bottom, top);
      }
      }

   /**
    * Solves for H, given e and MA, by bisection between the given bounds.
    */
   private static double bisectHyperbolicAnomaly(double meanAnomaly, double eccentricity, double bottom, double top)
      {
      for (;;)
         {
         // The midpoint is written as bottom plus half the width, which keeps it inside the
         // bracket.
         final double testEA = bottom + 0.5 * (top - bottom);

         // The loop stops once top is within one relative ulp of bottom.
         if (bottom * 1.0000000000000002 >= top)
            return testEA;

         // The mean anomaly rises with H, so a value below the target moves the lower bound up.
         if (meanAnomaly(testEA, eccentricity) < meanAnomaly)
            bottom = testEA;
         else
            top = testEA;
         }
      }
   }
