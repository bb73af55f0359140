/*
 * Numerically sums, over an angle range, terms of the form c1 times an angle step times a fixed
 * scale, divided by the 3/2 power of the product of two neighbouring distance-like values. The
 * elliptic case (eccentricity below 1) goes through integrateOrbit, which normalizes the arc and
 * may split it into two integrateSegment calls. The two hyperbolic integrators (eccentricity at
 * least 1) run the same loop with different helper classes and distance formulas. Each integrator
 * maps the end angles to a stepping variable and walks it in equal steps sized by the instance
 * field sampleCount. Each sample is mapped back to an angle and a distance, and the previous
 * sample is carried forward into the next term.
 */
package syvidor;

/**
 * Integration methods for summing a quantity over an orbit arc segment
 * using numerical quadrature, for elliptic and hyperbolic orbits.
 */
public final class OrbitIntegrator {

	/** Number of integration steps per unit of the integration variable */
	private long sampleCount = 64L;

	/**
	 * Both constructors leave every field at its initializer, so sampleCount is 64 for each new
	 * instance.
	 */
	public OrbitIntegrator() {
		this ((byte) 0);
	}

	private OrbitIntegrator(byte unused) {
	}

	@Override
	protected final void finalize () throws Throwable {
		super.finalize ();
	}

	/** Returns g * k * m1 / (m2 * r)^(3/2) * x with the fixed scale factor k */
	public static double deflectionAngle (double gravitationalConstantInMeterCubedPerKilogramPerSquareSecond,
			double firstBodyMassInKilograms, double secondBodyMassInKilograms,
			double distanceBetweenBodiesInMeters, double placeAlongOrbit) {
		// Folds G, the fixed factor and the first mass into one numerator before the distance term
		// divides it.
		double numerator;
		numerator = gravitationalConstantInMeterCubedPerKilogramPerSquareSecond * 3.337950168160855e-17
				* firstBodyMassInKilograms;

		double product;
		// Forming m2 * r once lets the 3/2 power be computed as product * sqrt(product) without
		// Math.pow; for example, a product of 4 gives 4 * 2 = 8.
		product = secondBodyMassInKilograms * distanceBetweenBodiesInMeters;

		// A zero mass or distance makes the divisor zero, so IEEE division yields an infinity or
		// NaN and no exception is thrown.
		return numerator / (product * Math.sqrt (product)) * placeAlongOrbit;
	}

	/** Returns m * k / (a * (1 - e^2)) with the fixed scale factor k */
	public static double eccentricityFactor (double massOfObjectInKilograms,
			double semiMajorAxisOfOrbitInMeters, double eccentricityOfOrbit) {
		// The denominator shrinks as e nears 1: e = 0.6 gives 1 - 0.36 = 0.64, so the result is m
		// * k / (0.64 a). At e = 1 it divides by zero, and for e above 1 the sign flips.
		return massOfObjectInKilograms * 2.0972959452685913e-16 / (semiMajorAxisOfOrbitInMeters
				* (1.0 - eccentricityOfOrbit * eccentricityOfOrbit));
	}

