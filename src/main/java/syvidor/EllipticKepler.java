/*
 * Converts between true, eccentric and mean anomaly of an elliptic orbit, with angles in radians
 * in [-π, π] and eccentricity in [0, 1). meanFromEccentric evaluates E - e sin E as a power
 * series. solveKepler inverts it from a cubic starting estimate and one high-order correction,
 * using the series helpers where direct differences cancel.
 */
package syvidor;

public final class EllipticKepler {
    /**
     * Read at class load, so the range checks run only when assertions are enabled for this class.
     */
    private static boolean assertionsDisabled = !EllipticKepler.class
            .desiredAssertionStatus();

    private EllipticKepler() {}

    public static final double trueToEccentricAnomaly(double angle1,
            double eccentricity) {
        double eccentricityPlus;
        if (!assertionsDisabled
                && !(-Math.PI <= angle1 && angle1 <= Math.PI)) {
            throw new AssertionError(angle1);
        }
        if (!assertionsDisabled
                && !(0.0 <= eccentricity
                        && eccentricity < 1.0)) {
            throw new AssertionError(eccentricity);
        }
        // eccentricity now holds 1 - e, and tan(E/2) = sqrt((1 - e)/(1 + e)) tan(ν/2), so e = 0.6
        // and ν = π/2 give 2 atan(0.5) ≈ 0.9273.
        eccentricityPlus = 1. + eccentricity;
        eccentricity = 1. - eccentricity;
        return 2. * Math.atan(Math.sqrt(eccentricity / eccentricityPlus)
                * Math.tan(angle1 * 0.5));
    }

    public static final double eccentricToTrueAnomaly(double angle1,
            double eccentricity) {
        double eccentricityPlus;
        if (!assertionsDisabled
                && !(-Math.PI <= angle1 && angle1 <= Math.PI)) {
            throw new AssertionError(angle1);
        }
        if (!assertionsDisabled
                && !(0.0 <= eccentricity && eccentricity < 1.0)) {
            throw new AssertionError(eccentricity);
        }
        eccentricityPlus = eccentricity + 1.;
        eccentricity = 1. - eccentricity;
        // Inverse ratio: e = 0.6 and E ≈ 0.9273 give 2 · 0.5, so the result is 2 atan(1) = π/2.
        return 2. * Math.atan(Math.sqrt(eccentricityPlus / eccentricity)
                * Math.tan(angle1 * 0.5));
    }

    public static final double meanFromEccentric(double n, double e) {
        double eccentricAnomaly = n;
        double x;
        double x1;
        double x2;
        if (!assertionsDisabled
                && !(-Math.PI <= eccentricAnomaly && eccentricAnomaly <= Math.PI)) {
            throw new AssertionError(eccentricAnomaly);
        }
        if (!assertionsDisabled && !(0.0 <= e && e < 1.0)) {
            throw new AssertionError(e);
        }
        /* power series of E - e * sin(E), summed until a term no longer changes the sum */
        n = -n * n;
        // From here n holds -E², the ratio between successive sine terms, and x1 starts as the
        // term e E³/6.
        x1 = -e * eccentricAnomaly * (n * 0.16666666666666666);
        x = (1. - e) * eccentricAnomaly + x1;
        x1 *= n * 0.05;
        x += x1;
        x1 *= n * 0.023809523809523808;
        x += x1;
        x1 *= n * 0.013888888888888888;
        x += x1;
        x1 *= n * 0.00909090909090909;
        x += x1;
        x1 *= n * 0.00641025641025641;
        x += x1;
        x1 *= n * 0.004761904761904762;
        double[] factors = {0.003676470588235294, 0.0029239766081871343,
                0.002380952380952381, 0.001976284584980237,
                0.0016666666666666668, 0.0014245014245014246,
                0.0012315270935960591, 0.001075268817204301,
                0.000946969696969697, 0.0008403361344537816,
                0.0007507507507507507, 0.0006747638326585695};
        x2 = x + x1;
        int k = 0;
        while (x != x2 && k < factors.length) {
            x1 *= n * factors[k++];
            x = x2;
            x2 = x + x1;
        }
        // If the table ran out, divisors go on from 40·41; the do-while compares x2 read before
        // the addition with x2 after it, so it stops once a term no longer changes the sum.
        if (x != x2) {
            int c = 39;
            do {
                c++;
                x1 *= n / (c++ * c);
            } while (x2 != (x2 += x1));
        }
        double x9 = x2;
        // E - e sin E lies within [-π, π] for such E, so the clamp only trims rounding; E = π/2
        // and e = 0.5 give ≈ 1.0708.
        if (x9 < -Math.PI) {
            x9 = -Math.PI;
        } else if (x9 > Math.PI) {
            x9 = Math.PI;
        }
        return x9;
    }

