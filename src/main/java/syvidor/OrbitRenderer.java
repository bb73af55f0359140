/*
 * Draws a trajectory through a ClippedCurvePlotter. setData hands the plotter a HermiteTrajectory
 * as its projection, and configure chooses the curve, marks and time labels. updateSegments plots
 * the curve and places marks and labels at the waypoints, and refresh flushes the plotter. setData
 * must come before updateSegments, which casts the projection back and reads its waypoint count.
 */
package syvidor;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public final class OrbitRenderer {

	AdaptiveCurvePlotter renderer;
	
	private static final int outsideMode = LabelPlacement.OUTSIDE;
	private static final int perpendicularMode = LabelOrientation.PERPENDICULAR;

	private boolean showOrbit;
	private boolean showLabels;
	private boolean showGrid;
	private Unit timeFormat = DefaultUnits.orbitLabelTime;

	private Point2D scratchPoint = new Point2D.Double();

	public OrbitRenderer(ViewSettings viewSettings, Graphics2D graphics) {
		this.renderer = new ClippedCurvePlotter(viewSettings, graphics);
		// Widens each clip bound by the gap between 150 and the plotter's current margin so the
		// bounds match the new margin; a margin of 10, for example, moves each bound outward by
		// 140.
		int delta = 150 - renderer.margin;
		renderer.minX -= delta;
		renderer.maxX += delta;
		renderer.minY -= delta;
		renderer.maxY += delta;
		renderer.margin = 150;
		// showLabels is still false here, so marks start at size 0 until configure is called.
		renderer.markSize = showLabels ? 3.0f : 0.0f;
		renderer.labelGap = 5.0f;
		renderer.labelPlacement = outsideMode;
		renderer.labelOrientation = perpendicularMode;
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final String toString() {
		return getClass().getName();
	}

	public final void setData(HermiteTrajectory trajectory) {
		this.renderer.projection = trajectory;
	}

	public final void configure(boolean showOrbit, boolean showLabels, boolean showGrid,
			Unit colorMap) {

		this.showOrbit = showOrbit;
		this.showLabels = showLabels;
		this.renderer.markSize = showLabels ? 3.0f : 0.0f;
		this.showGrid = showGrid;
		this.timeFormat = colorMap;
	}

	public final void updateSegments() {
		HermiteTrajectory projection = (HermiteTrajectory) renderer.projection;
		int segmentCount = projection.waypointCount;
		// One sample per waypoint across the 0 to 1 range passed to plotRange.
		renderer.samplesPerUnit = segmentCount;
		if (showOrbit)
			renderer.plotRange(0.0, 1.0);

		if (showLabels || showGrid) {
			renderer.markSize = showLabels ? 2.5f : 0.0f;
			double startTime = projection.getStartTime();
			double invDuration = 1.0 / (projection.getEndTime() - startTime);
			double priorX = Double.POSITIVE_INFINITY;
			double priorY = Double.POSITIVE_INFINITY;
			boolean shouldRender = false;
			boolean drawPreviousLabel = false;
			for (int i = 0; i < segmentCount; i++) {
				double time = projection.getTime(i);
				// Maps the waypoint time into 0 to 1; for example, start 100, end 300 and time 150
				// give 0.25.
				double t = (time - startTime) * invDuration;
				renderer.projection.positionAt(t, renderer.pointA);
				// Only points with positive z are projected; otherwise scratchPoint keeps the last
				// projected position and the distance tests reuse it.
				if (renderer.pointA.getZ() > 0.0) {
					double invZ = renderer.config.scale
							/ renderer.pointA.getZ();
					scratchPoint.setLocation(invZ * renderer.pointA.getX(), invZ
							* renderer.pointA.getY());
				}
				// 900 and 36 are squared screen distances (30 px and 6 px)
				boolean isDistant = (scratchPoint.distanceSq(priorX, priorY) >= 900.0);
				// With showGrid off, isLabeled is always false, so shouldRender stays false and no
				// mark is plotted even with showLabels on.
				boolean isLabeled = (showGrid && isDistant);

				// keeps its previous value when neither branch applies
				if (isLabeled)
					shouldRender = true;
				else if (drawPreviousLabel)
					shouldRender = scratchPoint.distanceSq(priorX,
							priorY) >= 36.0;
				// After this assignment the label passed below is the formatted time only for a
				// point that is itself labeled; other rendered points get only a mark.
				drawPreviousLabel = isLabeled;
				if (shouldRender)
					renderer.plotPointLabel(t, drawPreviousLabel ? timeFormat.format(time) : null);
				// The reference point moves only when this point is at least 30 px from it, so
				// spacing is measured from the last such point; the first waypoint always
				// qualifies because the prior point starts at infinity.
				if (isDistant) {
					priorX = scratchPoint.getX();
					priorY = scratchPoint.getY();
				}
			}
		}
	}

	public final void refresh() {
		renderer.flush();
		renderer.flushPath();
	}

}