	/**
	 * Integrates over an elliptic arc, splitting it into two segments when it
	 * wraps past PI after normalizing the start angle.
	 */
	final double integrateOrbit (double gravitationalConstantInMeterCubedPerKilogramPerSquareSecond,
			double semiMajorAxisOfOrbitInMeters, double eccentricityOfOrbit,
			double startOfMaterialArcInRadians, double endOfMaterialArcInRadians) {
		// These checks run only with assertions enabled: G must be positive and finite, a must be
		// finite and non-negative, e must be in [0, 1), and the arc length must be in (0, 2 PI].
		assert 0.0 < gravitationalConstantInMeterCubedPerKilogramPerSquareSecond
				&& gravitationalConstantInMeterCubedPerKilogramPerSquareSecond < Double.POSITIVE_INFINITY
				: gravitationalConstantInMeterCubedPerKilogramPerSquareSecond;
		assert 0.0 <= semiMajorAxisOfOrbitInMeters && semiMajorAxisOfOrbitInMeters < Double.POSITIVE_INFINITY
				: semiMajorAxisOfOrbitInMeters;
		assert 0.0 <= eccentricityOfOrbit && eccentricityOfOrbit < 1.0 : eccentricityOfOrbit;
		assert 0.0 < endOfMaterialArcInRadians - startOfMaterialArcInRadians
				&& endOfMaterialArcInRadians - startOfMaterialArcInRadians <= 2.0 * Math.PI
				: startOfMaterialArcInRadians + " : " + endOfMaterialArcInRadians;

		double x0;
		// Only the start is normalized; x1 keeps the original arc length, so the arc is shifted
		// but keeps its size.
		x0 = MathUtil.wrapSymmetric (startOfMaterialArcInRadians);

		double x1;
		x1 = x0 + (endOfMaterialArcInRadians - startOfMaterialArcInRadians);

		// integrateSegment requires both ends to lie in [-PI, PI], so an arc ending at or before
		// PI fits in one call.
		if (x1 <= Math.PI) {
			return integrateSegment (gravitationalConstantInMeterCubedPerKilogramPerSquareSecond,
					semiMajorAxisOfOrbitInMeters, eccentricityOfOrbit, x0, x1);
		}
		// Otherwise the arc is split at PI and the remainder is shifted down by 2 PI. For example,
		// x0 = 2.5 and length 1.5 give x1 = 4.0, so the segments are [2.5, PI] and [-PI, about
		// -2.283].
		return integrateSegment (gravitationalConstantInMeterCubedPerKilogramPerSquareSecond,
				semiMajorAxisOfOrbitInMeters, eccentricityOfOrbit, x0, Math.PI)
				+ integrateSegment (gravitationalConstantInMeterCubedPerKilogramPerSquareSecond,
						semiMajorAxisOfOrbitInMeters, eccentricityOfOrbit, -Math.PI, x1 - 2.0 * Math.PI);
	}

