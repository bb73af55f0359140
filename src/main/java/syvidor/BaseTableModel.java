package syvidor;

import javax.swing.table.AbstractTableModel;

/**
 * Adds some text methods.
 */

public abstract class BaseTableModel extends AbstractTableModel
{
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public String toString()
    {
        return getClass().getName();
    }

    /**
     * Default row number text.
     */

    public String rowNumberText(int row)
    {
        // Row numbers are 1-based: row 0 shows "1".
        return Integer.toString(row + 1);
    }

    /**
     * Default row headers.
     */

    public String rowHeaderText(int row)
    {
        // Subclasses may override these defaults; by default the row header is the row number.
        return rowNumberText(row);
    }

    /**
     * Default column headers.
     */

    public String columnHeaderText(int col)
    {
        return getColumnName(col);
    }

    /**
     * Default body text.
     */

    public String cellText(int row, int col)
    {
        return getValueAt(row, col).toString();
    }
}
