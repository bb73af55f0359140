/*
 * Draws a trajectory through a streamline tracer and marks points along it that lie at least 30
 * units apart on the projected plane, optionally labelling each with the curve parameter mapped
 * into a start-to-end range and formatted by a unit. Callers set the source trajectory first,
 * because drawCurve reads its keyframe list. They then optionally enable highlighting or markers
 * and set the range, call drawCurve, and finish with flushRenderer.
 */
package syvidor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Draws parametric curves to a {@link Graphics2D}.
 */
public final class CurvePlotter {

	/** Default annotation mode for curve renderings. */
	private static final LabelOrientation DEFAULT_MODE = LabelOrientation.PERPENDICULAR;


	/**
	 * Does the projecting and drawing; its field must be a HermiteTrajectory or the cast in
	 * drawCurve fails.
	 */
	private FieldLineTracer renderer;
	/**
	 * While set, every drawCurve call runs the tracer's update before marking points.
	 */
	private boolean clearPending;
	private boolean highlightEnabled;

	/** Params for label/color mapping, in different units */
	private double startParam = 0;
	private double endParam = 1;
	private boolean markersEnabled;
	/**
	 * Formats marker labels from the mapped parameter.
	 */
	private Unit colorScheme = Unit.DEFAULT;

	/**
	 * Reused output of projectPoint, so the loop allocates no point per keyframe.
	 */
	private Point2D lastPoint = new Point2D.Double();


	public CurvePlotter(SimulationConfig formatter, Graphics2D graphicsContext, Rectangle buffer0) {
		this.renderer = new StreamlineTracer(formatter, graphicsContext, buffer0);
		this.renderer.enlargeBounds();
		// highlightEnabled is still false here, so arrows start at length 0 until enableHighlight
		// sets 3.
		this.renderer.setArrowLength(this.highlightEnabled ? 3 : 0);
		this.renderer.setTextGap(5);
		this.renderer.setOrientation(DEFAULT_MODE);
		this.renderer.setLabelCentered(false);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}


	// Interface.

	public final void setSource(HermiteTrajectory trajectory) {
		this.renderer.setField(trajectory);
	}

	public final void requestClear() {
		clearPending = true;
	}

	public final void enableHighlight() {
		highlightEnabled = true;
		renderer.setArrowLength(3);
	}

	public final void enableMarkers() {
		markersEnabled = true;
	}

	public final void setStartParam(double param0) {
		startParam = param0;
	}

	public final void setEndParam(double param1) {
		endParam = param1;
	}

	public final void setColorScheme(Unit units) {
		colorScheme = units;
	}

	/**
	 * Draw curve.
	 */
	public final void drawCurve() {
		int keyframeCount = ((HermiteTrajectory) renderer.getField()).keyframes.size();
		renderer.setSubdivisions(keyframeCount);

		if (clearPending) {
			renderer.update();
		}

		// Highlight points that lie far enough from the previously highlighted one.
		if (highlightEnabled || markersEnabled) {
			// Starting at infinity makes the first keyframe's distance infinite, so it is always
			// marked.
			double lastX = Double.POSITIVE_INFINITY;
			double lastY = Double.POSITIVE_INFINITY;
			// Keyframe i sits at parameter i/count: with 4 keyframes the parameters are 0, 0.25,
			// 0.5 and 0.75, so 1 itself is never reached; with 0 keyframes the loop does not run.
			double deltaParam = 1 / (double) keyframeCount;
			// Squared so it can be compared with distanceSq without a square root, giving a
			// 30-unit spacing.
			final double minHighlightDistSq = 30 * 30;
			for (int i = 0; i < keyframeCount; i++) {
				double currentParam = i * deltaParam;  // Value in [0, 1].

				// Find projected point.
				renderer.projectPoint(currentParam, this.lastPoint);
				if (this.lastPoint.distanceSq(lastX, lastY) >= minHighlightDistSq) {
					// Linear map onto the label range, e.g. start 10, end 20, currentParam 0.25
					// gives 10 + 0.25 * 10 = 12.5.
					double actualParam = this.startParam + currentParam * (this.endParam - this.startParam);
					// Without markers a null label is passed and only the point is drawn.
					String markerLabel = this.markersEnabled ? this.colorScheme.format(actualParam) : null;
					renderer.drawAtParameter(currentParam, markerLabel);

					// Distance is measured from the last marked point, not the previous keyframe,
					// so a run of close points is skipped until one is 30 units away.
					lastX = this.lastPoint.getX();
					lastY = this.lastPoint.getY();
				}
			}
		}
	}

	/**
	 * Make sure all data remaining at the renderer is flushed.
	 */
	public final void flushRenderer() {
		renderer.flush();
		renderer.flushSegments();
	}

}