	/**
	 * Integrates over an elliptic arc between two angles in [-PI, PI], stepping
	 * uniformly in the mean value obtained from the anomaly conversions.
	 */
	private double integrateSegment (double gravitationalConstantInMeterCubedPerKilogramPerSquareSecond,
			double semiMajorAxis, double eccentricity,
			double startAngleOnOtherOrbitInRadians, double endAngleOnOtherOrbitInRadians) {
		assert 0.0 < gravitationalConstantInMeterCubedPerKilogramPerSquareSecond
				&& gravitationalConstantInMeterCubedPerKilogramPerSquareSecond < Double.POSITIVE_INFINITY
				: gravitationalConstantInMeterCubedPerKilogramPerSquareSecond;
		assert 0.0 <= semiMajorAxis && semiMajorAxis < Double.POSITIVE_INFINITY : semiMajorAxis;
		assert 0.0 <= eccentricity && eccentricity < 1.0 : eccentricity;
		// Beyond the checks in integrateOrbit, start must not exceed end and both must lie within
		// [-PI, PI], which the split in integrateOrbit provides.
		assert -Math.PI <= startAngleOnOtherOrbitInRadians
				&& startAngleOnOtherOrbitInRadians <= endAngleOnOtherOrbitInRadians
				&& endAngleOnOtherOrbitInRadians <= Math.PI
				: startAngleOnOtherOrbitInRadians + " : " + endAngleOnOtherOrbitInRadians;

		// An empty range returns before any conversion. This happens when integrateOrbit splits
		// with x0 exactly PI, which yields the segment [PI, PI].
		if (startAngleOnOtherOrbitInRadians == endAngleOnOtherOrbitInRadians) {
			return 0.0;
		}

		double c1;
		// c1 gathers the factors shared by every term; for e = 0 its square-root part reduces to
		// sqrt(G a).
		c1 = gravitationalConstantInMeterCubedPerKilogramPerSquareSecond * 3.337950168160855e-17
				* Math.sqrt (gravitationalConstantInMeterCubedPerKilogramPerSquareSecond
						* semiMajorAxis * (1.0 - eccentricity * eccentricity));

		// sqrt (a^3 / G)
		double semiLatusRectum;
		semiLatusRectum = Math.sqrt (semiMajorAxis * semiMajorAxis * semiMajorAxis
				/ gravitationalConstantInMeterCubedPerKilogramPerSquareSecond);

		double startEccentricAnomaly;
		// Both end angles go through trueToEccentricAnomaly and then meanFromEccentric. This gives
		// the bounds cKStart and cKEnd of the stepping variable, and the end anomalies are kept
		// for the exact first and last distance values.
		startEccentricAnomaly = EllipticKepler.trueToEccentricAnomaly (startAngleOnOtherOrbitInRadians, eccentricity);

		double cKStart;
		cKStart = EllipticKepler.meanFromEccentric (startEccentricAnomaly, eccentricity);

		double endEccentricAnomaly;
		endEccentricAnomaly = EllipticKepler.trueToEccentricAnomaly (endAngleOnOtherOrbitInRadians, eccentricity);

		double cKEnd;
		cKEnd = EllipticKepler.meanFromEccentric (endEccentricAnomaly, eccentricity);

		double changeInAngleWithoutTheConstantTwoPiThousand;
		changeInAngleWithoutTheConstantTwoPiThousand = 0.0;

		long steps;
		// The cast truncates, and the + 1 guarantees at least one step. For example, a span of 0.5
		// with sampleCount 64 gives 32 + 1 = 33 steps.
		steps = (long) (sampleCount * (cKEnd - cKStart)) + 1L;

		double dK;
		// Dividing the span by steps makes cKStart + steps * dK land on cKEnd. The loop stops one
		// sample short because the final step uses the exact end values instead.
		dK = (cKEnd - cKStart) / steps;

		double lastAngle;
		lastAngle = startAngleOnOtherOrbitInRadians;

		double lastXCoordinate;
		// The first interval starts from the exact start point rather than a re-solved one.
		lastXCoordinate = turningRadius (semiMajorAxis, eccentricity, startEccentricAnomaly,
				startAngleOnOtherOrbitInRadians);

		// The loop visits only interior samples k = 1 to steps - 1. With steps = 1 it is skipped,
		// and the whole segment becomes the single term added after it.
		for (long k = 1L; k < steps; k += 1L) {

			double cK;
			cK = cKStart + k * dK;

			double eccentricAnomaly;
			// Each sample goes through solveKepler and eccentricToTrueAnomaly to get an angle, and
			// its distance value comes from turningRadius.
			eccentricAnomaly = EllipticKepler.solveKepler (cK, eccentricity);

			double trueAnomaly;
			trueAnomaly = EllipticKepler.eccentricToTrueAnomaly (eccentricAnomaly, eccentricity);

			double xCoordinate;
			xCoordinate = turningRadius (semiMajorAxis, eccentricity, eccentricAnomaly, trueAnomaly);

			// The divisor (last * current)^(3/2) equals the cube of their geometric mean; for
			// example, values 4 and 9 give 36 * 6 = 216 = 6^3.
			changeInAngleWithoutTheConstantTwoPiThousand += c1 / powerThreeHalves (lastXCoordinate, xCoordinate)
					* ((trueAnomaly - lastAngle) * semiLatusRectum);

			// Carrying both values forward makes the angle steps chain without gaps, so their sum
			// is end minus start.
			lastAngle = trueAnomaly;
			lastXCoordinate = xCoordinate;
		}
		// The closing term uses the exact end angle and end anomaly, so no drift from the stepped
		// samples reaches the endpoint.
		changeInAngleWithoutTheConstantTwoPiThousand += c1 / powerThreeHalves (lastXCoordinate,
				turningRadius (semiMajorAxis, eccentricity, endEccentricAnomaly, endAngleOnOtherOrbitInRadians))
				* ((endAngleOnOtherOrbitInRadians - lastAngle) * semiLatusRectum);

		return changeInAngleWithoutTheConstantTwoPiThousand;
	}

