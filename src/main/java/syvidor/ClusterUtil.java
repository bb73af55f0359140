/*
 * Static helpers over cluster member lists: building a collision model by reflection, picking the
 * dominant body, finding the subcluster that holds a body, and estimating a period. The candidate
 * searches walk members through a ClusterCursor, and estimatePeriod calls findBestCandidate with a
 * ListCursor to choose its central body. A bound, low-eccentricity companion gives a two-body
 * period; otherwise the period comes from the mass-weighted spread of all members.
 */
package syvidor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Provides static methods for creating collision models, picking the dominant
 * body of a {@link Cluster Cluster} and estimating its orbital period.
 * 
 * @see Cluster
 */
public final class ClusterUtil
{
	/**
	 * Not used, as this class contains only static utility methods.
	 */
	private ClusterUtil()
	{
		// not used
	}
	
	public static final CollisionModel create(final Class stateClass)
	{
		// Builds the model for cluster index zero.
		return createIndexed(stateClass, 0);
	}
	
	public static final CollisionModel createIndexed(final Class stateClass, final int clusterIndex)
	{
		try
		{
			// Needs a public constructor taking one int. Each reflective failure is printed and
			// then reported as an IllegalArgumentException naming the class.
			final Constructor constructor = stateClass.getConstructor(new Class[] {Integer.TYPE});
			return (CollisionModel) constructor.newInstance(new Object[] {Integer.valueOf(clusterIndex)});
		}
		catch (NoSuchMethodException  nsme) { nsme.printStackTrace(); } // fall through to throw
		catch (InstantiationException ie  ) {   ie.printStackTrace(); }
		catch (IllegalAccessException iae ) {  iae.printStackTrace(); }
		catch (InvocationTargetException e) {    e.printStackTrace(); }
		throw new IllegalArgumentException(stateClass.toString());
	}
	
	
	//
	//
	//
	
	public final static PointMass findCandidateWithin(final Cluster subject, final ClusterCursor cursor, final double maxSize)
	{
		double m;
		double m1 = 0, m2 = 0, m3 = 0;		// first, second, third highest values
		PointMass best = null, s;
		
		// process while within threshold
		for (s = cursor.first(subject); s != null; s = cursor.next())
		{
			if ((m = s.mass) > m1)
			{
				// if largest so far, then move others down
				m3 = m2; m2 = m1; m1 = m;
				best = s;
			}
			else if (m > m2) { m3 = m2; m2 = m; }
			else if (m > m3) m3 = m;
			
			// Gives up once the second and third heaviest together exceed maxSize; masses 10, 3, 2
			// with maxSize 4 return null at the third body, since 3 + 2 > 4.
			if (m2 + m3 > maxSize) return null;
		}
		
		return best;
	}
	
	public final static PointMass findBestCandidate(final Cluster subject, final ClusterCursor cursor)
	{
		// big, best and third hold the three heaviest bodies seen. With three or more, big is kept
		// only when m1² ≥ 64·m2·m3; 100, 10, 10 gives 10000 ≥ 6400, otherwise null is returned.
		PointMass big = null, best = null, third = null, s;
		double m, m1, m2, m3;
		double threshold;
		
		m1 = m2 = m3 = 0;
		// Any body heavier than this fraction of the cluster's total mass is returned at once.
		threshold = 0.8888888888888888 * subject.mass;
		
		for (s = cursor.first(subject); s != null; s = cursor.next())
		{
			// a body holding most of the mass is the one
			if ((m = s.mass) > threshold) return s;
			if (m > m1)
			{ // if largest so far, then move others down
				third = best; m3 = m2;
				best = big; m2 = m1;
				big = s; m1 = m;
			}
			else if (m > m2)
			{
				third = best; m3 = m2;
				best = s; m2 = m;
			}
			else if (m > m3)
			{
				third = s; m3 = m;
			}
		}
		
		// if only one plausible, then it's the one
		if (best == null) return big;
		
		// with only two, the heavier one
		if (third == null)
		{
			if (big.mass >= best.mass) return big;
			return best;
		}
		
		// if dominant enough then keep the largest
		if (m1 * m1 >= m2 * 64 * m3) return big;
		
		// signal that subcluster search is necessary
		return null;
	}
	
	public final static Cluster findParentCluster(final Cluster root, final PointMass searchFor)
	{
		PointMass member;
		Cluster subc;
		for (member = root.head.next; member != null; member = member.next)
		{
			// Stops at the first plain body, so only subclusters gathered at the front are
			// searched, and only their direct members are compared.
			if (!member.active) break;
			subc = (Cluster) member;
			for (PointMass other = subc.head.next; other != null; other = other.next)
			{
				if (other == searchFor) return subc;
			}
		}
		return null;
	}
	
