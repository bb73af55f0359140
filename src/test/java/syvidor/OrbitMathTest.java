package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OrbitMathTest
{
	@Test
	void solveKeplerSatisfiesKeplersEquationOnAnEllipticOrbit()
	{
		for (double e : new double[] {0.0, 0.3, 0.97})
			for (double meanAnomaly : new double[] {-3.0, -0.2, 0.001, 1.5, 3.1})
			{
				double eccentric = EllipticKepler.solveKepler(meanAnomaly, e);
				assertEquals(meanAnomaly, eccentric - e * Math.sin(eccentric), 1e-12);
			}
	}

	@Test
	void hyperbolicKeplerEquationsAreSolved()
	{
		for (double e : new double[] {1.0001, 1.5, 8.0})
			for (double meanAnomaly : new double[] {-40.0, -0.3, 0.0, 0.002, 2.0, 150.0})
			{
				double tolerance = 1e-12 * Math.max(1.0, Math.abs(meanAnomaly));
				// attracting branch (Kepler): e sinh H - H = M
				double h = Kepler.solveHyperbolic(meanAnomaly, e);
				assertEquals(meanAnomaly, e * Math.sinh(h) - h, tolerance);
				// repelling branch (HyperbolicMath): e sinh H + H = M
				h = HyperbolicMath.hyperbolicEccentricAnomaly(meanAnomaly, e);
				assertEquals(meanAnomaly, e * Math.sinh(h) + h, tolerance);
			}
	}

	@Test
	void anomalyConversionsMatchKnownOrbits()
	{
		// Ellipse e = 0.5, E = 90 degrees: cos v = (cos E - e) / (1 - e cos E) = -0.5, so v = 120
		// degrees.
		assertEquals(2 * Math.PI / 3, EllipticKepler.eccentricToTrueAnomaly(Math.PI / 2, 0.5), 1e-12);
		assertEquals(Math.PI / 2, EllipticKepler.trueToEccentricAnomaly(2 * Math.PI / 3, 0.5), 1e-12);
		assertEquals(Math.PI / 2 - 0.5, EllipticKepler.meanFromEccentric(Math.PI / 2, 0.5), 1e-12);

		// Attracting hyperbola e = 2, H = 1: cos v = (e - cosh H) / (e cosh H - 1).
		double e = 2.0;
		double coshH = Math.cosh(1.0);
		double v = Math.acos((e - coshH) / (e * coshH - 1.0));
		assertEquals(v, Kepler.hyperbolicToTrue(1.0, e), 1e-12);
		assertEquals(1.0, Kepler.trueToHyperbolic(v, e), 1e-12);
		assertEquals(e * Math.sinh(1.0) - 1.0, Kepler.hyperbolicSeries(1.0, e), 1e-12);

		// Repelling hyperbola e = 2, H = 1: cos v = (e + cosh H) / (1 + e cosh H).
		v = Math.acos((e + coshH) / (1.0 + e * coshH));
		assertEquals(v, HyperbolicMath.hyperbolicToTrueAnomaly(1.0, e), 1e-12);
		assertEquals(1.0, HyperbolicMath.trueToHyperbolicAnomaly(v, e), 1e-12);
		assertEquals(e * Math.sinh(1.0) + 1.0, HyperbolicMath.meanAnomaly(1.0, e), 1e-12);
	}

	@Test
	void trueAnomalyRangesEndAtTheAsymptotes()
	{
		// e = 2: an attracting hyperbola spans |v| < acos(-1/2) = 120 degrees, a repelling one
		// |v| < acos(1/2) = 60 degrees.
		assertTrue(Kepler.isInsideAsymptote(Math.toRadians(119), 2.0));
		assertFalse(Kepler.isInsideAsymptote(Math.toRadians(121), 2.0));
		assertTrue(HyperbolicMath.isInHyperbolicRange(Math.toRadians(59), 2.0));
		assertFalse(HyperbolicMath.isInHyperbolicRange(Math.toRadians(61), 2.0));
	}

	@Test
	void anglesWrapAcrossZeroAnd360Degrees()
	{
		assertEquals(Math.toRadians(359), MathUtil.wrapPositive(Math.toRadians(-1)), 1e-12);
		assertEquals(Math.toRadians(1), MathUtil.wrapPositive(Math.toRadians(361)), 1e-12);
		assertEquals(Math.toRadians(-1), MathUtil.wrapSymmetric(Math.toRadians(359)), 1e-12);
		assertEquals(Math.toRadians(1), MathUtil.wrapSymmetric(Math.toRadians(-719)), 1e-12);
	}
}