	/**
	 * Integrates over a hyperbolic arc between two angles, using the distance
	 * form that subtracts one.
	 */
	final double integrateHyperbolic (double gravitationalConstantInMeterCubedPerKilogramPerSquareSecond,
			double semiMajorAxisOfGravityVectorInMeters,
			double eccentricityOfOrbit, double startAngleOnOrbitInRadians, double endAngleOnOrbitInRadians) {
		assert 0.0 < gravitationalConstantInMeterCubedPerKilogramPerSquareSecond
				&& gravitationalConstantInMeterCubedPerKilogramPerSquareSecond < Double.POSITIVE_INFINITY
				: gravitationalConstantInMeterCubedPerKilogramPerSquareSecond;
		assert 0.0 <= semiMajorAxisOfGravityVectorInMeters
				&& semiMajorAxisOfGravityVectorInMeters < Double.POSITIVE_INFINITY
				: semiMajorAxisOfGravityVectorInMeters;
		// Unlike the elliptic case, e must be at least 1 and the angles only need to be finite and
		// ordered. No 2 PI bound or wrapping applies here.
		assert 1.0 <= eccentricityOfOrbit && eccentricityOfOrbit < Double.POSITIVE_INFINITY : eccentricityOfOrbit;
		assert Double.NEGATIVE_INFINITY < startAngleOnOrbitInRadians
				&& startAngleOnOrbitInRadians <= endAngleOnOrbitInRadians
				&& endAngleOnOrbitInRadians < Double.POSITIVE_INFINITY
				: startAngleOnOrbitInRadians + " : " + endAngleOnOrbitInRadians;

		// Equal angles return zero before any conversion work.
		if (startAngleOnOrbitInRadians == endAngleOnOrbitInRadians) {
			return 0.0;
		}

		double c1;
		// Here e^2 - 1 replaces 1 - e^2, which keeps the square-root argument non-negative for e
		// >= 1; at e = 1, c1 is zero.
		c1 = gravitationalConstantInMeterCubedPerKilogramPerSquareSecond * 3.337950168160855e-17
				* Math.sqrt (gravitationalConstantInMeterCubedPerKilogramPerSquareSecond
						* semiMajorAxisOfGravityVectorInMeters
						* (eccentricityOfOrbit * eccentricityOfOrbit - 1.0));

		// sqrt (a^3 / G)
		double semiLatusRectum;
		semiLatusRectum = Math.sqrt (semiMajorAxisOfGravityVectorInMeters * semiMajorAxisOfGravityVectorInMeters
				* semiMajorAxisOfGravityVectorInMeters
				/ gravitationalConstantInMeterCubedPerKilogramPerSquareSecond);

		double startEccentricAnomaly;
		// The bounds come from Kepler.trueToHyperbolic and then hyperbolicSeries, and the end
		// anomalies are kept for the exact first and last distance values.
		startEccentricAnomaly = Kepler.trueToHyperbolic (startAngleOnOrbitInRadians, eccentricityOfOrbit);

		double cKStart;
		cKStart = Kepler.hyperbolicSeries (startEccentricAnomaly, eccentricityOfOrbit);

		double endEccentricAnomaly;
		endEccentricAnomaly = Kepler.trueToHyperbolic (endAngleOnOrbitInRadians, eccentricityOfOrbit);

		double cKEnd;
		cKEnd = Kepler.hyperbolicSeries (endEccentricAnomaly, eccentricityOfOrbit);

		double changeInAngleWithoutTheConstantTwoPiThousand;
		changeInAngleWithoutTheConstantTwoPiThousand = 0.0;

		long steps;
		// Uses the same step rule as the elliptic loop: truncate sampleCount times the span, then
		// add one.
		steps = (long) (sampleCount * (cKEnd - cKStart)) + 1L;

		double dK;
		dK = (cKEnd - cKStart) / steps;

		double lastAngle;
		lastAngle = startAngleOnOrbitInRadians;

		double lastXCoordinate;
		// With b >= 1, sqrt(b^2 + ...) - 1 is never negative, so each value is non-negative; it is
		// zero only when b = 1 and x + y = 0.
		lastXCoordinate = signedDistanceSum (semiMajorAxisOfGravityVectorInMeters, eccentricityOfOrbit,
				startEccentricAnomaly, startAngleOnOrbitInRadians);

		for (long k = 1L; k < steps; k += 1L) {

			double cK;
			cK = cKStart + k * dK;

			double eccentricAnomaly;
			// Interior samples go through solveHyperbolic and then hyperbolicToTrue to become
			// angles.
			eccentricAnomaly = Kepler.solveHyperbolic (cK, eccentricityOfOrbit);

			double trueAnomaly;
			trueAnomaly = Kepler.hyperbolicToTrue (eccentricAnomaly, eccentricityOfOrbit);

			double xCoordinate;
			xCoordinate = signedDistanceSum (semiMajorAxisOfGravityVectorInMeters, eccentricityOfOrbit,
					eccentricAnomaly, trueAnomaly);

			// Uses the same geometric-mean term as the elliptic loop, with signedDistanceSum as
			// the distance value.
			changeInAngleWithoutTheConstantTwoPiThousand += c1 / powerThreeHalves (lastXCoordinate, xCoordinate)
					* ((trueAnomaly - lastAngle) * semiLatusRectum);

			lastAngle = trueAnomaly;
			lastXCoordinate = xCoordinate;
		}
		// The exact end angle closes the sum, so the angle steps total end minus start.
		changeInAngleWithoutTheConstantTwoPiThousand += c1 / powerThreeHalves (lastXCoordinate,
				signedDistanceSum (semiMajorAxisOfGravityVectorInMeters, eccentricityOfOrbit,
						endEccentricAnomaly, endAngleOnOrbitInRadians))
				* ((endAngleOnOrbitInRadians - lastAngle) * semiLatusRectum);

		return changeInAngleWithoutTheConstantTwoPiThousand;
	}

