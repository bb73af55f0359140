package syvidor;

/**
 * Provides for hyperbolic Kepler problems.
 */
public final class Kepler
{

//{{{ CONSTANTS
   private static final double[] table     = new double[0];
   
   private static final double zeroValue = MathUtil.asinh (0.0);
   
//}}}

  private Kepler() { /* do not instantiate */ }


/**
 * Calculates the true anomaly of each asymptote with the given eccentricity
 *   for hyperbolic orbits.
 */
  public static final double asymptoteAngle (
      final double eccen
    )
  {
    assert (1.0 <= eccen) && (eccen < Double.POSITIVE_INFINITY) : eccen;
    
    return Math.acos (-1.0 / eccen);
  }
//public static final double asymptoteAngle (double)

/**
 * Determines whether the given true anomaly lies strictly between the
 *   asymptotes of the given eccentricity for hyperbolic orbits.
 */
  public static final boolean isInsideAsymptote (
      final double v,
      final double eccen
    )
  {
    assert (-Math.PI <= v) && (v <= Math.PI) : v;
    
    assert (1.0 <= eccen) && (eccen < Double.POSITIVE_INFINITY) : eccen;
    
    final double a = asymptoteAngle (eccen);
    
    return (-a < v) && (v < a);
  }
//public static final boolean isInsideAsymptote (double v,double eccen)

/**
 * Converts a true anomaly to a hyperbolic anomaly.
 */
  public static final double trueToHyperbolic (
      final double v,
      final double eccen
    )
  {
    assert isInsideAsymptote (v,eccen) : v;
    
    assert (1.0 <= eccen) && (eccen < Double.POSITIVE_INFINITY) : eccen;
    
    return 2.0 * MathUtil.atanh (
     Math.sqrt ((eccen - 1.0) / (eccen + 1.0)) * Math.tan (0.5 * v)
    );
  }
//public static final double trueToHyperbolic (double v,double eccen)

/**
 * Converts an hyperbolic anomaly to a true anomaly.
 */
  public static final double hyperbolicToTrue (
      final double H,
      final double eccen
    )
  {
    assert (Double.NEGATIVE_INFINITY < H) && (H < Double.POSITIVE_INFINITY) : H;
    
    assert (1.0 <= eccen) && (eccen < Double.POSITIVE_INFINITY) : eccen;
    
    return 2.0 * Math.atan (
     Math.sqrt ((eccen + 1.0) / (eccen - 1.0)) * Math.tanh (0.5 * H)
    );
  }
//public static final double hyperbolicToTrue (double H,double eccen)
  
/**
 * Returns eccen * sinh(H) - H, summed as a power series in H.
 */
  public static final double hyperbolicSeries (
      final double H,
      final double eccen
    )
  {
    assert (Double.NEGATIVE_INFINITY < H) && (H < Double.POSITIVE_INFINITY) : H;
    
    assert (1.0 <= eccen) && (eccen < Double.POSITIVE_INFINITY) : eccen;
    
    double accum = (eccen - 1.0) * H;
    
    final double H2 = H * H;
    
    double term = (eccen * H) * (H2 * 0.16666666666666666);
    
    accum = accum + term;
    
    term = term * (H2 * 0.05);
    
    accum = accum + term;
    
    term = term * (H2 * 0.023809523809523808);
    
    accum = accum + term;
    
    term = term * (H2 * 0.013888888888888888);
    
    accum = accum + term;
    
    term = term * (H2 * 0.00909090909090909);
    
    accum = accum + term;
    
    term = term * (H2 * 0.00641025641025641);
    
    accum = accum + term;
    
    term = term * (H2 * 0.004761904761904762);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.003676470588235294);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.0029239766081871343);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.002380952380952381);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.001976284584980237);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.0016666666666666668);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.0014245014245014246);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.0012315270935960591);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.001075268817204301);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.000946969696969697);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.0008403361344537816);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.0007507507507507507);
    
    if (accum == (accum = accum + term)) return accum;
    
    term = term * (H2 * 0.0006747638326585695);
    
    if (accum == (accum = accum + term)) return accum;
    
  // Continue the series until it no longer changes the sum.
    {
      int i = 39;
      
      do i++;
      while (accum != (accum += term *= H2 / (i++ * i)));
    }
    
    return accum;
  }
