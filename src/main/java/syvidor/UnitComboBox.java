package syvidor;

import java.util.Iterator;

import javax.swing.JComboBox;

/**
 * A combo-box used to select physical units.
 */
public final class UnitComboBox extends JComboBox {

	// //////////////////////////////////////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////////////////////////////////////
	ParamSpec units;


	/**
	 * Constructs a combo box that lists all units of the specified group.
	 * 
	 * @param units
	 *            the units table.
	 * @param mode
	 *            the format code used by the renderer.
	 */
	public UnitComboBox(ParamSpec units, int mode) {
		this.units = units;

		// Items appear in the iteration order of the units table.
		Iterator it = units.iterator();
		while (it.hasNext())
			addItem(it.next());

		// Up to 30 rows are shown before the popup scrolls.
		setMaximumRowCount(30);
		setRenderer(new UnitListRenderer(mode, units));
		// Keeps the box's tooltip in step with the selected unit.
		addActionListener(new UnitComboListener(this));
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return this.getClass().getName();
	}

	/**
	 * Returns the string representation of the specified unit object, according
	 * to the specified format code. Used by {@link UnitListRenderer}.
	 * 
	 * @param unit
	 *            the unit object.
	 * @param mode
	 *            the format code (1 = short name, 2 = long name followed by the
	 *            short name in parentheses if they differ, any other value =
	 *            long name).
	 */
	public static String formatItem(Unit unit, int mode) {
		String result;
		if (mode == 1) {
			result = unit.getSymbol();
		} else {
			result = unit.getLongName();
			// Mode 2 gives "longName (shortName)", or just longName when both names are the same.
			if (mode == 2 && !unit.getSymbol().equals(result))
				result += " (" + unit.getSymbol() + ')';
		}
		return result;
	}

}
