package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Opens the object editor for the body of a row double-clicked in a ColumnSelectionTable.
 */
final class ColumnGroupMouseHandler extends MouseAdapter
{
	private ColumnSelectionTable table;

	ColumnGroupMouseHandler(ColumnSelectionTable table)
	{
		this.table = table;
	}

	@Override
	public final void mouseClicked(MouseEvent e)
	{
		int row;
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
			&& (row = table.rowAtPoint(e.getPoint())) >= 0)
		{
			ObjectEditor.editObject((AppFrame) AppUtils.getParentFrame(table), table.getEntry(row).state.number);
		}
	}
}
