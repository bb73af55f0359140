package syvidor;

import java.awt.Graphics2D;

/**
 * The {@code OrbitMarkerPainter} class
 * is an orbit representation drawer
 * which can show characteristic points on the orbit curve.
 * 
 * @see ConicOrbitModel
 * @see ClippedCurvePlotter
 * @see LabelPlacement#OUTSIDE
 * @see LabelOrientation#HORIZONTAL
 */
public final class OrbitMarkerPainter
{
	// Operations

	/**
	 * Creates a new object.
	 * 
	 * @param context  view settings
	 * @param canvas   drawing canvas
	 */
	public OrbitMarkerPainter( ViewSettings context,
		Graphics2D canvas )
	{
		( painter = new ClippedCurvePlotter( context, canvas ) ).markSize = 3;
		// The plotter is set up once here, so all markers share this size, gap and label layout.
		painter.labelGap = 2;
		painter.labelPlacement = outsideAlign;
		painter.labelOrientation = horizontalAlign;
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return getClass().getName();
	}

	/**
	 * Associates a projection with the drawer.
	 * 
	 * @param o  interpolated projection
	 * to use when drawing orbit markers
	 */
	public final void setOrbit( ConicOrbitModel o )
	{
		// Must be a ConicOrbitModel, because orbit() casts the projection back to it, and it must be
		// set before drawMarkers.
		painter.projection = o;
	}

	/**
	 * Associates visualisation flags
	 * with the drawer.
	 * @param l  show orbit line
	 * @param an show ascending node
	 * @param n  show descending node
	 * @param pl show perifocus mark
	 * @param p  show apofocus mark
	 */
	public final void setFlags( boolean l, boolean an, boolean n, boolean pl, boolean p )
	{
		showLine = l;
		showAscNode  = an;
		showDescendingNode = n;
		showPeriLong = pl;
		showApoapsis = p;
	}

	public final void drawMarkers()
	{
		// Parameter 0..1 spans the whole curve.
		if ( showLine )
			painter.plotRange( 0, 1 );

		// Orbit angles; nodes are undefined at zero inclination
		if ( showAscNode )
		{
			// Ascending node minus longitude of periapsis gives the node's angle from periapsis.
			// NaN skips the mark when the inclination is zero or a hyperbola never reaches that
			// angle.
			double t = orbit().body.orbit.inclination == 0
				? Double.NaN
				: orbit().parameterAt(
					MathUtil.wrapSymmetric( orbit().body.orbit.ascendingNode
						 - orbit().body.orbit.longitudeOfPeriapsis ) );

			if ( !Double.isNaN(t) )
				painter.plotPointLabel( t, ascNodeLabel );
		}

		if ( showDescendingNode )
		{
			// The descending node lies half a turn from the ascending one.
			double t = orbit().body.orbit.inclination == 0
				? Double.NaN
				: orbit().parameterAt(
					MathUtil.wrapSymmetric( orbit().body.orbit.ascendingNode
						- orbit().body.orbit.longitudeOfPeriapsis + Math.PI ) );

			if ( !Double.isNaN(t) )
				painter.plotPointLabel( t, "\u2127" );
		}

		double t;
		if ( showPeriLong )
		{
			// Parameter 0.5 maps to angle 0 in solveAnomaly, which is periapsis. A circle has no
			// periapsis.
			t = orbit().body.orbit.eccentricity == 0
				? Double.NaN : 0.5;

			if ( !Double.isNaN(t) )
				painter.plotPointLabel( t, periLongLabel );
		}

		if ( showApoapsis )
		{
			final double ecc = orbit().body.orbit.eccentricity;
			
			// Parameter 0 is half a turn from periapsis, so this mark appears only on a true
			// ellipse.
			t = 0 < ecc && ecc < 1 ? 0 : Double.NaN;

			if ( !Double.isNaN(t) )
				painter.plotPointLabel( t, "\u03c0" );
		}
	}

	public final void render()
	{
		// Flushes the queued markers and then the path.
		painter.flush();
		painter.flushPath();
	}

	private ConicOrbitModel orbit()
	{
		return (ConicOrbitModel) painter.projection;
	}

	private boolean showLine, showAscNode, showDescendingNode, showPeriLong, showApoapsis;

	/**
	 * Bundle labels are read once, when the class loads.
	 */
	private static String ascNodeLabel = AppUtils.getBundleText(
		"Resources/Bundles/Element/Element", "?AscNode+2", new Object[0] ),
	periLongLabel = AppUtils.getBundleText(
		"Resources/Bundles/Element/Element", "?PeriLong+2", new Object[0] );

	private static final int outsideAlign   = LabelPlacement.OUTSIDE,
						horizontalAlign = LabelOrientation.HORIZONTAL;
	AdaptiveCurvePlotter painter;
}
