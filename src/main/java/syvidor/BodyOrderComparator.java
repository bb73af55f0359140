/*
 * Orders bodies so that bound orbits (eccentricity below 1) come before unbound ones, then by
 * ascending semi-major axis. Equal keys compare as 0.
 */
package syvidor;

import java.util.Comparator;

final class BodyOrderComparator implements Comparator {

	public final int compare(Object o1, Object o2) {
		Body family1 = (Body)o1;
		Body family2 = (Body)o2;
		// Eccentricity decides first, so e=0.5 sorts before e=1.2 regardless of their axes.
		if ((family1.orbit.eccentricity < 1.0) && (family2.orbit.eccentricity >= 1.0)) return -1;
		else if ((family1.orbit.eccentricity >= 1.0) && (family2.orbit.eccentricity < 1.0)) return 1;
		else if (family1.orbit.semiMajorAxis < family2.orbit.semiMajorAxis) return -1;
		else if (family1.orbit.semiMajorAxis > family2.orbit.semiMajorAxis) return 1;
		return 0;
	}

}
