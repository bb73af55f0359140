/*
 * Abstract table model adding text helpers: one-based row labels, header labels that reuse them,
 * column names, and cell text taken from each value's toString.
 */
package syvidor;

import javax.swing.table.AbstractTableModel;

public abstract
class IndexedTableModel extends AbstractTableModel
{
    protected void
    finalize() throws Throwable {
        super.finalize();
    }

    public String toString() {
        return getClass().getName();
    }

    public String rowLabel(final int i)  {
        // Rows are labeled from one: row 0 becomes "1" and row 9 becomes "10".
        return Integer.toString(i + 1);
    }

    public String headerLabel(final int i) {
        return rowLabel(i);
    }

    public String columnName(final int i) {
        return getColumnName(i);
    }

    public String cellText(final int row, final int column) {
        // A null cell value makes this throw NullPointerException.
        return getValueAt(row, column).toString();
    }
}
