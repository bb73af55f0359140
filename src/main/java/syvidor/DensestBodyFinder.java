package syvidor;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the body in the densest region by repeatedly dividing a cube into 21 overlapping sub-cubes and keeping the
 * heaviest one.
 */
public class DensestBodyFinder
{
	private OctreeCell[] nodes;
	/**
	 * Working list of candidate bodies.
	 */
	private List bodies;

	public DensestBodyFinder()
	{
		int i;
		// 8 corner cubes + 3 groups of 4 offset cubes + 1 center cube = 21
		this.nodes = new OctreeCell[21];
		i = this.nodes.length;
		while (--i >= 0) this.nodes[i] = new OctreeCell();
		this.bodies = new ArrayList();
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public String toString()
	{
		return this.getClass().getName();
	}

	public final FamilyNode solve(FamilySet families)
	{
		if (families.isEmpty()) return null;
		// Find minimum and maximum values
		double xMin = Double.POSITIVE_INFINITY;
		double xMax = Double.NEGATIVE_INFINITY;
		double yMin = Double.POSITIVE_INFINITY;
		double yMax = Double.NEGATIVE_INFINITY;
		double zMin = Double.POSITIVE_INFINITY;
		double zMax = Double.NEGATIVE_INFINITY;
		int i = families.familyCount();
		while (--i >= 0) {
			Position r;
			double x, y, z;
			r = families.getFamily(i).getProperties().getLocation();
			if (xMin > (x = r.getX())) xMin = x;
			if (xMax < x) xMax = x;
			if (yMin > (y = r.getY())) yMin = y;
			if (yMax < y) yMax = y;
			if (zMin > (z = r.getZ())) zMin = z;
			if (zMax < z) zMax = z;
		}
		// Extent along each axis
		double xExtent = xMax - xMin;
		double yExtent = yMax - yMin;
		double zExtent = zMax - zMin;
		// Use the largest extent for all axes, so the root is a cube centered on the bounds
		double maxExtent = MathUtil.max(xExtent, yExtent, zExtent);
		this.nodes[0].reset(xMin - (0.5 * (maxExtent - xExtent)), yMin - (0.5 * (maxExtent - yExtent)), zMin - (0.5 * (maxExtent - zExtent)), maxExtent);
		
		// Local family extraction
		this.bodies.clear();
		i = families.familyCount();
		while (--i >= 0) this.bodies.add(families.getFamily(i));
		// Cull space
		OctreeCell parent = this.nodes[0];
		// Subdivides the chosen node and culls bodies outside it until one body dominates
		while (true) {
			double parentSize = parent.getSize();
			// Bisect parent
			double size = (parentSize + Math.ulp(parentSize)) * 0.5;
			double quarter = size * 0.5;
			double xCornerMin = parent.getCornerX();
			double xCornerQua = xCornerMin + quarter;
			double xCornerMax = xCornerMin + size;
			double yCornerMin = parent.getCornerY();
			double yCornerQua = yCornerMin + quarter;
			double yCornerMax = yCornerMin + size;
			double zCornerMin = parent.getCornerZ();
			double zCornerQua = zCornerMin + quarter;
			double zCornerMax = zCornerMin + size;
			nodes[0].reset(xCornerMin, yCornerMin, zCornerMin, size); nodes[1].reset(xCornerMin, yCornerMin, zCornerMax, size);
			nodes[2].reset(xCornerMin, yCornerMax, zCornerMin, size); nodes[3].reset(xCornerMin, yCornerMax, zCornerMax, size);
			nodes[4].reset(xCornerMax, yCornerMin, zCornerMin, size); nodes[5].reset(xCornerMax, yCornerMin, zCornerMax, size);
			nodes[6].reset(xCornerMax, yCornerMax, zCornerMin, size); nodes[7].reset(xCornerMax, yCornerMax, zCornerMax, size);
			nodes[8].reset(xCornerQua, yCornerMin, zCornerMin, size); nodes[9].reset(xCornerQua, yCornerMin, zCornerMax, size);
			nodes[10].reset(xCornerQua, yCornerMax, zCornerMin, size); nodes[11].reset(xCornerQua, yCornerMax, zCornerMax, size);
			nodes[12].reset(xCornerMin, yCornerQua, zCornerMin, size); nodes[13].reset(xCornerMin, yCornerQua, zCornerMax, size);
			nodes[14].reset(xCornerMax, yCornerQua, zCornerMin, size); nodes[15].reset(xCornerMax, yCornerQua, zCornerMax, size);
			nodes[16].reset(xCornerMin, yCornerMin, zCornerQua, size); nodes[17].reset(xCornerMin, yCornerMax, zCornerQua, size);
			nodes[18].reset(xCornerMax, yCornerMin, zCornerQua, size); nodes[19].reset(xCornerMax, yCornerMax, zCornerQua, size);
			// Center
			nodes[20].reset(xCornerQua, yCornerQua, zCornerQua, size);
			// Assign
			assert allContained(bodies);
			i = bodies.size();
			while (--i >= 0) {
				CelestialBody p = ((FamilyNode)bodies.get(i)).getProperties();
				// Multi-level
				if (!(nodes[0].tryAdd(p) || nodes[1].tryAdd(p) || nodes[2].tryAdd(p) || nodes[3].tryAdd(p)
					|| nodes[4].tryAdd(p) || nodes[5].tryAdd(p) || nodes[6].tryAdd(p) || nodes[7].tryAdd(p))) {
				}
				if (!(nodes[8].tryAdd(p) || nodes[9].tryAdd(p) || nodes[10].tryAdd(p) || nodes[11].tryAdd(p))) {
				}
				if (!(nodes[12].tryAdd(p) || nodes[13].tryAdd(p) || nodes[14].tryAdd(p) || nodes[15].tryAdd(p))) {
				}
				if (!(nodes[16].tryAdd(p) || nodes[17].tryAdd(p) || nodes[18].tryAdd(p) || nodes[19].tryAdd(p))) {
				}
				nodes[20].tryAdd(p);
			}
			// Finds the most dense
			parent = nodes[20];
			i = nodes.length - 1;
			while (--i >= 0) if (parent.compareMass(nodes[i]) < 0) parent = nodes[i];
			// If the heaviest particle holds at least half of the node's mass, or the node can no longer shrink, return its body
			if (parent.getBestParticle().getMass() >= 0.5 * parent.getMass() || size >= parentSize) {
				CelestialBody p = parent.getBestParticle();
				i = bodies.size();
				while (--i >= 0) if (p == ((FamilyNode)bodies.get(i)).getProperties()) return (FamilyNode)bodies.get(i);
			}
			// Removes all elements not inside parent
			i = bodies.size();
			while (--i >= 0) if (!parent.contains(((FamilyNode)bodies.get(i)).getProperties())) bodies.remove(i);
		}
	}

	/**
	 * Checks that every body lies inside at least one of the nodes.
	 */
	private boolean allContained(List bodies)
	{
		int i = bodies.size();
		while (--i >= 0) {
			CelestialBody p = ((FamilyNode)bodies.get(i)).getProperties();
			boolean found = false;
			int j = this.nodes.length;
			while (--j >= 0) {
				if (this.nodes[j].contains(p)) {
					found = true;
					break;
				}
			}
			if (!found) return false;
		}
		return true;
	}
}
