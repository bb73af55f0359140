package syvidor;

import java.util.List;

/**
 * A table model for displaying ephemeris records.
 */
public class EphemerisRecordTableModel extends BaseTableModel {
	
	/** Bundle keys of the column names. */
	private static final String[] columnKeys = {
		"Epoch", "Azimuth", "Altitude2", "RightAsc", "Declination",
		"Distance2", "Separation", "Elongation", "Phase",
		"PhaseAngle", "Magnitude", "RadialVel", "TransVel",
		"SkyMotion", "PosAngle", "RACoordMot", "DecCoordMot",
		"RASkyMot", "DecSkyMot",
	};
	
	/** The column data classes. */
	private static final Class[] columnClasses = {
		Quantity.class, Quantity.class, Quantity.class, 
		Quantity.class, Quantity.class, 
		Quantity.class, Quantity.class, Quantity.class, 
		Quantity.class, Quantity.class, 
		Quantity.class, Quantity.class, Quantity.class, 
		Quantity.class, Quantity.class, 
		Quantity.class, Quantity.class, Quantity.class, 
		Quantity.class, 
	};
	
	private List rows;
	private UnitSystem units;
	
	/**
	 * Constructs a table model initialized to the given data.
	 * @param data the state vector table.
	 * @param units1 the table unit system.
	 */
	public EphemerisRecordTableModel(List data, UnitSystem units1) {
		assert data != null;
		assert units1 != null;
		rows = data;
		units = units1;
		fireTableDataChanged();
	}
	
	/** Returns a string identifying the class. */
	@Override
	public String toString() {
		return getClass().getName();
	}
	
	/**
	 * Get the number of rows in the model. A
	 * <code>JTable</code> uses this method to determine how
	 * many rows it should display.
	 * @return the number of rows in the model.
	 */
	public int getRowCount() {
		if (rows == null)
			return 0;
		return rows.size();
	}
	
	/* -------- Row and column labeling -------- */
	
	@Override
	public final String rowNumberText(int row) {
		return Integer.toString(row + 1);
	}
	
	@Override
	public final String rowHeaderText(int row) {
		return cellText(row, 0);
	}
	
	/* -------- Column display properties -------- */
	
	/**
	 * Get the number of columns in the model.
	 * @return the number of columns in the model.
	 */
	public int getColumnCount() {
		return columnKeys.length;
	}
	
	/**
	 * Get the column's data type, which is important for customizing
	 * the renderer and comparator for the column.
	 * @param column the column being queried.
	 * @return the column type.
	 */
	@Override
	public Class getColumnClass(int column) {
		return columnClasses[column];
	}
	
	/** Get a short column description, for display as the header. */
	@Override
	public String getColumnName(int column) {
		StringBuilder output = new StringBuilder(32);
		String name = AppUtils.getBundleText("Resources/Bundles/Element/Element",
				columnKeys[column] + "+ShortName");
		output.append(name);
		Unit unit = getColumnUnit(column);
		if (unit == null || unit.getSymbol().equals(""))
			output.append("\n(-)");
		else
			output.append("\n(").append(unit.getSymbol()).append(")");
		return output.toString();
	}
	
	/** Get a full column description, for screen readers. */
	@Override
	public final String columnHeaderText(int column) {
		String description = AppUtils.getBundleText("Resources/Bundles/Element/Element",
				columnKeys[column] + "+Description");
		Unit unit = getColumnUnit(column);
		if (unit != null && !unit.getDescription().equals(""))
			description = AppUtils.getBundleText("Resources/Bundles/Label/Label",
					"?Data", description, unit.getDescription());
		return description;
	}
	
	/* -------- Cell display properties -------- */
	
	/**
	 * Return the ith element of a row in this TableModel.
	 * @param rowIndex the number of the row in which the
	 * component appears.
	 * @param columnIndex the number of the column in which
	 * the component appears.
	 * @return the item in the given position of the table model.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		EphemerisRecord elements = (EphemerisRecord)rows.get(rowIndex);
		// Get cell unit.
		Unit unit = getColumnUnit(columnIndex);
		// Get the cell value.
		switch (columnIndex) {
			case 0:
				return new Quantity(elements.time, unit);
			case 1:
				return new Quantity(elements.azimuth, unit);
			case 2:
				return new Quantity(elements.altitude, unit);
			case 3:
				return new Quantity(elements.rightAscension, unit);
			case 4:
				return new Quantity(elements.declination, unit);
			case 5:
				return new Quantity(elements.distance, unit);
			case 6:
				return new Quantity(elements.separation, unit);
			case 7:
				return new Quantity(elements.elongation, unit);
			case 8:
				return new Quantity(elements.phase, unit);
			case 9:
				return new Quantity(elements.phaseAngle, unit);
			case 10:
				return new Quantity(elements.magnitude, unit);
			case 11:
				return new Quantity(elements.radialVelocity, unit);
			case 12:
				return new Quantity(elements.transverseVelocity, unit);
			case 13:
				return new Quantity(elements.angularRate, unit);
			case 14:
				return new Quantity(elements.positionAngle, unit);
			case 15:
				return new Quantity(elements.raCoordinateMotion, unit);
			case 16:
				return new Quantity(elements.decCoordinateMotion, unit);
			case 17:
				return new Quantity(elements.raSkyMotion, unit);
			case 18:
				return new Quantity(elements.decSkyMotion, unit);
			default:
				throw new AssertionError(columnIndex);
		}
	}
	
	@Override
	public final String cellText(int rowIndex, int columnIndex) {
		Object element;
		element = getValueAt(rowIndex, columnIndex);
		String text;
		if (element instanceof Quantity) {
			Quantity quantity = (Quantity)element;
			if (quantity.isUndefined())
				return null;
			text = quantity.formatValue();
			Unit unit = getColumnUnit(columnIndex);
			if (unit != null && !unit.getDescription().equals(""))
				text += " " + unit.getDescription();
		} else
			text = element.toString();
		if (text.length() > 0)
			return text;
		else
			return null;
	}
	
	private Unit getColumnUnit(int column) {
		Unit unit;
		switch (column) {
			case 0:
				unit = units.getUnit(36);
				break;
			case 1:
				unit = Unit.DEGREE;
				break;
			case 2:
				unit = Unit.DEGREE;
				break;
			case 3:
				unit = Unit.HOUR_MINUTE_SECOND;
				break;
			case 4:
				unit = Unit.DEGREE_MINUTE_SECOND;
				break;
			case 5:
				unit = units.getUnit(9);
				break;
			case 6:
				unit = units.getUnit(9);
				break;
			case 7:
				unit = Unit.DEGREE;
				break;
			case 8:
				unit = Unit.ONE;
				break;
			case 9:
				unit = Unit.DEGREE;
				break;
			case 10:
				unit = Unit.ONE;
				break;
			case 11:
				unit = units.getUnit(10);
				break;
			case 12:
				unit = units.getUnit(10);
				break;
			case 13:
				unit = Unit.ARCSECOND_PER_MINUTE;
				break;
			case 14:
				unit = Unit.DEGREE;
				break;
			case 15:
				unit = Unit.ARCSECOND_PER_MINUTE;
				break;
			case 16:
				unit = Unit.ARCSECOND_PER_MINUTE;
				break;
			case 17:
				unit = Unit.ARCSECOND_PER_MINUTE;
				break;
			case 18:
				unit = Unit.ARCSECOND_PER_MINUTE;
				break;
			default:
				throw new AssertionError(column);
		}
		return unit;
	}
	
}
