package syvidor;

/**
 * The program's numeric helpers: trigonometric and hyperbolic functions, angle
 * reduction, clamps and a few small geometric rules. Angles are in radians.
 */
public final class MathUtil
{
	private static final double TWO_PI = 2.0 * Math.PI;

	private MathUtil()
	{
	}

	public static double sin(double a)
	{
		return Math.sin(a);
	}

	public static double cos(double a)
	{
		return Math.cos(a);
	}

	public static double asin(double x)
	{
		return Math.asin(x);
	}

	public static double acos(double x)
	{
		return Math.acos(x);
	}

	public static double atan(double x)
	{
		return Math.atan(x);
	}

	public static double atan2(double y, double x)
	{
		return Math.atan2(y, x);
	}

	public static double sqrt(double x)
	{
		return Math.sqrt(x);
	}

	public static double cbrt(double x)
	{
		return Math.cbrt(x);
	}

	public static double hypot(double x, double y)
	{
		return Math.hypot(x, y);
	}

	/** Natural logarithm. */
	public static double ln(double x)
	{
		return Math.log(x);
	}

	public static double toRadians(double degrees)
	{
		return Math.toRadians(degrees);
	}

	public static double sinh(double x)
	{
		return Math.sinh(x);
	}

	public static double cosh(double x)
	{
		return Math.cosh(x);
	}

	public static double tanh(double x)
	{
		return Math.tanh(x);
	}

	/** Inverse hyperbolic sine, accurate near 0 as well. */
	public static double asinh(double x)
	{
		double ax = Math.abs(x);
		double r = Math.log1p(ax + ax * ax / (1.0 + Math.sqrt(1.0 + ax * ax)));
		if (ax > 1e150)
		{
			r = Math.log(ax) + Math.log(2.0);
		}
		return x < 0.0 ? -r : r;
	}

	/** Inverse hyperbolic cosine, for x &gt;= 1. */
	public static double acosh(double x)
	{
		if (x > 1e150)
		{
			return Math.log(x) + Math.log(2.0);
		}
		return Math.log(x + Math.sqrt((x - 1.0) * (x + 1.0)));
	}

	/** Inverse hyperbolic tangent, for -1 &lt; x &lt; 1. */
	public static double atanh(double x)
	{
		return 0.5 * Math.log1p(2.0 * x / (1.0 - x));
	}

	/**
	 * The angle of the point (x, y) from the y axis towards the x axis, in [-PI, PI]: a position
	 * angle (north y through east x), and the drag angle the view turns about.
	 */
	public static double angleOf(double x, double y)
	{
		return Math.atan2(x, y);
	}

	/** Reduces an angle to [0, 2 PI). */
	public static double wrapPositive(double a)
	{
		double r = a % TWO_PI;
		if (r < 0.0)
		{
			r += TWO_PI;
			if (r >= TWO_PI)
			{
				r = 0.0;
			}
		}
		return r;
	}

	/** Reduces an angle to [-PI, PI). */
	public static double wrapSymmetric(double a)
	{
		double r = a % TWO_PI;
		if (r >= Math.PI)
		{
			r -= TWO_PI;
		}
		else if (r < -Math.PI)
		{
			r += TWO_PI;
		}
		return r;
	}

	/** Clamps x to [-1, 1], as before an acos or asin. */
	public static double clampToUnit(double x)
	{
		return x < -1.0 ? -1.0 : x > 1.0 ? 1.0 : x;
	}

	/** Clamps x to [lo, hi]. */
	public static double clamp(double lo, double x, double hi)
	{
		return x < lo ? lo : x > hi ? hi : x;
	}

	/** Clamps x to [lo, hi]. */
	public static int clamp(int lo, int x, int hi)
	{
		return x < lo ? lo : x > hi ? hi : x;
	}

	/** Turns a coverage of 0..1 (clamped) into an alpha of 0..255. */
	public static int clampByte(float coverage)
	{
		if (!(coverage > 0.0f))
		{
			return 0;
		}
		if (coverage >= 1.0f)
		{
			return 255;
		}
		return (int) (coverage * 255.0f + 0.5f);
	}

	public static boolean isEven(long n)
	{
		return (n & 1L) == 0L;
	}

	/** Whether a and b differ by at most tolerance. */
	public static boolean approxEqual(double a, double b, double tolerance)
	{
		return Math.abs(a - b) <= tolerance;
	}

	public static double max(double a, double b, double c)
	{
		return Math.max(Math.max(a, b), c);
	}

	public static double max(double a, double b, double c, double d)
	{
		return Math.max(Math.max(a, b), Math.max(c, d));
	}

	/** Returns a * b + c * d, as in one component of a cross product. */
	public static double sumOfProducts(double a, double b, double c, double d)
	{
		return a * b + c * d;
	}

	/**
	 * Returns one root of a * t^2 + b * t + c = 0, the numerically stable q / a with
	 * q = -(b + sign(b) * sqrt(b^2 - 4ac)) / 2; the other root is c / q. NaN when there
	 * is no real root.
	 */
	public static double solveQuadratic(double a, double b, double c)
	{
		double disc = b * b - 4.0 * a * c;
		if (disc < 0.0)
		{
			return Double.NaN;
		}
		double q = -0.5 * (b + Math.copySign(Math.sqrt(disc), b));
		return q / a;
	}

	/**
	 * Scale of orbit sizes and speeds when the central mass changes by the given ratio and
	 * the periods stay: the cube root of the ratio.
	 */
	public static double scaleFactor(double massRatio)
	{
		return Math.cbrt(massRatio);
	}

	/** The smallest change that moves x: the gap to the next double. */
	public static double ulp(double x)
	{
		return Math.ulp(x);
	}
}
