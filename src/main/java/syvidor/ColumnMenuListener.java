package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableColumn;

/**
    Handles the items of the column selector menu: toggles the visibility of
a table column, the horizontal scroll bar, or the cell detail popups.
  */

final class ColumnMenuListener implements ActionListener
{
    private ColumnModel columnModel;
    private ColumnSelectorButton columnSelector;

    ColumnMenuListener(ColumnSelectorButton columnSelector, ColumnModel columnModel)
    {
        this.columnSelector = columnSelector;
        this.columnModel = columnModel;
    } // ColumnMenuListener()

    public final void actionPerformed(ActionEvent e)
    {
        String string;

        if ((string = e.getActionCommand()).equals("HorizontalScrollBar"))
            columnSelector.table.setShowHorizontalScrollBar(!columnSelector.table.isShowHorizontalScrollBar());
        else if (string.equals("CellDetailPopups"))
            columnSelector.table.setTooltipsEnabled(!columnSelector.table.isTooltipsEnabled());
        else
        {
            int index = Integer.parseInt(string);
            TableColumn column = columnModel.getListedColumn(index);
            columnModel.setColumnVisible(column, !columnModel.containsColumn(column));
        } // else
    } // actionPerformed()

} // ColumnMenuListener
