/*
 * Turns an object's sampled trail into a HermiteTrajectory seen relative to a focus and a
 * viewpoint. propagate fills the reusable forward (focus) and backward (viewpoint) buffers sample
 * by sample, according to each setting's type. It then sets each buffer's position to its head
 * sample and hands all three trails to buildSegments, which walks them in lockstep and adds one
 * waypoint per kept sample. All scratch vectors and matrices are fields, so calls must not
 * overlap.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Iterator;

public class RelativeTrailBuilder {

	private Model system;

	private ViewSettings config;

	private ViewUtils context;

	/**
	 * Each call to propagate clears and refills these buffers rather than allocating new ones.
	 */
	private SingleBody forward = new SingleBody();

	private SingleBody backward = new SingleBody();

	/**
	 * Scratch values shared by the methods below; tempAccum carries the light-time gap from
	 * propagate into buildSegments.
	 */
	private MutableVector tempVector = new Vector3d();
	private Vector3 tempBasis = new DoubleVector3();
	private Vector3 tempRelative = new DoubleVector3();
	private Vector3 tempOffset = new DoubleVector3();
	private Vector3 tempTransform = new DoubleVector3();
	private Matrix3x3 accumulatedRotation = new Matrix3x3();
	private Matrix3x3 tempRotation = new Matrix3x3();
	private Vector3 tempAccum = new DoubleVector3();

	private Location zeroVector = new Location(1, "", "Zero", 0.0, 0.0, 0.0);

	public RelativeTrailBuilder(SimulationDocument systemState, ViewSettings renderSettings,
			ViewUtils sceneResources) {
		this.system = systemState.familyTree;
		this.config = renderSettings;
		this.context = sceneResources;
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public String toString() {
		return this.getClass().getName();
	}
	public final void propagate(HermiteTrajectory targetCurve,
			SingleBody objectState) {
		// With light-time correction set, tempAccum is the gap between the object's position and the
		// integrated one, and it is added to every relative point in buildSegments. Otherwise it
		// is zero.
		if (config.lightTimeCorrected) {
			LightTimeCorrector.INSTANCE.apparentPosition(config.getViewPoint(), config.viewpointVelocity,
					objectState, tempVector);
			tempAccum.setDifference(objectState.getPosition(), tempVector);
		} else
			tempAccum.setZero();

		// startPoint begins as the forward buffer; focus type 3 may set it to null, and type 4
		// replaces it with the body itself.
		SingleBody startPoint = forward;
		startPoint.trail.setCapacity(objectState.trail.samples.length);
		// Type 0 is rejected for the focus; type 1 leaves the buffer empty so that the block after
		// the viewpoint switch can fill it.
		switch (config.focus.type) {
		case 0:
			throw new AssertionError();
		case 1:
			break;
		case 2:
			fillSamples(startPoint);
			break;
		case 3:
			Body startBody = (Body) config.focus.
				getBody(system);
			if (startBody == null)
				startPoint = null;
			else fillBlended(startPoint, startBody);
			break;
		case 4:
			// Type 4 uses the body's own SingleBody in place of the buffer, and it may be null.
			startPoint = (SingleBody) config.focus
					.getBody(system);
			break;
		case 5:
			fillFixed(startPoint, config.focus.location);
			break;
		case 6:
			fillFromBody(startPoint, config.focus.location);
			break;
		default:
			throw new AssertionError();
		}
		assert startPoint == null || startPoint.trail.samples.length == objectState.trail.samples.length;

		SingleBody endPoint = backward;
		endPoint.trail.setCapacity(objectState.trail.samples.length);
		// The viewpoint may not be type 1 or 6; type 0 leaves the buffer to be filled after this
		// switch.
		switch (config.viewpoint.type) {
		case 0:
			break;
		case 1:
			throw new AssertionError();
		case 2:
			fillSamples(endPoint);
			break;
		case 3:
			Body endBody = (Body) config.viewpoint
					.getBody(system);
			if (endBody == null)
				endPoint = null;
			else fillBlended(endPoint, endBody);
			break;
		case 4:
			endPoint = (SingleBody) config.viewpoint
					.getBody(system);
			break;
		case 5:
			fillFixed(endPoint, config.viewpoint.location);
			break;
		case 6:
			throw new AssertionError();
		default:
			throw new AssertionError();
		}
		assert endPoint == null || endPoint.trail.samples.length == objectState
				.trail.samples.length;

		// A type 1 focus follows the viewpoint, and a type 0 viewpoint first becomes the constant
		// view point at every sample time. Otherwise a type 0 viewpoint becomes the focus trail
		// shifted so that its head sample sits at the origin.
		if (config.focus.type == 1 && endPoint != null) {
			if (config.viewpoint.type == 0)
				fillConstant(endPoint, config.getViewPoint());
			fillFromSecond(startPoint, endPoint);
		} else if (config.viewpoint.type == 0 && startPoint != null)
			fillUniform(endPoint, startPoint);

		// A missing body on either side yields an empty trajectory rather than an exception.
		if (startPoint == null || endPoint == null) {
			targetCurve.waypointCount = 0;
			return;
		}
		finishSeries(startPoint);
		finishSeries(endPoint);

		buildSegments(targetCurve, objectState, startPoint, endPoint);
	}

	private void fillSamples(SingleBody sampleQueue) {

		Trail samples = sampleQueue.trail;
		samples.clear();
		if (system.families.isEmpty())
			return;
		CompositeBody targetBody = system.getSelectedOrAll();
		MutableVector startPosition = targetBody.getPosition();
		Vector3 velocity = targetBody.getVelocity();
		// Extrapolates linearly from the current state; for example, velocity (2,0,0) and a sample
		// 5 time units after system.time move the point 10 along x.
		for (Iterator i = iterateSamples(); i.hasNext();) {
			Kinematic sample = (Kinematic) i.next();
			double time = sample.getTime();
			tempVector.assign(startPosition);
			tempVector.addScaled(velocity, time - system.time);
			samples.record(time, tempVector);
		}
	}

	private void fillBlended(SingleBody weightQueue, Body massCenter) {

		PhysicalBody[] leaves = new PhysicalBody[massCenter.countLeaves()];
		CompositeBody composite = massCenter;
		int requiredSize = massCenter.countLeaves();
		if (leaves.length < requiredSize)
			leaves = new PhysicalBody[requiredSize];
		composite.collectLeaves(leaves, 0, composite);

		ArrayList timeline = new ArrayList(leaves.length);
		// One iterator per leaf trail, advanced together so that each recorded point combines
		// samples of the same index.
		for (int i = 0; i < leaves.length; i++) {
			SingleBody component = (SingleBody) leaves[i];
			timeline.add(component.trail.iterator());
		}
		Trail target = weightQueue.trail;
		target.clear();
		boolean allSamplesOk = true;
		while (allSamplesOk) {
			double timeMark = 0.0;
			double totalMass = 0.0;
			double weightedX = 0.0;
			double weightedY = 0.0;
			double weightedZ = 0.0;
			// Leaves are read from last to first, so timeMark ends as leaf 0's time. The first
			// exhausted trail ends the whole loop, and samples already taken from other leaves in
			// that pass are dropped.
			for (int i = timeline.size(); --i >= 0;)
				if (!((Iterator) timeline.get(i)).hasNext()) {
					allSamplesOk = false;
					break;
				} else {
					Kinematic current = (Kinematic) ((Iterator) timeline.get(i))
							.next();
					timeMark = current.getTime();
					MutableVector loc = current.getPosition();
					double wt = leaves[i].getMass();
					totalMass += wt;
					weightedX += wt * loc.getX();
					weightedY += wt * loc.getY();
					weightedZ += wt * loc.getZ();
				}

			if (allSamplesOk) {
				// mass-weighted mean of the leaf positions
				double recipMass = 1.0 / totalMass;
				// For example, masses 1 and 3 at x 0 and x 4 give x = 12 / 4 = 3.
				tempVector.set(weightedX * recipMass, weightedY * recipMass,
						weightedZ * recipMass);
				target.record(timeMark, tempVector);
			}
		}
	}

	private void fillFixed(SingleBody timeline, Location fixedFrame) {

		Trail series = timeline.trail;
		series.clear();
		Trail model = system.findEarth().state.trail;
		// Uses Earth's sample times: each point is the fixed location's position in the reference
		// frame at that time plus Earth's position.
		for (Iterator i = model.iterator(); i.hasNext();) {
			Kinematic refStep = (Kinematic) i.next();
			double time = refStep.getTime();
			MutableVector farPos = refStep.getPosition();
			OrbitConstants.referenceFrame
					.positionOf(fixedFrame, time, tempVector);
			tempVector.add(farPos.getX(), farPos.getY(), farPos.getZ());
			series.record(time, tempVector);
		}
	}

	private void fillFromBody(SingleBody timeline, Location trackedFrame) {

		Trail series = timeline.trail;
		series.clear();
		Trail model = system.findEarth().state.trail;
		for (Iterator i = model.iterator(); i.hasNext();) {
			Kinematic refStep = (Kinematic) i.next();
			double time = refStep.getTime();
			MutableVector farPos = refStep.getPosition();
			OrbitConstants.referenceFrame
					.positionOf(trackedFrame, time, tempVector);
			tempVector.add(farPos.getX(), farPos.getY(), farPos.getZ());
			OrbitConstants.referenceFrame
					.velocityOf(zeroVector, time, tempBasis);
			// Unlike fillFixed, each point is also moved by 1.0E10 times the zero location's frame
			// velocity.
			tempVector.addScaled(tempBasis, 1.0E10);
			series.record(time, tempVector);
		}
	}

	private void fillFromSecond(SingleBody baseTimeline,
			SingleBody diffTimeline) {

		Trail series = baseTimeline.trail;
		series.clear();
		Iterator j = diffTimeline.trail.iterator();
		// Times come from the selected family and positions from diffTimeline, paired by index
		// until either trail runs out.
		for (Iterator i = iterateSamples(); i.hasNext() && j.hasNext();) {
			Kinematic s = (Kinematic) i.next();
			double time = s.getTime();
			Kinematic e = (Kinematic) j.next();
			tempVector.assign(e.getPosition());
			// Each component is raised by the vector's W value, or by 1 when W is 0.
			double w = tempVector.getW();
			if (w == 0.0)
				w = 1.0;
			tempVector.add(w, w, w);
			series.record(time, tempVector);
		}
	}

	private void fillConstant(SingleBody fillTarget, MutableVector vector) {

		Trail target = fillTarget.trail;
		target.clear();
		for (Iterator i = iterateSamples(); i.hasNext();) {
			Kinematic s = (Kinematic) i.next();
			double time = s.getTime();
			target.record(time, vector);
		}
	}

	private void fillUniform(SingleBody baseTimeline, SingleBody offsetTimeline) {

		Trail series = baseTimeline.trail;
		series.clear();
		// Makes offsetTimeline's position its head sample, so the result is that trail relative to
		// its head; for example, head (4,0,0) turns a sample at (6,1,0) into (2,1,0).
		finishSeries(offsetTimeline);
		MutableVector offset = offsetTimeline.getPosition();
		for (Iterator i = offsetTimeline.trail.iterator(); i.hasNext();) {
			Kinematic s = (Kinematic) i.next();
			tempVector.assign(s.getPosition());
			tempVector.subtract(offset.getX(), offset.getY(), offset.getZ());
			series.record(s.getTime(), tempVector);
		}
	}

	private Iterator iterateSamples() {

		Body activeFamily = system.getSelectedFamily();
		if (activeFamily == null)
			activeFamily = system.getFamily(0);

		return activeFamily.state.trail.iterator();
	}

	private static void finishSeries(SingleBody fillQueue) {

		Trail samples = fillQueue.trail;
		if (!samples.isEmpty()) {
			MutableVector tail = fillQueue.getPosition();
			tail.assign(samples.isEmpty() ? null : samples.samples[samples.head]
					.getPosition());
		}
	}

	private void buildSegments(HermiteTrajectory targetCurve,
			SingleBody objectState, SingleBody startPoint,
			SingleBody endPoint) {

		Trail samplesToApprox = objectState.trail;
		objectState.getPosition();
		Trail startQueue = startPoint.trail;
		MutableVector startPos = startPoint.getPosition();
		Trail endQueue = endPoint.trail;
		MutableVector endPos = endPoint.getPosition();

		// The rotation restarts from identity on each call, and the first offset is the current
		// gap between the endpoint and startpoint positions.
		accumulatedRotation.setIdentity();
		tempOffset.setDifference(endPos, startPos);
		double nextTime = Double.NaN, prevTime = Double.NaN;
		targetCurve.waypointCount = 0;
		Iterator i = samplesToApprox.iterator();
		Iterator j = startQueue.iterator();
		Iterator k = endQueue.iterator();
		while (i.hasNext() && j.hasNext() && k.hasNext()) {
			Kinematic currentPt = (Kinematic) i.next();
			Kinematic ptOfLoc1 = (Kinematic) j.next();
			Kinematic ptOfLoc2 = (Kinematic) k.next();
			assert currentPt.getTime() == ptOfLoc1.getTime() : currentPt.getTime()
					+ " != " + ptOfLoc1.getTime();
			assert ptOfLoc1.getTime() == ptOfLoc2.getTime() : ptOfLoc1.getTime()
					+ " != " + ptOfLoc2.getTime();

			// stop once the time direction reverses
			if ((currentPt.getTime() - nextTime) * (nextTime - prevTime) < 0.0)
				break;
			// The check above cannot stop the first two samples, because a product involving NaN
			// is never below zero; times 1, 2, 3, 2 stop at the last one with (2-3)*(3-2) = -1.
			prevTime = nextTime;
			nextTime = currentPt.getTime();
			tempTransform.transform(tempOffset);
			tempOffset.setDifference(ptOfLoc2.getPosition(),
					ptOfLoc1.getPosition());
			double match = tempTransform.dot(tempOffset);
			// A dot product below -0.9999 skips the sample with no waypoint and no change to the
			// rotation, although tempOffset already holds the new gap.
			if (match < -0.9999)
				continue;
			context.computeRotationMatrix(tempTransform, tempOffset,
					tempRotation);
			// Composes this step's rotation onto the running total, so tempRotation then holds the
			// full rotation since the first sample.
			tempRotation.multiply(accumulatedRotation);
			accumulatedRotation.set(tempRotation);
			// The difference between the object's and the viewpoint's samples, plus the light-time
			// gap, is rotated and then re-anchored at the viewpoint's current position before it
			// becomes a waypoint.
			tempRelative.setDifference(currentPt.getPosition(),
					ptOfLoc2.getPosition());
			tempRelative.add(tempAccum);
			tempRelative.transform(tempRotation);
			tempVector.assign(endPos);
			tempVector.addVector(tempRelative);
			targetCurve.addWaypoint(currentPt.getTime(), tempVector);
		}
	}
}
