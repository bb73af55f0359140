/*
 * Draws a latitude/longitude grid and its labels for an ellipsoid onto a Graphics2D, given a body
 * rotation and the observer's ViewSettings. Every drawing entry point first builds the
 * model-to-camera transform (updateTransforms or setTransform). updateState then finds the eye's
 * position relative to the ellipsoid, picks coarse, mid and fine tick levels from the pixel
 * limits, configures the label formatters and blends the colours. drawHorizon estimates the
 * visible latitude/longitude window and passes it to drawArc, which draws lines and labels through
 * two AdaptiveCurvePlotter instances, one per track. Level indices, scratch vectors and painter
 * settings are instance state that each draw call overwrites.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.Arrays;

public class SkyGridRenderer extends Object {

	// model
	private static final Ellipsoid defaultEllipsoid = new Ellipsoid();
	/**
	 * Geometry used for the eye test, the view-ray intersection and the track radii; every
	 * renderer starts with the same shared default instance.
	 */
	Ellipsoid ellipsoid = defaultEllipsoid;

	// state
	private double alpha = 0.3;
	/**
	 * Blend factors used by updateState for majorColor (labels) and minorColor (fine numbers).
	 */
	double labelFraction = 1;
	double gridFraction = 1;
	/**
	 * Pixel limits turned into tick levels by findScaleIndex; at Integer.MAX_VALUE that method
	 * returns level 0 without estimating.
	 */
	int coarseLimit = 100;
	int midLimit = 300;
	int fineLimit = Integer.MAX_VALUE;
	public static final int overlappingAnchor = LabelPlacement.OVERLAPPING;
	public static final int outsideAnchor = LabelPlacement.OUTSIDE;
	int labelAnchor = overlappingAnchor;
	int outerAnchor = outsideAnchor;
	static private int defaultInnerOrientation = LabelOrientation.PARALLEL;
	static private int defaultOuterOrientation = LabelOrientation.PARALLEL;
	int innerOrientation = defaultInnerOrientation;
	int outerOrientation = defaultOuterOrientation;
	/**
	 * Tick levels in ascending order of their first value; findScaleIndex steps through levels
	 * while its estimate reaches getCount, so the order matters, and each entry's groups and
	 * decimals configure a label formatter in updateState.
	 */
	private static final TickSpec[] degreeSteps = new TickSpec[] {
		new TickSpec(1L, 1, 0),
		new TickSpec(4L, 1, 0),
		new TickSpec(12L, 1, 0),
		new TickSpec(36L, 1, 0),
		new TickSpec(72L, 1, 0),
		new TickSpec(360L, 1, 0),
		new TickSpec(720L, 2, 0),
		new TickSpec(2160L, 2, 0),
		new TickSpec(4320L, 2, 0),
		new TickSpec(21600L, 2, 0),
		new TickSpec(43200L, 3, 0),
		new TickSpec(129600L, 3, 0),
		new TickSpec(259200L, 3, 0),
		new TickSpec(1296000L, 3, 0)
	};
	private static final TickScale degreeScale = new TickScale(degreeSteps);
	/**
	 * Shorter table of the first ten degree levels, chosen for the LATITUDE and LONGITUDE units.
	 */
	private static final TickScale latitudeScale = new TickScale(Arrays.copyOf(degreeSteps, 10));
	static {
		new TickScale(Arrays.copyOf(degreeSteps, 6));
	}
	private static final TickSpec[] gradSteps = new TickSpec[] {
		new TickSpec(1L, 1, 0),
		new TickSpec(4L, 1, 0),
		new TickSpec(8L, 1, 0),
		new TickSpec(40L, 1, 0),
		new TickSpec(80L, 1, 0),
		new TickSpec(400L, 1, 0),
		new TickSpec(800L, 2, 0),
		new TickSpec(4000L, 2, 0),
		new TickSpec(8000L, 2, 0),
		new TickSpec(40000L, 2, 0),
		new TickSpec(80000L, 3, 0),
		new TickSpec(400000L, 3, 0),
		new TickSpec(800000L, 3, 0),
		new TickSpec(4000000L, 3, 0)
	};
	private static final TickScale gradScale = new TickScale(gradSteps);
	static {
		new TickScale(Arrays.copyOf(gradSteps, 10));
		new TickScale(Arrays.copyOf(gradSteps, 6));
	}
	private static final TickSpec[] hourSteps = new TickSpec[] {
		new TickSpec(1L, 1, 0),
		new TickSpec(4L, 1, 0),
		new TickSpec(12L, 1, 0),
		new TickSpec(24L, 1, 0),
		new TickSpec(48L, 2, 0),
		new TickSpec(144L, 2, 0),
		new TickSpec(288L, 2, 0),
		new TickSpec(1440L, 2, 0),
		new TickSpec(2880L, 3, 0),
		new TickSpec(8640L, 3, 0),
		new TickSpec(17280L, 3, 0),
		new TickSpec(86400L, 3, 0)
	};
	private static final TickScale hourScale = new TickScale(hourSteps);
	static {
		new TickScale(Arrays.copyOf(hourSteps, 8));
		new TickScale(Arrays.copyOf(hourSteps, 4));
	}
	/**
	 * Body rotation used by drawLabel when the caller supplies none.
	 */
	static final Matrix3x3 defaultBody = new Matrix3x3();
	private ViewSettings observer;
	/**
	 * Formatters per label kind: degreeLabels for mid latitude labels, hourLabels for fine
	 * longitude numbers, latitudeFormat for mid longitude labels, longitudeFormat for fine
	 * latitude numbers.
	 */
	private AngleConverter degreeLabels = new IdentityAngleMapper(null);
	private AngleConverter hourLabels = new IdentityAngleMapper(null);
	private AngleConverter latitudeFormat = new WrapAngleMapper(null);
	private AngleConverter longitudeFormat = new WrapAngleMapper(null);
	private boolean skipZero;
	/**
	 * Chosen by setLongitudeUnit and setLatitudeUnit; updateState dereferences both, so both units
	 * must be set before any drawing.
	 */
	TickScale longitudeScale;
	TickScale latitudeScale2;
	/**
	 * Level indices recomputed by every updateState call from the two scales and the three limits.
	 */
	private int coarseIndex;
	int midIndex;
	int fineIndex;
	int latitudeCoarseIndex;
	private int latitudeMidIndex;
	private int latitudeFineIndex;
	/**
	 * viewTransform holds the body part alone and combinedTransform its inverse; modelView maps
	 * model to camera and projection maps camera back to model.
	 */
	private RigidTransform viewTransform = new RigidTransform();		// camera and body
	private RigidTransform combinedTransform = new RigidTransform();
	private RigidTransform modelView = new RigidTransform();
	RigidTransform projection = new RigidTransform();
	/**
	 * True when the eye lies inside the ellipsoid; elevation is the eye's distance from the model
	 * origin, and radiusScale is the eye's absolute geodetic altitude, or the mean radius when
	 * inside.
	 */
	boolean frontFacing;
	private double elevation;
	private double radiusScale;
	
	// tracks
	ParallelTrack meridianTrack;
	MeridianTrack parallelTrack;
	
	// painters
	AdaptiveCurvePlotter meridianPainter;
	AdaptiveCurvePlotter parallelPainter;
	Graphics2D graphics;
	Color gridColor = Color.GRAY;
	Color majorColor = Color.WHITE;
	Color minorColor = Color.WHITE;

	private Font labelFont = new Font(null, Font.PLAIN, 12);
	
	/**
	 * Scratch objects reused on each call; viewPoint holds the eye in model coordinates after
	 * updateState.
	 */
	MutableVector viewPoint = new Vector3d();
	private MutableVector tangentPoint = new Vector3d();
	private DoubleVector3 viewVector = new DoubleVector3();
	private DoubleVector3 tangentVector = new DoubleVector3();
	private GeodeticPosition ellipsePoint = new GeodeticPosition();
	
	private RigidTransform observerTransform = new RigidTransform();
	private Path2D horizonPath = new Path2D.Float();
	private Vector3 centerVector = new DoubleVector3();

	/**
	 * Both tracks receive the modelView instance, which updateTransforms and setTransform rebuild
	 * in place rather than replace; each painter is linked to its own track.
	 */
	public SkyGridRenderer(ViewSettings newParent, Graphics2D newGraphics) {
		this.observer = newParent;
		this.graphics = newGraphics;
		this.meridianTrack = new ParallelTrack(modelView);
		this.meridianPainter = new GridCurvePlotter(this, newParent, newGraphics);
		meridianPainter.projection = meridianTrack;
		this.parallelTrack = new MeridianTrack(modelView);
		this.parallelPainter = new GridCurvePlotter(this, newParent, newGraphics);
		parallelPainter.projection = parallelTrack;
	}

	protected void finalize() throws Throwable {
	   super.finalize();
	}

	public String toString() {
		String result = getClass().getName();
		return result;
	}

	/**
	 * Rejects values below 0 or above 1 before they reach blendColor.
	 */
	public final void setAlpha(double newAlpha) {
		if (newAlpha < 0 || newAlpha > 1) {
			throw new IllegalArgumentException();
		}
		this.alpha = newAlpha;
	}

	/**
	 * Passes the unit to both longitude-side formatters and picks the tick table; LATITUDE and
	 * LONGITUDE share the ten-level degree table, AZIMUTH uses degrees, and any other constant
	 * keeps the current scale.
	 */
	public final void setLongitudeUnit(AngleUnit unit) {
		degreeLabels.setUnit(unit);
		hourLabels.setUnit(unit);
		switch (unit) {
			case DEGREES :
				longitudeScale = degreeScale;
				break;
			case GRADS :
				longitudeScale = gradScale;
				break;
			case HOURS :
				longitudeScale = hourScale;
				break;
			case LATITUDE :
				longitudeScale = latitudeScale;
				break;
			case LONGITUDE :
				longitudeScale = latitudeScale;
				break;
			case AZIMUTH :
				longitudeScale = degreeScale;
				break;
			default :
		}
	}

	/**
	 * Same selection as setLongitudeUnit, applied to latitudeScale2 and its two formatters.
	 */
	public final void setLatitudeUnit(AngleUnit unit) {
		latitudeFormat.setUnit(unit);
		longitudeFormat.setUnit(unit);
		switch (unit) {
			case DEGREES :
				latitudeScale2 = degreeScale;
				break;
			case GRADS :
				latitudeScale2 = gradScale;
				break;
			case HOURS :
				latitudeScale2 = hourScale;
				break;
			case LATITUDE :
				latitudeScale2 = latitudeScale;
				break;
			case LONGITUDE :
				latitudeScale2 = latitudeScale;
				break;
			case AZIMUTH :
				latitudeScale2 = degreeScale;
				break;
			default :
		}
	}

	public final void setUnits(AngleUnit newLongitudeUnit, AngleUnit newLatitudeUnit) {
		setLongitudeUnit(newLongitudeUnit);
		setLatitudeUnit(newLatitudeUnit);
	}

	/** Whether we should leave out labels for zero-values */
	public final void setSkipZero(boolean newSkipZero) {
		this.skipZero = newSkipZero;
	}

	/**
	 * Draws the grid and labels at one latitude with the default body rotation.
	 */
	public final void drawLabel(double latitude, String label) {
		drawLabelOn(latitude, label, defaultBody);
	}

	public final void drawLabelOn(double latitude, String label, Matrix3x3 body) {
		this.updateTransforms(body);
		drawLabels(latitude, label);
	}

	/**
	 * Uses a caller-supplied rigid transform instead of a bare rotation, so translation also
	 * enters modelView.
	 */
	public final void drawLabelWith(double latitude, String label, RigidTransform newTransform) {
		setTransform(newTransform);
		drawLabels(latitude, label);
	}

	/**
	 * Builds the transforms from the rotation, then draws the visible part of the grid.
	 */
	public final void render(Matrix3x3 body) {
		updateTransforms(body);
		drawHorizon();
	}

	/**
	 * Fills the screen area on one side of the projected equator with the current graphics colour.
	 * Points on the latitude-0 track at parameters 0, 0.2, 0.4, 0.6 and 0.8 are
	 * perspective-divided by z, and the first two with a positive factor define the line; points
	 * behind the eye, or with NaN, fail the test and are skipped.
	 */
	public final void fillHorizon(final Matrix3x3 body) {
		this.updateTransforms(body);

		// find perspective lines on horizon
		meridianTrack.setLatitude(0);
		double angle0 = Double.NaN;
		double angle1 = Double.NaN;
		double x0 = Double.NaN;
		double y0 = Double.NaN;
		double x1 = Double.NaN;
		double y1 = Double.NaN;
		int count = 0;
		for (int t = 0; t < 5; t++) {
			double angle = 0.2 * t;
			meridianTrack.positionAt(angle, tangentPoint);
			double scale = observer.scale / tangentPoint.getZ();
			if (!(scale > 0)) {
				continue;
			}
			double x = scale * tangentPoint.getX();
			double y = scale * tangentPoint.getY();
			count++;
			if (count == 1) {
				angle0 = angle;
				x0 = x;
				y0 = y;
			} else if (count == 2) {
				angle1 = angle;
				x1 = x;
				y1 = y;
				break;
			}
		}
		// Swaps the endpoints when the accepted samples are 0.5 or more apart, or when fewer than
		// two were found (NaN makes the test false); reversing the direction moves the filled side
		// to the other side of the line.
		if (!(angle1 - angle0 < 0.5)) {
			// swap
			double t = x0;
			x0 = x1;
			x1 = t;
			t = y0;
			y0 = y1;
			y1 = t;
		}

		// extrapolate -> far away off-screen
		double x2 = x0 + 1E3 * (x1 - x0);
		double y2 = y0 + 1E3 * (y1 - y0);
		double x3 = x0 - (x2 - x0);
		double y3 = y0 - (y2 - y0);

		// create polygon
		double x4 = x2 + (y2 - y3);
		double y4 = y2 - (x2 - x3);
		double x5 = x3 + (y2 - y3);
		double y5 = y3 - (x2 - x3);
		horizonPath.reset();
		horizonPath.moveTo(x3, y3);
		horizonPath.lineTo(x2, y2);
		horizonPath.lineTo(x4, y4);
		horizonPath.lineTo(x5, y5);
		horizonPath.closePath();
		graphics.fill(horizonPath);
	}

	/**
	 * modelView is the body rotation composed with the observer's rotation only; projection is its
	 * inverse and lets updateState carry the camera origin back into the model frame.
	 */
	private void updateTransforms(Matrix3x3 body) {
		// model to camera coordinates
		// (the grid frame turned to the view axes, centred on the eye)
		modelView.reset();
		modelView.applyRotation(body);
		observerTransform.reset();
		observerTransform.applyRotation(observer.orientation.rotation);
		modelView.compose(observerTransform);
		projection.copyFrom(modelView);
		projection.invert();

		// camera-corrected model coordinates
		viewTransform.reset();
		viewTransform.applyRotation(body);
		combinedTransform.copyFrom(viewTransform).invert();
	}

	/**
	 * Copies the caller's transform, so the caller's object is never modified by this renderer.
	 */
	final void setTransform(final RigidTransform body) {
		this.viewTransform.copyFrom(body);
		this.combinedTransform.copyFrom(body).invert();

		// model to camera coordinates
		modelView.reset();
		modelView.compose(body);
		modelView.compose(observer.orientation);
		projection.copyFrom(modelView);
		projection.invert();
	}

	/**
	 * Picks a tick level so a full circle at the current distance spans about limit pixels per
	 * tick. value2 is 2π·scale·distanceRatio/limit; the loop stops at the first level whose count
	 * exceeds value2, and the decrement leaves the last level not exceeding it. For example, with
	 * counts 12 and 36 at levels 2 and 3 and value2 = 31.4, fract = (31.4-12)/24 ≈ 0.81 and index
	 * 2.81, which is stretched to 2.84 and rounds to 3.
	 */
	private int findScaleIndex(TickScale scale, int limit) {
		double result;

		if (limit == Integer.MAX_VALUE) {
			result = 0;
		} else {
			// estimate angle
			double value2;
			if (limit == Integer.MAX_VALUE) {
				value2 = 0;
			} else {
				// Distance ratio relative to radiusScale: (elevation + R)/R when the eye is
				// inside, (elevation - altitude)/altitude otherwise.
				double scale2 = (elevation + (frontFacing ? radiusScale : -radiusScale)) / radiusScale;
				value2 = 2 * Math.PI * observer.scale * scale2 / limit;
			}
			assert (value2 >= 0) : value2;

			int index = 0;
			while (value2 >= scale.getCount(index)) {
				++index;
			}
			--index;

			double fract = 0.0;
			// When value2 lies below the first count the index falls to -1; it is clamped to level
			// 0 with no fraction.
			if (index < 0) {
				index = 0;
				fract = 0;
			} else {
				fract =
						(value2 - ((double) scale.getCount(index)))
								/ ((double) (scale.getCount(index + 1) - scale.getCount(index)));
			}

			// stretch the lowest levels
			double value3 = index + fract;
			// Maps [0, 3) onto [0.40, 3.0), so level 0 is only chosen below about 0.12 and the
			// mapping meets the unstretched values at 3.
			if (value3 < 3) {
				value3 = 0.40 + value3 * 0.8666666666666667;
			}
			assert (value3 >= 0) : value3;

			// clamp to the finest level used
			result = Math.min(value3, 30);
		}

		// round
		int resultInt = (int) (result + 0.5);
		return resultInt;
	}

	/** Updates visibility, scales, formatters, colors and fonts. */
	final void updateState() {
		// check visibility
		viewPoint.set(0, 0, 0);
		viewPoint.transform(projection);
		frontFacing = ellipsoid.contains(viewPoint);
		elevation = viewPoint.getNorm();
		{
			GeodeticPosition result = ellipsoid.toGeodetic(viewPoint, ellipsePoint);
			radiusScale = Math.abs(result.altitude);
		}
		if (frontFacing) {
			this.radiusScale = ellipsoid.getMeanRadius();
		}

		// determine scale
		coarseIndex = findScaleIndex(longitudeScale, coarseLimit);
		midIndex = findScaleIndex(longitudeScale, midLimit);
		fineIndex = findScaleIndex(longitudeScale, fineLimit);
		latitudeCoarseIndex = findScaleIndex(latitudeScale2, coarseLimit);
		latitudeMidIndex = findScaleIndex(latitudeScale2, midLimit);
		latitudeFineIndex = findScaleIndex(latitudeScale2, fineLimit);

		// Setup formatters
		{
			// Each formatter takes the groups and decimals of the level whose labels it writes.
			TickSpec tick = longitudeScale.getTick(midIndex);
			degreeLabels.setGrid(tick.groups, tick.decimals);
		}
		{
			TickSpec tick = longitudeScale.getTick(fineIndex);
			hourLabels.setGrid(tick.groups, tick.decimals);
		}
		{
			TickSpec tick = latitudeScale2.getTick(latitudeMidIndex);
			latitudeFormat.setGrid(tick.groups, tick.decimals);
		}
		{
			TickSpec tick = latitudeScale2.getTick(latitudeFineIndex);
			longitudeFormat.setGrid(tick.groups, tick.decimals);
		}

		// update ellipsoid
		this.meridianTrack.setRadii(this.ellipsoid.equatorialRadius, this.ellipsoid.polarRadius);
		this.parallelTrack.setRadii(this.ellipsoid.equatorialRadius, this.ellipsoid.polarRadius);

		// Setup colors
		{
			// Each colour is the graphics colour scaled by its fraction; blendColor returns the
			// existing object when components already match, so unchanged frames allocate nothing.
			Color baseColor = graphics.getColor();
			this.gridColor = blendColor(baseColor, alpha, this.gridColor);
			this.majorColor = blendColor(baseColor, labelFraction, this.majorColor);
			this.minorColor = blendColor(baseColor, gridFraction, this.minorColor);
		}
		{
			Font baseFont = graphics.getFont();
			final String name = baseFont.getName();
			final int style = baseFont.getStyle();
			// Label font is the graphics font two points smaller, rebuilt only when name, style or
			// size differ.
			final int size = baseFont.getSize() - 2;
			if (!this.labelFont.getName().equals(name) || this.labelFont.getStyle() != style
					|| this.labelFont.getSize() != size) {
				this.labelFont = new Font(name, style, size);
			}
		}
	}

	/**
	 * Draws one coarse track at the given latitude, then its label and fine numbers when the
	 * latitude scale's mid and fine levels have more than one mark, and finally restores the
	 * caller's colour.
	 */
	private void drawLabels(double angle, String label) {
		updateState();
		Color base = graphics.getColor();

		// Longitude grid
		if (longitudeScale.getUnit(coarseIndex) > 0) {
			graphics.setColor(this.gridColor);
			meridianTrack.setLatitude(angle);
			meridianPainter.plotRange(0, 1);
			meridianPainter.flush();
		}

		// Latitude number and grid
		if (latitudeScale2.getCount(latitudeMidIndex) > 1) {
			graphics.setColor(majorColor);
			drawAltitudeLabel(angle, label);
		}
		if (latitudeScale2.getCount(latitudeFineIndex) > 1) {
			graphics.setColor(minorColor);
			drawAltitudeNumber(angle);
			meridianPainter.flushPath();
		}

		graphics.setColor(base);
	}

	final void drawHorizon() {
		updateState();

		// Compute view frustum in body coordinates
		GeodeticPosition angle = new GeodeticPosition();

		// Compute tangent to ellipsoid for current view
		this.centerVector.set(0, 0, this.observer.scale);
		this.centerVector.transform(this.projection.rotation);
		{
			// intersect the view ray with the ellipsoid
			double px = this.viewPoint.getX();
			double py = this.viewPoint.getY();
			double pz = this.viewPoint.getZ();
			double dx = this.centerVector.getX();
			double dy = this.centerVector.getY();
			double dz = this.centerVector.getZ();
			double a2 = this.ellipsoid.equatorialRadius * this.ellipsoid.equatorialRadius;
			double b2 = this.ellipsoid.polarRadius * this.ellipsoid.polarRadius;
			double qa = (dx * dx + dy * dy) / a2 + dz * dz / b2;
			double qb = (dx * px + dy * py) / a2 + dz * pz / b2;
			double qb2 = qb + qb;
			double qc = (px * px + py * py) / a2 + pz * pz / b2 - 1.0;
			double root = MathUtil.solveQuadratic(qa, qb2, qc);
			if (Double.isNaN(root)) {
				this.tangentPoint.set(root, root, root);
			} else {
				// nearest non-negative root
				double other = qc / (qa * root);
				double t = Math.min(root, other);
				if (t < 0) {
					t = Math.max(root, other);
				}
				if (t < 0) {
					t = Double.NaN;
				}
				((MutableVector) this.tangentPoint.assign((Object) this.viewPoint)).addScaled(this.centerVector, t);
			}
		}
		// Without an intersection the geodetic position stays null, which selects scale 0 below.
		if (Double.isNaN(this.tangentPoint.getX())) {
			angle = null;
		} else {
			angle = this.ellipsoid.toGeodetic(this.tangentPoint, angle);
		}

		// compute squared of tangent line at viewpoint
		final double scale;
		// scale is 1 for a sphere with the eye at the origin and 0 without a hit; in that case a
		// positive view angle makes result infinite and the full globe is drawn.
		if (this.ellipsoid.isSphere() && this.elevation == 0) {
			scale = 1;
		} else if (angle == null) {
			scale = 0;
		} else {
			// Snaps the hit point onto the surface, then combines eye and hit point, and hit point
			// with its e²-scaled equatorial projection, with crossComponents; the absolute dot
			// product of the two results becomes scale.
			this.ellipsoid.toCartesian(angle, this.tangentPoint);

			// compute tangent
			MutableVector tangentKey = (MutableVector) this.tangentPoint.clone();
			tangentKey.setZ(0);
			tangentKey.scale(this.ellipsoid.eccentricity * this.ellipsoid.eccentricity);

			// compute surface tangent vector in viewpoint
			this.viewVector.set(this.viewPoint.getX(), this.viewPoint.getY(), this.viewPoint.getZ());
			this.viewVector.crossComponents(this.tangentPoint.getX(), this.tangentPoint.getY(), this.tangentPoint.getZ());

			// compute tangent->viewpoint segment in terms of tangent vector
			this.tangentVector.set(this.tangentPoint.getX(), this.tangentPoint.getY(), this.tangentPoint.getZ());
			this.tangentVector.crossComponents(tangentKey.getX(), tangentKey.getY(), tangentKey.getZ());

			// compare angles + compute angle at model
			scale = Math.abs(this.viewVector.dot(this.tangentVector));
		}

		// compute distance to nearest visible point
		double result;
		{
			// viewpoint angle
			double y1 = this.observer.scale;
			double dot1 = (double) this.observer.width * this.observer.width + (double) this.observer.height * this.observer.height;
			double y2 = y1 * y1 - dot1 * 0.25;
			double viewAngle =
					MathUtil.atan(y1 * Math.sqrt(dot1) / y2);
			if (!(viewAngle >= 0)) {
				viewAngle = viewAngle + Math.PI;
			}

			// correct for ellipsoid curvature
			final double radialScale = this.radiusScale / this.ellipsoid.getMeanRadius();
			result = viewAngle / scale * radialScale;
		}

		// create cosine series
		if (result >= 0.1) {
			drawArc(-0.5 * Math.PI, Math.PI, -Math.PI, 2 * Math.PI);
		} else {
			// Otherwise a window centred on the hit point; e.g. result 0.08 at latitude 1.0 gives
			// latitudes 0.96 to 1.04.
			double latitude0 = angle.latitude - 0.5 * result;
			double latitude1 = latitude0 + result;

			// clip to latitude range
			if (latitude0 < -0.5 * Math.PI) {
				latitude0 = -0.5 * Math.PI;
			}
			if (latitude1 > 0.5 * Math.PI) {
				latitude1 = 0.5 * Math.PI;
			}
			double latitude2 = latitude1 - latitude0;

			// clip to longitude range 
			double longitude1 = result / MathUtil.cos(Math.max(Math.abs(latitude0), Math.abs(latitude1)));
			if (longitude1 > 2 * Math.PI) {
				longitude1 = 2 * Math.PI;
			}
			double longitude0 = angle.longitude - 0.5 * longitude1;
			if (longitude0 < -Math.PI) {
				longitude0 += 2 * Math.PI;
			}

			drawArc(latitude0, latitude2, longitude0, longitude1);
		}
	}

	/**
	 * Takes a latitude start and span and a longitude start and span. Drawing order is coarse
	 * lines, mid labels in majorColor, then fine numbers in minorColor, and the caller's colour is
	 * restored at the end.
	 */
	private void drawArc(double latitude, double altitude, double longitude, double longitude2) {
		Color base = graphics.getColor();
		graphics.setColor(this.gridColor);

		assert (-0.5 * Math.PI <= latitude && latitude <= 0.5 * Math.PI) : Math.toDegrees(latitude);
		assert (0 <= altitude && altitude <= 0.5 * Math.PI - latitude) : Math.toDegrees(altitude);

		// Longitude grid
		if (longitudeScale.getUnit(coarseIndex) != 0) {
			// Window edges become tick indices by scaling the 0..1 latitude unit by the level's
			// unit count: the start truncates and the end rounds up, so the full range from -π/2
			// over π with 12 units gives indices 0 to 12.
			long step = longitudeScale.getUnit(coarseIndex);
			double delta = longitudeScale.getUnitSize(coarseIndex);
			long from = (long) (step * latitudeToUnit(latitude));
			long to = ceilToLong(step * latitudeToUnit(latitude + altitude));
			for (long i = from; i <= to; ++i) {
				meridianTrack.setLatitude(unitToLatitude(i * delta));
				meridianPainter.plotRange(0, 1);
			}
			meridianPainter.flush();
		}

		// Latitude grid
		{
			drawParallels(longitude, longitude2);
		}

		// Latitude number
		{
			graphics.setColor(this.majorColor);
			drawMeridianLabels(latitude, altitude);
		}

		// Longitude grid
		{
			drawMeridians(longitude, longitude2);
		}

		// Latitude number
		{
			graphics.setColor(this.minorColor);
			drawFineMeridians(latitude, altitude);
		}

		// Longitude grid
		{
			drawFineParallels(longitude, longitude2);
		}

		graphics.setColor(base);
	}

	/**
	 * Skipped unless the latitude scale's mid level has more than one mark and the longitude
	 * scale's mid level has a non-zero unit count; each mid tick in the window is formatted with
	 * degreeLabels and drawn at its latitude.
	 */
	private void drawMeridianLabels(double latitude, double altitude) {
		assert (-0.5 * Math.PI <= latitude && latitude <= 0.5 * Math.PI) : Math.toDegrees(latitude);
		assert (0 <= altitude && altitude <= 0.5 * Math.PI - latitude) : Math.toDegrees(altitude);

		if (this.latitudeScale2.getCount(this.latitudeMidIndex) <= 1) {
			return;
		}
		if (this.longitudeScale.getUnit(this.midIndex) == 0) {
			return;
		}
		final long count = longitudeScale.getUnit(midIndex);
		final double step = longitudeScale.getUnitSize(midIndex);
		long unit0 = (long) (count * latitudeToUnit(latitude));
		long unit1 = ceilToLong(count * latitudeToUnit(latitude + altitude));
		for (long t = unit0; t <= unit1; t++) {
			double longUnits = t * step;
			String text = this.degreeLabels.format(longUnits);
			drawAltitudeLabel(unitToLatitude(longUnits), text);
		}
	}

	/**
	 * Labels repeat along the track; the limit is raised toward the poles by zenithScale, so
	 * fewer, wider-spaced copies are drawn there.
	 */
	private void drawAltitudeLabel(double angle, String label) {
		assert (-0.5 * Math.PI <= angle && angle <= 0.5 * Math.PI) : Math.toDegrees(angle);

		// parameter validation
		assert (label != null);
		// skipZero only suppresses an exact 0 angle.
		if (angle == 0 && this.skipZero) {
			return;
		}

		// compute number of corresponding meridian markings
		final int zenithScale = zenithScale(this.midLimit, angle);
		int index = this.findScaleIndex(this.latitudeScale2, zenithScale);

		final long totalMarks = this.latitudeScale2.getCount(index);
		final double margin = this.latitudeScale2.getFraction(index);

		// position label
		meridianTrack.setLatitude(angle);
		meridianPainter.markSize = 0;
		// Past this threshold a single horizontal, overlapping label goes at parameter 0;
		// otherwise copies are spread between half-margins at each end with totalMarks-1
		// subdivisions.
		if (Math.abs(angle) > 1.5707963267938965) {
			meridianPainter.labelPlacement = LabelPlacement.OVERLAPPING;
			meridianPainter.labelOrientation = LabelOrientation.HORIZONTAL;
			meridianPainter.plotPointLabel(0, label);
		} else {
			meridianPainter.labelPlacement = this.labelAnchor;
			meridianPainter.labelOrientation = this.innerOrientation;
			meridianPainter.plotSubdividedLabel(0.5 * margin, 1 - 0.5 * margin, totalMarks - 1, label);
		}
	}

	/** Digit-only labels. */
	private void drawAltitudeNumber(double latitude) {
		assert (-0.5 * Math.PI <= latitude && latitude <= 0.5 * Math.PI) : Math.toDegrees(latitude);

		// parameter validation
		if (Math.abs(latitude) > 1.5707963267938965) {
			return;
		}

		// compute number of corresponding meridian markings
		final int zenithScale = zenithScale(this.fineLimit, latitude);
		int index = this.findScaleIndex(this.latitudeScale2, zenithScale);

		final long totalMarks = this.latitudeScale2.getCount(index);
		final double margin = this.latitudeScale2.getFraction(index);

		// position numbers
		Font base = graphics.getFont();
		graphics.setFont(this.labelFont);
		meridianTrack.setLatitude(latitude);
		meridianPainter.markSize = 2.5f;
		meridianPainter.labelPlacement = this.outerAnchor;
		meridianPainter.labelOrientation = this.outerOrientation;
		meridianPainter.plotSubdivided(0, 1 - margin, totalMarks - 1, this.longitudeFormat);
		graphics.setFont(base);
	}

	/** Scales a mark limit up toward the poles. */
	private static int zenithScale(int fineLimit, double latitude) {
		assert (-0.5 * Math.PI <= latitude && latitude <= 0.5 * Math.PI) : Math.toDegrees(latitude);

		// spherical model
		double result4 = 1 - 2 / Math.PI * Math.abs(latitude);
		assert (result4 >= 0);
		assert (result4 <= 1);
		double result = result4;

		return (int) (fineLimit / result);
	}

	/**
	 * Takes a longitude start and span and draws one coarse track per tick, each trimmed at both
	 * ends by halfStep.
	 */
	private void drawParallels(double longitude, double altitude) {
		assert (-Math.PI <= longitude && longitude <= Math.PI) : Math.toDegrees(longitude);
		assert (0 <= altitude && altitude <= 2 * Math.PI) : Math.toDegrees(altitude);

		if (this.latitudeScale2.getCount(this.latitudeCoarseIndex) == 1) {
			return;
		}
		final long count = latitudeScale2.getCount(latitudeCoarseIndex);
		final double step = latitudeScale2.getFraction(latitudeCoarseIndex);
		long unit0 = (long) (count * longitudeToUnit(longitude));
		long unit1 = ceilToLong(count * longitudeToUnit(longitude + altitude));
		// A full turn yields count+1 ticks whose first and last coincide, e.g. count 12 over -π..π
		// gives 0..12, so the last is dropped.
		if (unit1 - unit0 == count) {
			unit1 -= 1;
		}
		for (long t = unit0; t <= unit1; ++t) {
			// Ticks past the seam wrap back once into 0..count-1.
			long position = t < count ? t : t - count;
			double latLongUnits = position * step;
			parallelTrack.setLongitude(unitToLongitude(latLongUnits));
			double margin = halfStep(latitudeCoarseIndex, position);
			parallelPainter.plotRange(margin, 1 - margin);
		}
		parallelPainter.flush();
	}

	/**
	 * Skipped when the longitude scale's mid unit is zero or the latitude scale's mid level has a
	 * single mark; draws one formatted label per mid tick through drawMidLabel.
	 */
	private void drawMeridians(double longitude, double altitude) {
		assert (-Math.PI <= longitude && longitude <= Math.PI) : Math.toDegrees(longitude);
		assert (0 <= altitude && altitude <= 2 * Math.PI) : Math.toDegrees(altitude);

		if (this.longitudeScale.getUnit(this.midIndex) == 0) {
			return;
		}
		if (this.latitudeScale2.getCount(this.latitudeMidIndex) == 1) {
			return;
		}
		final long count = latitudeScale2.getCount(latitudeMidIndex);
		final double step = latitudeScale2.getFraction(latitudeMidIndex);
		long unit0 = (long) (count * longitudeToUnit(longitude));
		long unit1 = ceilToLong(count * longitudeToUnit(longitude + altitude));
		if (unit1 - unit0 == count) {
			unit1 -= 1;
		}
		for (long t = unit0; t <= unit1; ++t) {
			long position = t < count ? t : t - count;
			double longLatUnits = position * step;
			String text = this.latitudeFormat.format(longLatUnits);
			drawMidLabel(position, unitToLongitude(longLatUnits), text);
		}
	}

	/**
	 * Subdivision count comes from remainder, and the margin adds half a mid unit to halfStep so
	 * copies keep clear of the ends.
	 */
	final void drawMidLabel(final long rawPosition, double longitude, String label) {
		assert (-Math.PI <= longitude && longitude <= Math.PI) : Math.toDegrees(longitude);

		// parameter validation
		assert (label != null);

		// compute number of corresponding meridian markings
		final double delta = longitudeScale.getUnitSize(midIndex);
		final long totalMarks = this.remainder(this.latitudeMidIndex, rawPosition);

		// position label
		parallelTrack.setLongitude(longitude);
		parallelPainter.markSize = 0;
		parallelPainter.labelPlacement = this.labelAnchor;
		parallelPainter.labelOrientation = this.innerOrientation;

		final double margin = this.halfStep(this.latitudeMidIndex, rawPosition) + 0.5 * delta;
		parallelPainter.plotSubdividedLabel(margin, 1 - margin, totalMarks - 1, label);
	}

	/**
	 * One row of fine numbers per fine tick in the window, with a single flushPath after the loop.
	 */
	private void drawFineMeridians(double latitude, double altitude) {
		assert (-0.5 * Math.PI <= latitude && latitude <= 0.5 * Math.PI) : Math.toDegrees(latitude);
		assert (0 <= altitude && altitude <= 0.5 * Math.PI - latitude) : Math.toDegrees(altitude);

		if (this.latitudeScale2.getCount(this.latitudeFineIndex) <= 1) {
			return;
		}
		if (this.longitudeScale.getUnit(this.fineIndex) == 0) {
			return;
		}
		final long count = longitudeScale.getUnit(fineIndex);
		final double step = longitudeScale.getUnitSize(fineIndex);
		final long unit0 = (long) (count * latitudeToUnit(latitude));
		long unit1 = ceilToLong(count * latitudeToUnit(latitude + altitude));
		for (long t = unit0; t <= unit1; ++t) {
			double latLongUnits = t * step;
			drawAltitudeNumber(unitToLatitude(latLongUnits));
		}
		meridianPainter.flushPath();
	}

	/**
	 * The angle is applied with setLongitude; unlike drawMidLabel, totalMarks subdivisions are
	 * passed without subtracting one.
	 */
	final void drawFineLabel(final long index, double latitude) {
		assert (-Math.PI <= latitude && latitude <= Math.PI) : Math.toDegrees(latitude);
		final long totalMarks = this.remainder(this.latitudeFineIndex, index);

		// position numbers
		Font base = graphics.getFont();
		graphics.setFont(this.labelFont);
		parallelTrack.setLongitude(latitude);
		parallelPainter.markSize = 2.5f;
		parallelPainter.labelPlacement = this.outerAnchor;
		parallelPainter.labelOrientation = this.outerOrientation;
		final double margin = this.halfStep(this.latitudeFineIndex, index);
		parallelPainter.plotSubdivided(margin, 1 - margin, totalMarks, this.hourLabels);
		graphics.setFont(base);
	}

	/**
	 * Same tick walk and seam handling as drawParallels, at the fine level, with one flushPath
	 * after the loop.
	 */
	private void drawFineParallels(double longitude, double altitude) {
		assert (-Math.PI <= longitude && longitude <= Math.PI) : Math.toDegrees(longitude);
		assert (0 <= altitude && altitude <= 2 * Math.PI) : Math.toDegrees(altitude);

		if (this.longitudeScale.getUnit(this.fineIndex) == 0) {
			return;
		}
		if (this.latitudeScale2.getCount(this.latitudeFineIndex) == 1) {
			return;
		}
		final long count = latitudeScale2.getCount(latitudeFineIndex);
		final double step = latitudeScale2.getFraction(latitudeFineIndex);
		long unit0 = (long) (count * longitudeToUnit(longitude));
		long unit1 = ceilToLong(count * longitudeToUnit(longitude + altitude));
		if (unit1 - unit0 == count) {
			unit1 -= 1;
		}
		for (long t = unit0; t <= unit1; ++t) {
			long position = t < count ? t : t - count;
			double longLatUnits = position * step;
			drawFineLabel(position, unitToLongitude(longLatUnits));
		}
		parallelPainter.flushPath();
	}

	/**
	 * Find number of stops until next level, or end of level.
	 * @param index level of the mark
	 * @param position mark position within the level
	 * @return unit count of the next coarser level the position is not on
	 */
	private long stepAt(int index, final long position) {
		// E.g. with 36 marks and counts 12 at level 2 and 4 at level 1: position 6 is a multiple
		// of 3 but not of 9, so level 1 is found; position 9 is a multiple of both and falls
		// through to level 0.
		final long totalMarks = this.latitudeScale2.getCount(index);
		int i = index;
		final int nextLevel;

		while (true) {
			--i;
			if (i <= 0) {
				nextLevel = 0;
				break;
			}
			// levels must nest
			assert (totalMarks % this.latitudeScale2.getCount(i) == 0);
			if ((position % (totalMarks / this.latitudeScale2.getCount(i))) != 0) {
				nextLevel = i;
				break;
			}
		}
		// The unit count is read from longitudeScale at the level found in latitudeScale2.
		long step = this.longitudeScale.getUnit(nextLevel);
		return step;
	}

	/**
	 * Units at the given level minus the units of the level returned by stepAt.
	 */
	private long remainder(int index, final long position) {
		long step = stepAt(index, position);
		final long totalMarks = this.longitudeScale.getUnit(index) - step;
		return totalMarks;
	}

	/**
	 * Half of stepAt, rounded down by the shift (5 gives 2), times the level's unit size.
	 */
	private double halfStep(int index, final long position) {
		return (stepAt(index, position) >>> 1) * longitudeScale.getUnitSize(index);
	}

	/**
	 * Unit 0 maps to -π/2, 0.5 to 0 and 1 to π/2; latitudeToUnit is the inverse.
	 */
	private static double unitToLatitude(double longLatUnits) {
		return Math.PI * (longLatUnits - 0.5);
	}

	private static double latitudeToUnit(double latitude) {
		return 0.5 + latitude * (1 / Math.PI);
	}

	/**
	 * Unit 0 maps to -π, 0.5 to 0 and 1 to π; longitudeToUnit is the inverse.
	 */
	private static double unitToLongitude(double longLatUnits) {
		return 2 * Math.PI * (longLatUnits - 0.5);
	}

	private static double longitudeToUnit(double longitude) {
		return 0.5 + longitude * (1 / (2 * Math.PI));
	}

	/**
	 * Scales each component of base by alpha in 16-bit fixed point, e.g. alpha 0.3 gives 19660 and
	 * red 255 becomes 76. The result is returned as a new opaque Color only when a component
	 * differs from small.
	 */
	private static Color blendColor(Color base, double alpha, Color small) {
		assert (0.0 <= alpha && alpha <= 1.0) : alpha;
		int xfraction = (int) (alpha * (1 << 16));
		int red = (base.getRed() * xfraction) >>> 16;
		int green = (base.getGreen() * xfraction) >>> 16;
		int blue = (base.getBlue() * xfraction) >>> 16;
		if (small.getRed() != red || small.getGreen() != green || small.getBlue() != blue) {
			small = new Color(red, green, blue);
		}
		return small;
	}

	/**
	 * For non-negative input this is the ceiling: 3.2 gives 4 and 4.0 stays 4; callers pass unit
	 * values that their range asserts keep non-negative.
	 */
	private static long ceilToLong(double n) {
		long n2 = (long) n;
		if (n2 != n) {
			++n2;
		}
		return n2;
	}

	/**
	 * Public access to the unit-to-angle mappings used inside the renderer.
	 */
	public static double longitudeFromUnit(double longitudeUnit) {
		return unitToLongitude(longitudeUnit);
	}

	public static double latitudeFromUnit(double latitudeUnit) {
		return unitToLatitude(latitudeUnit);
	}
}
