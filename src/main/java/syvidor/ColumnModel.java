package syvidor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
    Column model for DataTable and subclasses.
  */

public final class ColumnModel extends DefaultTableColumnModel
{
    private List allColumns;

    /**
      Create a column model.
      */

    public ColumnModel()
    {
        allColumns = new ArrayList();
    } // ColumnModel()

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    } // finalize()

    /**
      Return the string "syvidor.ColumnModel".
      */

    public final String toString()
    {
        return getClass().getName();
    } // toString()

    ////////////////////////////////////////////////
    // Overridden methods changing the column set  //
    ////////////////////////////////////////////////

    public final void addColumn(TableColumn column)
    {
        allColumns.add(column);
        super.addColumn(column);
    } // addColumn()

    public final void removeColumn(TableColumn column)
    {
        int index;

        if ((index = allColumns.indexOf(column)) != -1)
            allColumns.remove(index);

        super.removeColumn(column);
    } // removeColumn()

    ///////////////////////////////////////////////
    // Method keeping the listed order in step   //
    ///////////////////////////////////////////////

    public final void moveColumn(int from, int to)
    {
        TableColumn c1 = getColumn(from), c2 = getColumn(to);
        super.moveColumn(from, to);

        if (from != to)
        {
            // Get the actual from and to index.

            from = allColumns.indexOf(c1);
            to = allColumns.indexOf(c2);

            allColumns.remove(from);
            allColumns.add(to, c1);
        } // if
    }  // moveColumn()

    ////////////////////////////////////////
    // ColumnModel class-specific code    //
    ////////////////////////////////////////

    /**
      Use indexOf() to determine if the current column is in the set of
    displayed columns.
      */

    public final boolean containsColumn(TableColumn aColumn)
    {
        if (tableColumns.indexOf(aColumn) >= 0)
            return true;

        return false;
    } // containsColumn()

    /**
      Return the listed column with the specified model index, or null if
    there is none.
      */

    public final TableColumn getColumnByModelIndex(int index)
    {
        int count = allColumns.size();
        TableColumn column;

        for (int i = 0; i < count; ++i)
        {
            column = (TableColumn)allColumns.get(i);

            if (column.getModelIndex() == index)
                return column;
        } // for

        return null;
    } // getColumnByModelIndex()

    /**
      Return a count of the listed columns.
      */

    public final int countColumns()
    {
        return allColumns.size();
    } // countColumns()

    /**
      Return the specified column from the local list, not from the local
    vector.
      */

    public final TableColumn getListedColumn(int index)
    {
        return (TableColumn)allColumns.get(index);
    } // getListedColumn()

    /**
      Show or hide a column.  A hidden column is removed from the displayed
    columns.  A column that is made visible is inserted after the visible
    columns that precede it in the listed order.
      */

    public final void setColumnVisible(TableColumn column, boolean visible)
    {
        if (!visible)
            super.removeColumn(column);
        else if (!containsColumn(column))
        {
            TableColumn v1, v2;

            int i, j, k;
            for (i = j = 0, k = allColumns.size(); i < k; ++i)
            {
                // j counts the visible columns that precede the current
                // listed column.

                v1 = (TableColumn)allColumns.get(i);
                v2 = (j < tableColumns.size())
                    ? getColumn(j) : null;

                if (v1 == column)
                {
                    if (v2 != column)
                    {
                        super.addColumn(column);
                        super.moveColumn(tableColumns.size()-1, j);
                    } // if

                    return;
                } // if
                else if (v1 == v2)
                    ++j;
            } // for
        } // else if
    } // setColumnVisible()

    /**
      Put each listed column at its listed position among the displayed
    columns, adding it to the end and moving it where it is not already
    there.
      */

    public final void restoreColumnOrder()
    {
        int count = allColumns.size();
        TableColumn column, column2;

        for (int i = 0; i < count; ++i)
        {
            column = (TableColumn)allColumns.get(i);
            column2 = (i < tableColumns.size())
                ? getColumn(i) : null;

            if (column2 != column)
            {
                super.addColumn(column);
                super.moveColumn(tableColumns.size()-1, i);
            } // if
        } // for
    } // restoreColumnOrder()

} // class ColumnModel