	/**
	 * Integrates over a hyperbolic arc between two angles, using the distance
	 * form that adds one.
	 */
	final double integrateHyperbola (
			double gravitationalConstantInMeterCubedPerKilogramPerSquareSecond,
			double semiMajorAxisOfGravityVectorInMeters,
			double eccentricityOfOrbit, double startAngleInRadians, double endAngleInRadians) {
		assert 0.0 < gravitationalConstantInMeterCubedPerKilogramPerSquareSecond
				&& gravitationalConstantInMeterCubedPerKilogramPerSquareSecond < Double.POSITIVE_INFINITY
				: gravitationalConstantInMeterCubedPerKilogramPerSquareSecond;
		assert 0.0 <= semiMajorAxisOfGravityVectorInMeters
				&& semiMajorAxisOfGravityVectorInMeters < Double.POSITIVE_INFINITY
				: semiMajorAxisOfGravityVectorInMeters;
		// Applies the same preconditions as integrateHyperbolic.
		assert 1.0 <= eccentricityOfOrbit && eccentricityOfOrbit < Double.POSITIVE_INFINITY : eccentricityOfOrbit;
		assert Double.NEGATIVE_INFINITY < startAngleInRadians
				&& startAngleInRadians <= endAngleInRadians
				&& endAngleInRadians < Double.POSITIVE_INFINITY
				: startAngleInRadians + " : " + endAngleInRadians;

		// Equal angles return zero before any conversion work.
		if (startAngleInRadians == endAngleInRadians) {
			return 0.0;
		}

		double c1;
		c1 = gravitationalConstantInMeterCubedPerKilogramPerSquareSecond * 3.337950168160855e-17
				* Math.sqrt (gravitationalConstantInMeterCubedPerKilogramPerSquareSecond
						* semiMajorAxisOfGravityVectorInMeters
						* (eccentricityOfOrbit * eccentricityOfOrbit - 1.0));

		// sqrt (a^3 / G)
		double semiLatusRectum;
		semiLatusRectum = Math.sqrt (semiMajorAxisOfGravityVectorInMeters * semiMajorAxisOfGravityVectorInMeters
				* semiMajorAxisOfGravityVectorInMeters
				/ gravitationalConstantInMeterCubedPerKilogramPerSquareSecond);

		double startEccentricAnomaly;
		// The bounds come from HyperbolicMath.trueToHyperbolicAnomaly and then meanAnomaly.
		startEccentricAnomaly = HyperbolicMath.trueToHyperbolicAnomaly (startAngleInRadians, eccentricityOfOrbit);

		double cKStart;
		cKStart = HyperbolicMath.meanAnomaly (startEccentricAnomaly, eccentricityOfOrbit);

		double endEccentricAnomaly;
		endEccentricAnomaly = HyperbolicMath.trueToHyperbolicAnomaly (endAngleInRadians, eccentricityOfOrbit);

		double cKEnd;
		cKEnd = HyperbolicMath.meanAnomaly (endEccentricAnomaly, eccentricityOfOrbit);

		double changeInAngleWithoutTheConstantTwoPiThousand;
		changeInAngleWithoutTheConstantTwoPiThousand = 0.0;

		long steps;
		// Uses the same step count rule as the other two integrators.
		steps = (long) (sampleCount * (cKEnd - cKStart)) + 1L;

		double dK;
		dK = (cKEnd - cKStart) / steps;

		double lastAngle;
		lastAngle = startAngleInRadians;

		double lastXCoordinate;
		// signedDistanceDiff adds one inside the bracket, so each value is at least a, and the
		// product in each term stays positive whenever a > 0.
		lastXCoordinate = signedDistanceDiff (semiMajorAxisOfGravityVectorInMeters, eccentricityOfOrbit,
				startEccentricAnomaly, startAngleInRadians);

		for (long k = 1L; k < steps; k += 1L) {

			double cK;
			cK = cKStart + k * dK;

			double eccentricAnomaly;
			// Interior samples go through hyperbolicEccentricAnomaly and then
			// hyperbolicToTrueAnomaly.
			eccentricAnomaly = HyperbolicMath.hyperbolicEccentricAnomaly (cK, eccentricityOfOrbit);

			double trueAnomaly;
			trueAnomaly = HyperbolicMath.hyperbolicToTrueAnomaly (eccentricAnomaly, eccentricityOfOrbit);

			double xCoordinate;
			xCoordinate = signedDistanceDiff (semiMajorAxisOfGravityVectorInMeters, eccentricityOfOrbit,
					eccentricAnomaly, trueAnomaly);

			// Uses the same geometric-mean term as the other integrators, with signedDistanceDiff
			// as the distance value.
			changeInAngleWithoutTheConstantTwoPiThousand += c1 / powerThreeHalves (lastXCoordinate, xCoordinate)
					* ((trueAnomaly - lastAngle) * semiLatusRectum);

			lastAngle = trueAnomaly;
			lastXCoordinate = xCoordinate;
		}
		// The closing term runs to the exact end angle and its anomaly.
		changeInAngleWithoutTheConstantTwoPiThousand += c1 / powerThreeHalves (lastXCoordinate,
				signedDistanceDiff (semiMajorAxisOfGravityVectorInMeters, eccentricityOfOrbit,
						endEccentricAnomaly, endAngleInRadians))
				* ((endAngleInRadians - lastAngle) * semiLatusRectum);

		return changeInAngleWithoutTheConstantTwoPiThousand;
	}

