package syvidor;

import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows where a body lies as seen from an observer: its longitude and latitude in the ecliptic,
 * equatorial and galactic frames, one row per frame, and its place in the horizon of a location
 * on the Earth.
 */
public final class CoordinatePanel extends JPanel
{
	/**
	 * One frame's row, titled with the frame's name: the longitude and the latitude in the row's
	 * format, each after its label.
	 */
	static final class Row extends JPanel
	{
		/** The format of the row's values. */
		Unit format = DefaultUnits.defaultFormat;

		final JLabel longitude = new JLabel();
		final JLabel latitude = new JLabel();

		Row(String key)
		{
			// Label and value pairs, as the export of the Object window reads them.
			super(new GridLayout(0, 2, 10, 0));
			setBorder(AppUtils.createTitledPaddedBorder(
				AppUtils.getBundleText("Resources/Bundles/Element/Element", key + "+Name"), 5));
			add(new JLabel(AppUtils.getBundleText("Resources/Bundles/Element/Element", "?Longitude+20")));
			add(longitude);
			add(new JLabel(AppUtils.getBundleText("Resources/Bundles/Element/Element", "?Latitude+20")));
			add(latitude);
			// Sized on a long value, so the row keeps its width as the values change.
			longitude.setText("-0.00000000000000");
			longitude.setPreferredSize(longitude.getPreferredSize());
			latitude.setPreferredSize(longitude.getPreferredSize());
		}

		/** Shows the direction (x, y, z); a zero or undefined vector shows dashes. */
		void show(double x, double y, double z, boolean mirrored)
		{
			double r = Math.sqrt(x * x + y * y + z * z);
			if (!(r > 0.0))
			{
				longitude.setText("-");
				latitude.setText("-");
				return;
			}
			double lon = Math.atan2(y, x);
			if (lon < 0.0)
			{
				lon += 2.0 * Math.PI;
			}
			// Mirrored on the y axis, the longitude runs the other way round.
			if (mirrored)
			{
				lon = 2.0 * Math.PI - lon;
			}
			longitude.setText(format.format(lon));
			latitude.setText(format.format(Math.asin(z / r)));
		}
	}

	/** Longitudes run clockwise when set. */
	private boolean mirrored;

	/** The observer and the body observed, or null. */
	private BodyView observer;

	Row eclipticRow = new Row("Ecliptic");
	Row equatorialRow = new Row("Equatorial");
	Row galacticRow = new Row("Galactic");
	PositionInfoPanel horizonRow = new PositionInfoPanel();

	public CoordinatePanel(boolean mirrored)
	{
		this.mirrored = mirrored;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(eclipticRow);
		add(equatorialRow);
		add(galacticRow);
		horizonRow.setElementName("Horizontal");
		// The horizon's frame counts westward from north; azimuth counts through east.
		horizonRow.mirrored = true;
		add(horizonRow);
		updateValues(null, 0.0);
	}

	/**
	 * Sets the observer and the body it sees; null clears the values at the next update.
	 */
	public final void setObserver(BodyView observer)
	{
		this.observer = observer;
		horizonRow.setTarget(observer);
	}

	/**
	 * Shows the body's direction from the observer in the three frames, and in the location's
	 * horizon; a null location shows dashes there.
	 */
	public final void updateValues(Location location, double time)
	{
		horizonRow.updateValues(location, time);
		if (observer == null || observer.body == null)
		{
			eclipticRow.show(0.0, 0.0, 0.0, mirrored);
			equatorialRow.show(0.0, 0.0, 0.0, mirrored);
			galacticRow.show(0.0, 0.0, 0.0, mirrored);
			return;
		}
		MutableVector v = observer.getRelativePosition(new Vector3d());
		double x = v.getX(), y = v.getY(), z = v.getZ();
		eclipticRow.show(x, y, z, mirrored);

		Matrix3x3 m = OrbitConstants.ECLIPTIC_TO_EQUATORIAL;
		double ex = m.m00 * x + m.m01 * y + m.m02 * z;
		double ey = m.m10 * x + m.m11 * y + m.m12 * z;
		double ez = m.m20 * x + m.m21 * y + m.m22 * z;
		equatorialRow.show(ex, ey, ez, mirrored);

		// This matrix takes ecliptic coordinates straight to galactic ones.
		m = OrbitConstants.GALACTIC_MATRIX_D2;
		galacticRow.show(m.m00 * x + m.m01 * y + m.m02 * z, m.m10 * x + m.m11 * y + m.m12 * z,
			m.m20 * x + m.m21 * y + m.m22 * z, mirrored);
	}
}
