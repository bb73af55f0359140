package syvidor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * An orbit model that uses a cubic interpolating Hermite spline with tangency 
 * constraints to compute the trajectory of an object given waypoints.
 */
public final class HermiteTrajectory implements OrbitModel
	{	
	/** 
	 * Each waypoint is a sample point to interpolate, which has a position 
	 * vector and may have a velocity vector as well.
	 */
	ArrayList waypoints = new ArrayList();
	
	/**
	 * The number of samples in the list that are in use.
	 */
	int waypointCount;
	
	/**
	 * Whether the samples in use have been sorted by time. The samples are 
	 * sorted the first time a time is requested.
	 */
	boolean sorted;
	
	/**
	 * The time of the last segment lookup, so that the segment is only 
	 * recomputed when the time changes.
	 */
	private double lastTime;
	
	/**
	 * In the cubic Hermite equation {@code p(t) = h00*p0 + h10*m0 + 
	 * h11*m1 + h01*p1}, this is the parameter {@code t}.
	 */
	private double segmentParam;

	/**
	 * When computing the initial end tangent for a segment, we may need to 
	 * refer to the previous "end" point separately from the "start" point.
	 */
	private MutableVector tangentStartPoint = new Vector3d();
	
	/**
	 * When computing the params for a segment, the start point for the segment.
	 */
	private MutableVector segmentStart = new Vector3d();
	
	/**
	 * A temporary to store intermediates for computing tangents.
	 */
	private MutableVector scratch = new Vector3d();
	
	/**
	 * When computing the params for a segment, the end point for the segment.
	 */
	private MutableVector segmentEnd = new Vector3d();
	
	/**
	 * See {@link #tangentStartPoint}.
	 */
	private MutableVector tangentEndPoint = new Vector3d();
	
	/**
	 * In the cubic Hermite equation {@code p(t) = h00*p0 + h10*m0 + 
	 * h11*m1 + h01*p1}, this is the point {@code m0}.
	 */
	private Vector3 startTangent = new DoubleVector3();
	
	/**
	 * In the cubic Hermite equation {@code p(t) = h00*p0 + h10*m0 + 
	 * h11*m1 + h01*p1}, this is the point {@code m1}.
	 */
	private Vector3 endTangent = new DoubleVector3();
	
	/**
	 * Temporary for tangent scaling.
	 */
	private Vector3 tangentScratch = new DoubleVector3();
	
	/**
	 * The frame into which segment points and tangents are transformed.
	 */
	private RigidTransform frame;

	//////////////////////////////////////////////////////////////////////////////////
	//                                CONSTRUCTION                                  //
	//////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a trajectory in the given frame.
	 */
	public HermiteTrajectory(RigidTransform frame)
		{
		this.frame = frame;
		}
	
	/**
	 * Appends a waypoint at the given time and position with no velocity, so its tangents come
	 * from the neighbouring waypoints. Sample objects past waypointCount are reused.
	 */
	public final void addWaypoint(double time, MutableVector position)
		{
		TrajectorySample sample;
		if (this.waypointCount < this.waypoints.size())
			{
			sample = (TrajectorySample)this.waypoints.get(this.waypointCount);
			}
		else
			{
			sample = new TrajectorySample();
			this.waypoints.add(sample);
			}
		sample.time = time;
		sample.position.assign(position);
		sample.velocity.setZero();
		this.waypointCount++;
		this.sorted = false;
		this.lastTime = Double.NaN;
		}
	
	@Override
	protected final void finalize() throws Throwable
		{
		super.finalize();
		}

	//////////////////////////////////////////////////////////////////////////////////
	//                                    QUERY                                     //
	//////////////////////////////////////////////////////////////////////////////////
	
	/** {@inheritDoc} */
	@Override
	public final String toString()
		{
		StringBuilder builder = new StringBuilder(this.getClass().getName());
		
		Iterator samples = this.waypoints.iterator();
		
		while (samples.hasNext())
			{
			TrajectorySample previous = 
				(TrajectorySample)samples.next();
			
			builder.append(" : ");
			builder.append(previous.time);
			}
		
		return builder.toString();
		}
	
	/** {@inheritDoc} */
	@Override
	public final boolean isValid()
		{
		return false;
		}
	
	/**
	 * Computes the position at the given fraction of the time range.
	 */
	@Override
	public final MutableVector positionAt(double argument, MutableVector buffer)
		{
		this.updateSegment(argument);
		
		double u = this.segmentParam;
		// For example, u = 0.5 gives h00 0.5, h10 0.125, h11 -0.125 and h01 0.5.
		double u0 = u * u;
		double u1 = u * u0;
		
		double h00 = 1.0 - (3.0 * u0) + (2.0 * u1);
		double h10 = u - (2.0 * u0) + (u1);
		double h11 = u1 - u0;
		// h01 is 3u² - 2u³, written as 1 - h00 because the two always sum to one.
		double h01 = 1.0 - h00;
		
		buffer.set(
				h00 * this.segmentStart.getX() + h10 * this.startTangent.getX() + 
					h11 * this.endTangent.getX() + h01 * this.segmentEnd.getX(),
				h00 * this.segmentStart.getY() + h10 * this.startTangent.getY() + 
					h11 * this.endTangent.getY() + h01 * this.segmentEnd.getY(),
				h00 * this.segmentStart.getZ() + h10 * this.startTangent.getZ() + 
					h11 * this.endTangent.getZ() + h01 * this.segmentEnd.getZ());

		return buffer;
		}

	/**
	 * Computes the derivative of the position at the given fraction of the 
	 * time range.
	 */
	@Override
	public final Vector3 velocityAt(double argument, Vector3 buffer)
		{
		this.updateSegment(argument);
		
		// The result is the derivative with respect to the segment parameter u, not time. Divide
		// by the segment's time span for a rate per unit time.
		double u = this.segmentParam;
		double u0 = u * u;
		
		double dh00 = 6.0 * (u0 - u);
		double dh10 = 1.0 - (4.0 * u) + (3.0 * u0);
		double dh11 = (3.0 * u0) - (2.0 * u);
		double dh01 = -dh00;
		
		buffer.set(
			dh00 * this.segmentStart.getX() + dh10 * this.startTangent.getX() + 
				dh11 * this.endTangent.getX() + dh01 * this.segmentEnd.getX(),
			dh00 * this.segmentStart.getY() + dh10 * this.startTangent.getY() + 
				dh11 * this.endTangent.getY() + dh01 * this.segmentEnd.getY(),
			dh00 * this.segmentStart.getZ() + dh10 * this.startTangent.getZ() + 
				dh11 * this.endTangent.getZ() + dh01 * this.segmentEnd.getZ());
		
		return buffer;
		}

	//////////////////////////////////////////////////////////////////////////////////
	//                                    EDIT                                      //
	//////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Gets the argument of the sample at the sample index given a list 
	 * sorted by timestamp.
	 */
	public final double getTime(int index)
		{
		if (!this.sorted)
			{
			// The sort runs once, in place, over the in-use prefix only. Code that adds or changes
			// samples must clear sorted to get a re-sort.
			Collections.sort(this.waypoints.subList(0, this.waypointCount));
			this.sorted = true;
			}
		
		return ((TrajectorySample)this.waypoints.get(index)).time;
		}
	
	/**
	 * Gets the argument of the first sample.
	 */
	public final double getStartTime()
		{
		if (this.waypointCount <= 0)
			{
			return Double.NaN;
			}
		
		else
			{
			return this.getTime(0);
			}
		}

	/**
	 * Gets the argument of the last sample.
	 */
	public final double getEndTime()
		{
		if (this.waypointCount <= 0)
			{
			return Double.NaN;
			}
			
		else
			{
			return this.getTime(this.waypointCount - 1);
			}
		}	
	
	/**
	 * Computes which samples the given argument uses to compute coefficients, and 
	 * changes the cached values used by the position method. Afterward the fields 
	 * {@link #segmentParam}, {@link #segmentStart}, {@link #segmentEnd}, 
	 * {@link #startTangent} and {@link #endTangent} are filled with the 
	 * correct values for this argument. 
	 */
	private void updateSegment(double argument)
		{
		if ((argument < 0.0) || (argument > 1.0))
			{
			// Only fractions in [0, 1] are accepted. With start 10 and end 30, 0.25 maps to time
			// 15.
			throw new IllegalArgumentException(String.valueOf(argument));
			}
		
		double start = this.getStartTime();
		double end = this.getEndTime();
		double time = start + ((end - start) * argument);
		
		// The cached fields are already transformed into frame, so the early return reuses them as
		// they are. The cache is keyed on time alone.
		if (this.lastTime == time)
			{
			return;
			}
		
		else
			{
			this.lastTime = time;
			}

		int before = 0;
		int after = this.waypointCount - 1;
		
		// The sample at before is never later than time, and the loop ends with after == before +
		// 1. The last sample is never compared, so the end time selects the last segment with u =
		// 1.
		while ((before + 1) < after)
			{
			int index = (before + after) >>> 1;

			if (((TrajectorySample)this.waypoints.get(index)).time <= time)
				{
				before = index;
				}
			
			else
				{
				after = index;
				}
			}
		
		int index = before;

		// At least two samples are needed. With one, index + 1 is out of range.
		assert (index >= 0) && (index < (this.waypointCount - 1));
		
		TrajectorySample sample0 = (TrajectorySample)this.waypoints.get(index);
		TrajectorySample sample1 = (TrajectorySample)this.waypoints.get(index + 1);
		
		// If both samples share a time, dt is zero and segmentParam is not finite.
		double dt = sample1.time - sample0.time;
		this.segmentParam = (this.lastTime - sample0.time) / dt;
		
		// The segment starts at at the past sample
		this.segmentStart.assign(sample0.position);
		
		// The segment ends at the future sample
		this.segmentEnd.assign(sample1.position);
		
		if (!sample0.velocity.isZero())
			{
			this.startTangent.transform(sample0.velocity);
			// Scaling by dt turns a velocity per unit time into a tangent per unit u, as the
			// Hermite form needs: velocity 2 over dt 5 gives tangent 10.
			this.startTangent.scale(dt);
			}
		
		else
			{
			// A zero velocity gives no tangent, so one is built from neighboring samples.
			if (this.waypointCount <= 2)
				{
				// With only two samples there is no neighbor. The start itself is used, which
				// makes the first difference term zero.
				this.tangentStartPoint.assign(this.segmentStart);
				}
			
			else if (index == 0)
				{
				// On the first segment no earlier sample exists, so a point before the start is
				// extrapolated from the next two samples.
				TrajectorySample sample2 = 
					(TrajectorySample)this.waypoints.get(index + 2);
				
				this.extrapolatePoint(sample2.position, this.segmentEnd,
					this.segmentStart, this.tangentStartPoint);
				}
			
			else
				{
				this.tangentStartPoint.assign(
					((TrajectorySample)this.waypoints.get(index - 1)).position);
				}
			
			this.startTangent.setDifference(
									this.tangentStartPoint, this.segmentStart);
			this.startTangent.scale(this.segmentStart.angleTo(this.segmentEnd));
			
			this.tangentScratch.setDifference(this.segmentStart, this.segmentEnd);
			this.tangentScratch.scale(
									this.tangentStartPoint.angleTo(this.segmentStart));
			this.startTangent.add(this.tangentScratch);
			
			if (!isDefined(this.startTangent))
				{
				this.startTangent.setLength(
										this.segmentStart.dot(this.segmentEnd));
				}
			}
		
		if (!sample1.velocity.isZero())
			{
			this.endTangent.transform(sample1.velocity);
			this.endTangent.scale(dt);
			}
		
		else
			{
			if (this.waypointCount <= 2)
				{
				this.tangentEndPoint.assign(this.segmentEnd);
				}
			
			else if (index == (this.waypointCount - 2))
				{
				// This mirrors the start case: on the last segment, a point beyond the end is
				// extrapolated using the previous sample.
				TrajectorySample sample2 = 
					(TrajectorySample)this.waypoints.get(index - 1);
				
				this.extrapolatePoint(sample2.position, this.segmentStart,
					this.segmentEnd, this.tangentEndPoint);
				}
			
			else
				{
				this.tangentEndPoint.assign(
					((TrajectorySample)this.waypoints.get(index + 2)).position);
				}
			
			this.endTangent.setDifference(
									this.segmentStart, this.segmentEnd);
			this.endTangent.scale(this.segmentEnd.angleTo(this.tangentEndPoint));
			
			this.tangentScratch.setDifference(this.segmentEnd, this.tangentEndPoint);
			this.tangentScratch.scale(
									this.segmentStart.angleTo(this.segmentEnd));
			this.endTangent.add(this.tangentScratch);
			
			if (!isDefined(this.endTangent))
				{
				this.endTangent.setLength(
										this.segmentStart.dot(this.segmentEnd));
				}
			}		
		
		// All tangent math above uses untransformed sample positions. The frame is applied only
		// here, to points and tangents alike.
		this.segmentStart.transform(this.frame);
		this.segmentEnd.transform(this.frame);
		
		this.startTangent.transform(this.frame);
		this.endTangent.transform(this.frame);
		}
	
	/**
	 * Extrapolates a point {@code result} beyond {@code point2}, the end of 
	 * the run {@code point0}, {@code point1}, {@code point2}, from the 
	 * measures between the three points. When a measure is zero the point 
	 * is placed as far beyond {@code point2} as {@code point0} lies before it.
	 */
	private void extrapolatePoint(
		MutableVector point0, MutableVector point1, MutableVector point2, MutableVector result)
		{
		double p0p0 = ((Position)point0).distanceTo((Position)point1);
		double p1p1 = ((Position)point1).distanceTo((Position)point2);
		double p2p2 = ((Position)point2).distanceTo((Position)point0);
		
		// Triangle is degenerate
		if ((p0p0 == 0.0) || (p1p1 == 0.0))
			{
			// For example, point0 at 0 and point2 at 5 put the result at 10, which is point0
			// mirrored through point2.
			result.assign(point2);
			lerpPoint(point0, result, 2.0);
			return;
			}
		
		// scale is the law of cosines, built from the three side lengths.
		double scale = 
			(p0p0 * p0p0 + p1p1 * p1p1 - p2p2 * p2p2) / (2.0 * p0p0 * p1p1);
		
		if (scale == 0.0)
			{
			// A zero scale would divide by zero in m1p2, so a tiny value is used in its place.
			scale = 1.0e-10;
			}
		
		double m1p2 = (-p1p1 / (2.0 * scale));
		double scaleFactor = (p0p0 + m1p2) / (p0p0 * m1p2);

		this.scratch.assign(point1);
		lerpPoint(point0, this.scratch, m1p2 * scaleFactor);

		result.assign(point2);
		lerpPoint(this.scratch, result, p0p0 * scaleFactor);
		}
	
	/**
	 * Tells whether no component of {@code v} is NaN.
	 */
	private static boolean isDefined(Vector3 v)
		{
		return !Double.isNaN(v.getX()) && !Double.isNaN(v.getY())
			&& !Double.isNaN(v.getZ());
		}

	/**
	 * Computes a point, 
	 * {@code to = from + scale * (to - from)}.
	 */
	private static void lerpPoint(
							MutableVector from, MutableVector to, double scale)
		{
		// A scale of 0 gives from, 1 leaves to unchanged, and 2 mirrors from through to. to is
		// overwritten in place.
		to.set(
			from.getX() + scale * (to.getX() - from.getX()),
			from.getY() + scale * (to.getY() - from.getY()),
			from.getZ() + scale * (to.getZ() - from.getZ()));
		}
	}
