package syvidor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Stores the rows the user selects in a ColumnSelectionTable as its id selection.
 */
final class RowSelectionListener implements ListSelectionListener
{
	private ColumnSelectionTable table;

	RowSelectionListener(ColumnSelectionTable table)
	{
		this.table = table;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e)
	{
		// Row changes made while the table follows its ids, and those of a drag still going on,
		// are not stored.
		if (table.updatingSelection && !e.getValueIsAdjusting())
		{
			ColumnSelectionTable.storeRowSelection(table);
		}
	}
}