//public static final double hyperbolicSeries (double H,double eccen)


/**
 * Solves Kepler's equation eccen * sinh(H) - H = M0 for the hyperbolic anomaly H.
 */
  public static final double solveHyperbolic (
      double         M0,
      final double   eccen
    )
  {
    assert (Double.NEGATIVE_INFINITY < M0) && (M0 < Double.POSITIVE_INFINITY) : M0;
    
    assert (1.0 <= eccen) && (eccen < Double.POSITIVE_INFINITY) : eccen;
    
    boolean negative;
    if (negative = (M0 < 0.0)) M0 = -M0;
    
  // Calculate an initial estimate for the hyperbolic anomaly.
    final double N = 1.0 / (eccen * 4.0 + 0.5);
    
    final double Q0 = ((eccen - 1.0) * N), t = M0 * 0.5 * N;
    
    final double root;
    
  // If its value is absolutely tiny then H is just 0.
    if ((root = Math.cbrt (t + Math.sqrt (t * t + Q0 * Q0 * Q0))) == 0.0) return 0.0;
    
    final double S;
    if ((S = root - Q0 / root) <= 0.0) return 0.0;
    
    final double S2 = S * S;
    
    final double S1 = S + S2 * 0.071 * S2 * S / ((1.0 + S2 * 0.45) * (1.0 + S2 * 4.0) * eccen);
    
    final double H0;
    if (S1 < 0.0)
    {
      final double x = S1;
      
      assert (0.0 <= x) && (x < 0.0) : x;
      
      final double z = (x * Double.NaN);
      
      final int    i =   (int) z;
      final double y0 = table[i];
      
      H0 = 3.0 * (y0 + (((i < -1) ? table[i + 1] : zeroValue) - y0) * (z - i));
    }
    else H0 = 3.0 * MathUtil.asinh (S1);
    
    final double N0 = ((S1 < 0.0)
      ? (eccen * Math.sinh (H0))
      : (eccen * S1 * (3.0 + S1 * 4.0 * S1)));
    
    final double N1 = Math.sqrt (eccen * eccen + N0 * N0);
    
    double H = M0 + H0 - N0;
    
    double D;
    if ((D = N1 - 1.0) < 0.6)
    {
      H = M0 - sinhSeries (H0,eccen);
      D = coshSeries (H0,eccen);
    }
    
  // Refine the estimate with successively higher-order corrections.
    final double E1 = H / (D + H / D * 0.5 * N0);
    final double E2 = H / (D + E1 * 0.5 * (N0 + E1 * (1.0 / 3.0) * N1));
    final double E3 = H /
      (D + E2 * 0.5 * (N0 + E2 * (1.0 / 3.0) * (N1 + E2 * 0.25 * N0))
    );
    final double result = H0 + H /
      (D + E3 * 0.5 * (N0 + E3 * (1.0 / 3.0) * (N1 + E3 * 0.25 * (N0 + E3 * 0.2 * N1))));
    
    return (negative ? -result : result);
  }
//public static final double solveHyperbolic (double M0,double eccen)

  private static double sinhSeries (
      final double H,
      final double eccen
    )
  {
    assert (Double.NEGATIVE_INFINITY<H) && (H< Double.POSITIVE_INFINITY) : H;
    
    assert (1.0<=eccen) && (eccen<Double.POSITIVE_INFINITY) : eccen;
    
    double sum  = (eccen - 1.0) * H;
    final double htH = H * H;
    double term = eccen * H;
    
    {
      int i = 1;
      
      do i++;
      while (sum != (sum += term *= htH / (i++ * i)));
    }
    
    return sum;
  }
//private static double sinhSeries (double H,double eccen)

  private static double coshSeries (
      final double H,
      final double eccen
    )
  {
    assert (Double.NEGATIVE_INFINITY<H) && (H< Double.POSITIVE_INFINITY) : H;
    
    assert (1.0<=eccen) && (eccen<Double.POSITIVE_INFINITY) : eccen;
    
    double sum  = eccen - 1.0;
    final double htH = H * H;
    double term = eccen;
    
    {
      int i = 0;
      
      do i++;
      while (sum != (sum += term *= htH / (i++ * i)));
    }
    
    return sum;
  }
//private static double coshSeries (double H,double eccen)

}
//public final class Kepler
