/*
 * Reacts to the column menu's check items. Two fixed action commands flip the table's horizontal
 * scroll bar and its cell tooltips. Any other command is read as an index into the column model's
 * full list, and that column's visibility is flipped.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableColumn;

final class ColumnMenuItemListener implements ActionListener
{
    private ColumnSelectorButton button;
    private HideableColumnModel columns;

    ColumnMenuItemListener(ColumnSelectorButton button, HideableColumnModel columns)
    {
        super();
        this.button = button;
        this.columns = columns;
    }

    public final void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if (e.getActionCommand().equals("AutoResizeColumns")) button.table.setShowHorizontalScrollBar(! button.table.isShowHorizontalScrollBar());
        else if (cmd.equals("CellDetailPopups")) button.table.setTooltipsEnabled(! button.table.isTooltipsEnabled());
        else {

        // toggle column visibility
            int columnNum = Integer.parseInt(e.getActionCommand());
            // The index counts shown and hidden columns alike, as populateMenu wrote it.
            TableColumn column = columns.getAllColumn(columnNum);
            columns.setShown(column, ! columns.isShown(column));
        }
    }
}
