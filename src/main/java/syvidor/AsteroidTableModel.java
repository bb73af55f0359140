/*
 * Presents a list of AsteroidOrbit objects as an eleven-column table of orbital elements with
 * localized headers. Each cell is built on demand from the row's getters. Numbers are wrapped in a
 * Quantity carrying the column's unit, and cellText formats them. The owning panel changes what is
 * shown by passing a different list to setRows.
 */
package syvidor;

import java.util.List;

/**
 * Table model over a shared list of AsteroidOrbit rows. The column arrays below are parallel and
 * indexed by column number, so adding a column means extending all three, the count and the switch
 * in getValueAt.
 */
public class AsteroidTableModel extends BaseTableModel
{
	private static final String[] columnKeys =
	{
		"?Number",
		"?Designation",
		"?Epoch",
		"?SemiMajor",
		"?Eccentricity",
		"?Inclination",
		"?AscNode",
		"?PeriArg",
		"?MeanAnom",
		"?AbsMag",
		"?MagSlope"
	};

	private static final Class[] columnClasses =
	{
		Integer.class,
		Designation.class,
		Quantity.class,
		Quantity.class,
		Quantity.class,
		Quantity.class,
		Quantity.class,
		Quantity.class,
		Quantity.class,
		Quantity.class,
		Quantity.class
	};

	/**
	 * A null entry marks a column without a unit; such columns get "(-)" in their short name.
	 */
	private static final Unit[] columnUnits =
	{
		null,
		null,
		DefaultUnits.time,
		DefaultUnits.distance,
		DefaultUnits.dimensionless,
		DefaultUnits.angle,
		DefaultUnits.angle,
		DefaultUnits.angle,
		DefaultUnits.angle,
		DefaultUnits.dimensionless,
		DefaultUnits.dimensionless
	};

	/**
	 * Held by reference, not copied, so the panel and the filter listener share this list.
	 */
	private List rows;

	public AsteroidTableModel(final List rows)
	{
		setRows(rows);
	}

    @Override
    public String toString()
    {
        return getClass().getName();
    }

	@Override
	public int getRowCount()
	{
		// Guards against a null list, which can reach this point when assertions are disabled.
		if (rows == null) return 0;
		return rows.size();
	}

    @Override
    public final String rowNumberText(final int row)
    {
		// Row numbers are shown starting at 1.
		return Integer.toString(row + 1);
    }

    @Override
    public final String rowHeaderText(final int row)
    {
		final AsteroidOrbit asteroid = (AsteroidOrbit) rows.get(row);
		return asteroid.getDesignation().toString();
    }

	@Override
	public int getColumnCount()
	{
		return 11;
	}

	@Override
	public Class getColumnClass(final int column)
	{
		return columnClasses[column];
	}

	@Override
	public String getColumnName(final int column)
	{
		StringBuilder buffer = new StringBuilder(50);
		// Short names use the key plus "+20"; the long header in columnHeaderText uses "+50".
		buffer.append(AppUtils.getBundleText("Resources/Bundles/Element/Element", columnKeys[column] +"+20"));

		final Unit units = columnUnits[column];
		// A null unit and an empty symbol both produce "(-)".
		if (units != null && !units.getSymbol().equals("")) buffer.append(" (").append(units.getSymbol()).append(")");
		else buffer.append(" (-)");
		return buffer.toString();
	}

	@Override
	public final String columnHeaderText(final int column)
	{
		String text = AppUtils.getBundleText("Resources/Bundles/Element/Element",
			columnKeys[column] +"+50",
			new Object[] { "<"+ AppUtils.getBundleText("Resources/Bundles/Label/Label", "Asteroid") +">" });

		final Unit units = columnUnits[column];
		// Only symbols longer than one character get the "??Data" wrapper; a one-character symbol
		// leaves the text unchanged.
		if (units != null && units.getSymbol().length() > 1)
		{
			text = AppUtils.getBundleText("Resources/Bundles/Label/Label",
				"??Data",
				new Object[] { text, units.getSymbol() });
		}
		return text;
	}

	@Override
	public Object getValueAt(final int row, final int column)
	{
		final AsteroidOrbit asteroid = (AsteroidOrbit) rows.get(row);
		final Unit units = columnUnits[column];
		// Each call allocates a new Integer or Quantity. The cases must stay in step with the
		// three column arrays, and any index outside 0 to 10 throws AssertionError.
		switch (column)
		{
			case 0: return new Integer(asteroid.getCatalogNumber());
			case 1: return asteroid.getDesignation();
			case 2: return new Quantity(asteroid.getEpoch(), units);
			case 3: return new Quantity(asteroid.getSemiMajorAxis(), units);
			case 4: return new Quantity(asteroid.getEccentricity(), units);
			case 5: return new Quantity(asteroid.getInclination(), units);
			case 6: return new Quantity(asteroid.getAscendingNode(), units);
			case 7: return new Quantity(asteroid.getArgumentOfPeriapsis(), units);
			case 8: return new Quantity(asteroid.getMeanAnomaly(), units);
			case 9: return new Quantity(asteroid.getAbsoluteMagnitude(), units);
			case 10: return new Quantity(asteroid.getMagnitudeSlope(), units);
			default: throw new AssertionError(column);
		}
	}

	@Override
	public final String cellText(final int row, final int column)
	{
		final Object value = getValueAt(row, column);

		// Quantities go through AppUtils.formatQuantity and other values through toString; an
		// empty result becomes null.
		final String s = (value instanceof Quantity) ?
			AppUtils.formatQuantity((Quantity) value) : value.toString();
		return (s.length() > 0) ? s : null;
	}

	public final void setRows(final List rows)
	{
		// The assert is checked only when assertions are enabled; otherwise a null list is stored
		// and getRowCount reports 0.
		assert(rows != null);
		this.rows = rows;
		fireTableDataChanged();
	}
}