	public final static double estimatePeriod(final Cluster contents, final double scale)
	{
		assert (!contents.hasSubclusters() && contents.size > 1) : contents;
		PointMass a, b = null;
		if ((a = findBestCandidate(contents, new ListCursor())) != null)
		{
			double maxStd, bMassTotal = 0;
			for (PointMass other = contents.head.next; other != null; other = other.next) if (other != a)
			{
				// b becomes the heaviest body other than a, and bMassTotal the mass of all bodies
				// except a.
				if (b == null || b.mass < other.mass) b = other;
				bMassTotal += other.mass;
			}
			assert b != null;
			// The orbit path runs only when b outweighs a sixth of that total; companions lighter
			// than a sixth of b are then skipped.
			if (b.mass > bMassTotal * (1 / 6.))
			{
				maxStd = (1 / 6.) * b.mass;
				PointMass other;
				double am, tm;
				PointMass shortest = null, s1 = null, s2 = null;
				double dx, dy, dz, dus, dis, dxd, dyd, dzd, ddo, dpd;
				double shortDis = Double.POSITIVE_INFINITY;
				double h1 = Double.POSITIVE_INFINITY, h2 = Double.POSITIVE_INFINITY, range;
				double std2, str2;
				am = a.mass;
				double ax = a.x, ay = a.y, az = a.z, adx = a.vx, ady = a.vy, adz = a.vz;
				for (other = contents.head.next; other != null; other = other.next) if (other != a)
				{
					dx = other.x - ax; dy = other.y - ay; dz = other.z - az;
					dus = dx * dx + dy * dy + dz * dz;
					if (shortDis > dus) { shortest = other; shortDis = dus; }
					if (other.mass >= maxStd)
					{
						tm = am + other.mass;
						dis = Math.sqrt(dus);
						dxd = other.vx - adx; dyd = other.vy - ady; dzd = other.vz - adz;
						ddo = dxd * dxd + dyd * dyd + dzd * dzd;
						// range is dis·v² − 2·(combined mass), negative exactly when the relative
						// motion is bound, with combined mass as the gravitational parameter.
						range = dis * ddo - (tm + tm);
						// only bound pairs
						if (range < 0)
						{
							dpd = dx * dxd + dy * dyd + dz * dzd;
							// std2 is 1 + 2E·h²/μ² with h² = |r|²|v|² − (r·v)², the squared
							// eccentricity; only eccentricities below one half pass.
							std2 = (dus * ddo - dpd * dpd) * range / (tm * tm * dis) + 1;
							if (std2 < 0.25)
							{
								// str2 starts as the semi-major axis and, for nonzero
								// eccentricity, is scaled by (1 − e) to the periapsis distance.
								str2 = -tm * dis / range;
								if (std2 > 0) str2 *= 1 - Math.sqrt(std2);
								// keep the two smallest values
								if (h1 > str2)
								{
									h2 = h1; s2 = s1;
									h1 = str2; s1 = other;
								}
								else if (h2 > str2)
								{
									h2 = str2; s2 = other;
								}
							}
						}
					}
				}
				double period;
				// A smallest value belonging to the nearest body is passed over for the runner-up;
				// without one, the spread estimate below is used.
				if (s1 == null) { b = null; period = Double.NaN; }
				else if (s1 == shortest) { b = s2; period = h2; }
				else { b = s1; period = h1; }
				if (b != null)
				{
					return (2 * Math.PI * Math.sqrt(period * period * period / (am + b.mass)) / (scale * 4.8));
				}
			}
		}
		double tm = 0;
		double cx = 0, cy = 0, cz = 0;
		for (PointMass other = contents.head.next; other != null; other = other.next)
		{
			tm += other.mass;
			cx += other.mass * other.x;
			cy += other.mass * other.y;
			cz += other.mass * other.z;
		}
		assert tm > 0;
		// tm now holds the reciprocal of total mass, so the result is 2π√(r³/M)/scale, with r the
		// root-mean-square distance from the center of mass.
		tm = 1 / tm;
		cx *= tm; cy *= tm; cz *= tm;
		double sum2 = 0.0;
		for (PointMass other = contents.head.next; other != null; other = other.next)
		{
			double dx = other.x - cx, dy = other.y - cy, dz = other.z - cz;
			sum2 += dx * dx + dy * dy + dz * dz;
		}
		double radius = Math.sqrt(sum2 / contents.size);
		return (2 * Math.PI * Math.sqrt(radius * radius * radius * tm) / scale);
	}
	
	static
	{
		new Stopwatch();
	}
	
}
