package syvidor;

/**
 * Keeps a ColumnSelectionTable up to date with its family tree, its units and its id selection.
 */
final class TableUpdateListener implements Listener
{
	private ColumnSelectionTable table;

	TableUpdateListener(ColumnSelectionTable table)
	{
		this.table = table;
	}

	@Override
	public final void onSystemChanged(SystemEvent event)
	{
		// Index 0 tells that the bodies changed. The rows are read again without storing the row
		// selection they pass through, then selected again from the ids.
		if (event.index == 0)
		{
			table.updatingSelection = false;
			table.tableModel.fireTableDataChanged();
			table.updatingSelection = true;
			table.syncSelection();
		}
	}

	@Override
	public final void unitsChanged(UnitChangeEvent event)
	{
		table.repaint();
		table.getTableHeader().repaint();
	}

	@Override
	public final void onSelectionChanged()
	{
		table.syncSelection();
	}
}
