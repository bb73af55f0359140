package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.*;

/** Rules of the table windows: sorting rows by a column. */
class WindowsTest
{
	/** Three bodies named c, a, b with the values 3, 1, 2, in that model order. */
	private static DefaultTableModel bodies()
	{
		return new DefaultTableModel(new Object[][] { { "c", 3 }, { "a", 1 }, { "b", 2 } }, new Object[] { "Name", "Value" })
		{
			@Override
			public Class<?> getColumnClass(int column)
			{
				return column == 0 ? String.class : Integer.class;
			}
		};
	}

	/**
	 * Sorting by a column orders the rows by its values and maps view rows to model rows both
	 * ways; toggling the order reverses them.
	 */
	@Test
	void sortedModelOrdersRowsByColumn()
	{
		SortTableModel model = new SortTableModel(bodies());

		model.sort(1, true);
		assertEquals(1, model.getValueAt(0, 1));
		assertEquals(2, model.getValueAt(1, 1));
		assertEquals(3, model.getValueAt(2, 1));
		assertEquals(1, model.toModelRow(0));
		assertEquals(0, model.toViewRow(1));
		assertEquals(2, model.toViewRow(0));

		model.toggleOrder();
		assertFalse(model.isAscending());
		assertEquals("c", model.getValueAt(0, 0));
		assertEquals("a", model.getValueAt(2, 0));
		assertEquals(0, model.toViewRow(0));
	}

	/**
	 * A table keeps the same bodies selected when it is sorted by another column or its order is
	 * reversed.
	 */
	@Test
	void sortingTableKeepsSelectedRows()
	{
		SortableTable table = new SortableTable(new SortTableModel(bodies()));
		table.sortByColumn(1, true);
		// Select "a" (value 1), at the top while sorted by value.
		table.getSelectionModel().setSelectionInterval(0, 0);

		table.sortByColumn(0, false);
		assertEquals(0, table.getSortColumn());
		int row = table.getSelectedRow();
		assertEquals("a", table.getValueAt(row, 0));
		assertEquals(2, row);

		table.reverseSortOrder();
		row = table.getSelectedRow();
		assertEquals("a", table.getValueAt(row, 0));
		assertEquals(0, row);
		assertEquals(1, table.toModelRow(row));
	}
}