	/**
	 * Returns a * (1 - s), where s = sqrt (e^2 - (x - y)^2) clamped at zero,
	 * negated when |x| exceeds PI / 2.
	 */
	private static double turningRadius (double semiMajorAxisInMeters, double eccentricityOfOtherOrbit,
			double angleOnOtherOrbitRelativeToPeriapsisInRadians, double eccentricAnomalyOfOtherObject) {
		double r0;
		// Clamping r0 at zero keeps Math.sqrt from returning NaN when the squared difference
		// exceeds e^2.
		r0 = eccentricityOfOtherOrbit * eccentricityOfOtherOrbit - (angleOnOtherOrbitRelativeToPeriapsisInRadians
				- eccentricAnomalyOfOtherObject) * (angleOnOtherOrbitRelativeToPeriapsisInRadians - eccentricAnomalyOfOtherObject);
		if (r0 < 0.0) {
			r0 = 0.0;
		}

		double r1;
		r1 = Math.sqrt (r0);
		// The sign flip depends only on the third argument. For example, e = 0.5 and a difference
		// of 0.3 give sqrt(0.25 - 0.09) = 0.4, so the result is 0.6 a when that argument is within
		// PI / 2 and 1.4 a otherwise.
		if (Math.abs (angleOnOtherOrbitRelativeToPeriapsisInRadians) > Math.PI / 2) {
			r1 = -r1;
		}

		return semiMajorAxisInMeters * (1.0 - r1);
	}

	/** Returns a * (sqrt (b^2 + (x + y)^2) - 1) */
	private static double signedDistanceSum (double a, double b, double x, double y) {
		// Since sqrt(b^2 + s^2) >= |b|, the result is non-negative whenever a >= 0 and |b| >= 1.
		return a * (Math.sqrt (b * b + (x + y) * (x + y)) - 1.0);
	}

	/** Returns a * (sqrt (b^2 + (x - y)^2) + 1) */
	private static double signedDistanceDiff (double a, double b, double x, double y) {
		// The result is at least a for a >= 0, because the square root is never negative.
		return a * (Math.sqrt (b * b + (x - y) * (x - y)) + 1.0);
	}

	/** Computes (x * y)^(3/2) as (x * y) * sqrt (x * y) */
	private static double powerThreeHalves (double x, double y) {
		// Negative products make Math.sqrt return NaN, which then propagates into the integrator's
		// running sum.
		double product = x * y;
		return product * Math.sqrt (product);
	}
}
