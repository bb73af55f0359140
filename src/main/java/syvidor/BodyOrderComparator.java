package syvidor;

import java.util.Comparator;

final class BodyOrderComparator implements Comparator {

	public final int compare(Object o1, Object o2) {
		FamilyNode family1 = (FamilyNode)o1;
		FamilyNode family2 = (FamilyNode)o2;
		FamilyNode child1 = family1;
		if ((child1.getInclination() < 1.0) && (family2.getInclination() >= 1.0)) return -1;
		else if ((child1.getInclination() >= 1.0) && (family2.getInclination() < 1.0)) return 1;
		else if (child1.getEccentricity() < family2.getEccentricity()) return -1;
		else if (child1.getEccentricity() > family2.getEccentricity()) return 1;
		return 0;
	}

}
