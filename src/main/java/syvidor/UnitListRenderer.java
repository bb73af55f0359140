package syvidor;

import java.awt.Component;

import javax.swing.JList;

/**
 * A default list-cell renderer used by {@link UnitComboBox}.
 */
final class UnitListRenderer extends SeparatedListCellRenderer {

	// //////////////////////////////////////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////////////////////////////////////

	/** The format code. */
	private int mode;

	/** The units group. */
	private ParamSpec units;


	/**
	 * Constructs a cell renderer for the specified units table with the
	 * specified format.
	 * 
	 * @param mode
	 *            the format code (see
	 *            {@link UnitComboBox#formatItem(Unit, int)} for the codes).
	 * @param units
	 *            the units table.
	 */
	UnitListRenderer(int mode, ParamSpec units) {
		this.mode = mode;
		this.units = units;
	}

	// //////////////////////////////////////////////////////////////////////////
	// ListCellRenderer
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the renderer component with the text and tooltip of the
	 * specified unit object. The format of the text is specified by the
	 * <code>mode</code> argument passed to the constructor (see
	 * {@link UnitComboBox#formatItem(Unit, int)}).
	 * 
	 * @param list
	 *            the list of units.
	 * @param value
	 *            the unit object.
	 * @param index
	 *            the cell index.
	 * @param isSelected
	 *            the selection flag.
	 * @param isFocused
	 *            the focus flag.
	 * @return a component.
	 */
	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean isFocused) {
		Component result;

		/* Let the base renderer set up the cell. */
		result = super.getListCellRendererComponent(list, value, index, isSelected, isFocused);
		/* Set the unit text, tooltip. */
		final Unit unit = (Unit) value;
		// The base renderer's text is replaced by the formatted unit; every list item must be a
		// Unit.
		setText(UnitComboBox.formatItem(unit, mode));
		setToolTipText(unit.getDescription());

		return result;
	}

	/**
	 * Returns <code>true</code> if the combo-box cell at the specified index
	 * contains the last value in a categorical grouping of units within the
	 * {@link ParamSpec#values units table}.
	 * 
	 * @param list
	 *            the list of units.
	 * @param value
	 *            the unit object.
	 * @param index
	 *            the cell index.
	 */
	@Override
	public final boolean hasSeparator(JList list, Object value, int index) {
		// The cell index is used as a position in units.values, so the list must hold the units in
		// that same order. The last cell is never a boundary. For example, if values 2 and 3 have
		// different groups, cell 2 is a boundary and cell 3 is not.
		final int next = index + 1;
		if (next >= units.values.length)
			return false;
		return units.values[index].getDimension() != units.values[next].getDimension();
	}

}