    public static final double solveKepler(double meanAnomaly, double eccentricity) {
        if (!assertionsDisabled
                && !(-Math.PI <= meanAnomaly && meanAnomaly <= Math.PI)) {
            throw new AssertionError(meanAnomaly);
        }
        if (!assertionsDisabled
                && !(0.0 <= eccentricity && eccentricity < 1.0)) {
            throw new AssertionError(eccentricity);
        }

        // E(-M) = -E(M), so the solve works on |M| and restores the sign at the end.
        boolean negated;
        if (negated = meanAnomaly < 0.0) {
            meanAnomaly = -meanAnomaly;
        }
        // w = v - b/v with v³ = s + sqrt(s² + b³) is the real root of (4e + 1/2)w³ + 3(1 - e)w =
        // M.
        double spread = 1. / (eccentricity * 4. + 0.5);
        double b = (1. - eccentricity) * spread;
        double s = meanAnomaly * 0.5 * spread;
        double v;
        // At M = 0, v is sqrt(b) and w comes out 0 or just below, so 0 is returned.
        if ((v = Math.cbrt(s + Math.sqrt(s * s + b * b * b))) == 0.0) {
            return 0.0;
        }
        double w;
        if ((w = v - b / v) <= 0.0) {
            return 0.0;
        }
        double ww = w * w;
        double w3 = w - ww * 0.078 * ww * w / (1. + eccentricity);
        double baseAngle = meanAnomaly + eccentricity * w3 * (3. - 4. * w3
                * w3);
        double sInit, cInit;
        // One of e sin E0 and e cos E0 comes from a trig call and the other from sqrt(e² - x²),
        // with cos positive below π/4, sin positive up to 3π/4 and cos negative beyond.
        if (baseAngle < Math.PI * 0.25) {
            sInit = eccentricity * Math.sin(baseAngle);
            cInit = Math.sqrt(eccentricity * eccentricity - sInit * sInit);
        } else if (baseAngle < 2.356194490192345) {
            cInit = eccentricity * Math.cos(baseAngle);
            sInit = Math.sqrt(eccentricity * eccentricity - cInit * cInit);
        } else {
            sInit = eccentricity * Math.sin(baseAngle);
            cInit = -Math.sqrt(eccentricity * eccentricity - sInit * sInit);
        }
        // Residual M - (E0 - e sin E0) and derivative 1 - e cos E0 of Kepler's equation at E0.
        double ee1 = meanAnomaly - baseAngle + sInit;
        double denom1 = 1. - cInit;
        // Below 0.2 both are differences of close numbers, so they are recomputed from the series.
        if (denom1 < 0.2) {
            ee1 = meanAnomaly - eccentricSeriesSin(baseAngle, eccentricity);
            denom1 = eccentricSeriesCos(baseAngle, eccentricity);
        }
        // Each δ solves ee1 = δ(denom1 + δ/2·s + δ²/6·c - δ³/24·s - δ⁴/120·c), with s, c = sInit,
        // cInit: the Taylor expansion about E0. Each step feeds back the previous δ and adds one
        // more term, starting from the Newton step ee1/denom1. For e = 0.5 and M ≈ 1.0708 the
        // result is ≈ π/2.
        double deltaE1 = ee1 / (denom1 + ee1 / denom1 * 0.5 * sInit);
        double deltaE2 = ee1 / (denom1 + deltaE1 * 0.5 * (sInit + deltaE1
                * 0.3333333333333333 * cInit));
        double deltaE3 = ee1 / (denom1 + deltaE2 * 0.5 * (sInit + deltaE2
                * 0.3333333333333333 * (cInit - deltaE2 * 0.25 * sInit)));
        double finalE = baseAngle + ee1 / (denom1 + deltaE3 * 0.5 *
                (sInit + deltaE3
                        * 0.3333333333333333 * (cInit - deltaE3 * 0.25 * (sInit
                                + deltaE3 * 0.2 * cInit))));
        if (negated) {
            return -finalE;
        } else {
            return finalE;
        }
    }

    /**
     * E - e sin E without the clamp; c++ * c gives divisors 2·3, 4·5 and so on.
     */
    private static double eccentricSeriesSin(double eccentricAnomaly,
            double e) {
        double x;
        double n;
        double x1;
        if (!assertionsDisabled
                && !(-Math.PI <= eccentricAnomaly && eccentricAnomaly <= Math.PI)) {
            throw new AssertionError(eccentricAnomaly);
        }
        if (!assertionsDisabled && !(0.0 <= e && e < 1.0)) {
            throw new AssertionError(e);
        }
        x = (1. - e) * eccentricAnomaly;
        n = -eccentricAnomaly * eccentricAnomaly;
        x1 = -e * eccentricAnomaly;
        int c = 1;
        do {
            c++;
            x1 *= n / (c++ * c);
        } while (x != (x += x1));
        return x;
    }

    /**
     * 1 - e cos E as 1 - e + eE²/2 - ..., with divisors 1·2, 3·4 and so on, summed until a term no
     * longer changes the result.
     */
    private static double eccentricSeriesCos(double angle1,
            double eccentricity) {
        double n;
        double x;
        double x1;
        if (!assertionsDisabled
                && !(-Math.PI <= angle1 && angle1 <= Math.PI)) {
            throw new AssertionError(angle1);
        }
        if (!assertionsDisabled
                && !(0.0 <= eccentricity && eccentricity < 1.0)) {
            throw new AssertionError(eccentricity);
        }
        x = 1. - eccentricity;
        n = -angle1 * angle1;
        x1 = -eccentricity;
        int c = 0;
        do {
            c++;
            x1 *= n / (c++ * c);
        } while (x != (x += x1));
        return x;
    }
}
