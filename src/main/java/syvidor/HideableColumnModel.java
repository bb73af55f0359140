package syvidor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Adds column hiding capability.
 */

public final class HideableColumnModel extends DefaultTableColumnModel
{
    /**
     * Shown and hidden columns.  TableColumnModel only keeps track of shown ones.
     */

    List allColumns;

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public HideableColumnModel()
    {
        super();

        // Invariant: the shown columns in tableColumns appear in the same relative order as in
        // allColumns. setShown depends on this to find where a column goes back in.
        allColumns = new ArrayList();
    }

    public final String toString()
    {
        return getClass().getName();
    }

    public void addColumn(TableColumn column)
    {
        // A new column goes into both lists, so it starts shown, at the end.
        allColumns.add(column);
        super.addColumn(column);
    }

    public void removeColumn(TableColumn column)
    {
        // Removing a column not in allColumns is tolerated; it is still removed from the shown
        // list.
        int index = allColumns.indexOf(column);
        if (index != -1) allColumns.remove(index);
        super.removeColumn(column);
    }

    public void moveColumn(int oldIndex, int newIndex)
    {
        // Both columns are captured before the move, because the shown indices change afterwards.
        TableColumn column1 = getColumn(oldIndex);
        TableColumn column2 = getColumn(newIndex);

        super.moveColumn(oldIndex, newIndex);

        if (oldIndex != newIndex) {

        // remove column1 from allColumns list, and reinsert at column2's position
            int index1 = allColumns.indexOf(column1);
            // index2 is read before the removal. Moving [A,B,C] from 0 to 2 gives [B,C,A]; moving
            // from 2 to 0 gives [C,A,B]. Both match the shown order, and hidden columns keep their
            // neighbours.
            int index2 = allColumns.indexOf(column2);
            allColumns.remove(index1);
            allColumns.add(index2, column1);
        }
    }

    /**
     * Tells whether a column is currently visible.
     */

    public boolean isShown(TableColumn column)
    {
        // tableColumns is the inherited list of shown columns only.
        return tableColumns.indexOf(column) >= 0;
    }

    /**
     * Returns the number of columns in the model, whether currently shown or not.
     */

    public int getAllColumnCount()
    {
        return allColumns.size();
    }

    /**
     * Returns a the specified column, whether currently shown or not.
     */

    public TableColumn getAllColumn(int index)
    {
        return (TableColumn)allColumns.get(index);
    }

    /**
     * Changes column visibilty.
     */

    public void setShown(TableColumn column, boolean show)
    {
        // Hiding uses super.removeColumn so the column stays in allColumns and can be shown again.
        if (! show) super.removeColumn(column);
        else if (! isShown(column)) {
            // Counts the shown columns that come before the target in allColumns; that count is
            // the target's slot in the shown list.
            int shownIndex = 0;
            int numAllColumns = allColumns.size();

            for (int a = 0; a < numAllColumns; ++a) {
                TableColumn allColumnsColumn = (TableColumn)allColumns.get(a);
                TableColumn shownColumnsColumn = shownIndex < tableColumns.size() ? getColumn(shownIndex) : null;

            // if we hit the insertion point, add the column at the end of the list, then move
            // it to the proper position
                if (allColumnsColumn == column) {
                    if (shownColumnsColumn != column) {
                        super.addColumn(column);
                        // super.addColumn appends to the end. The super move then places the
                        // column without appending it to allColumns again or reordering it there.
                        super.moveColumn(tableColumns.size() - 1, shownIndex);
                    }
                    break;
                }
                if (allColumnsColumn == shownColumnsColumn) ++shownIndex;
            }
        }
    }

    /**
     * Shows every hidden column at its allColumns position. Afterwards the shown list equals
     * allColumns, so shownIndex advances on every step.
     */
    public void reinsertColumns() {
        int shownIndex = 0;
        int numAllColumns = allColumns.size();

        for (int a = 0; a < numAllColumns; ++a) {
            TableColumn allColumnsColumn = (TableColumn)allColumns.get(a);
            TableColumn shownColumnsColumn = shownIndex < tableColumns.size() ? getColumn(shownIndex) : null;
            if (allColumnsColumn != shownColumnsColumn) {
                super.addColumn(allColumnsColumn);
                super.moveColumn(tableColumns.size() - 1, shownIndex);
            }
            ++shownIndex;
        }
    }
}
