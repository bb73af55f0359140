/*
 * Draws each column header as plain text. The incoming value is replaced with the table model's
 * name for the column, found by converting the view column index to its model index.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JTable;

/**
   Re-draws the column header using plain text.
  */

final class PlainHeaderRenderer extends DefaultHeaderRenderer
{
    public final Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        return super.getTableCellRendererComponent(table,
            table.getModel().getColumnName(table.
            convertColumnIndexToModel(column)), isSelected, hasFocus, row,
            column);
    } // getTableCellRendererComponent()

} // PlainHeaderRenderer
