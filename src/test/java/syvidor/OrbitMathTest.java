package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class OrbitMathTest
{
	@Test
	void solveKeplerSatisfiesKeplersEquationOnAnEllipticOrbit()
	{
		for (double e : new double[] {0.0, 0.3, 0.97})
			for (double meanAnomaly : new double[] {-3.0, -0.2, 0.001, 1.5, 3.1})
			{
				double eccentric = Kepler2.solveKepler(meanAnomaly, e);
				assertEquals(meanAnomaly, eccentric - e * Math.sin(eccentric), 1e-12);
			}
	}
}
