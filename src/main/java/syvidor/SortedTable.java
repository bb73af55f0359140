package syvidor;

import java.awt.Color;
import java.awt.Component;
import java.util.BitSet;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortedTable extends JTable
{
    private Color sortBackgroundAscending;
    private Color sortBackgroundDescending;
    private Color sortForegroundAscending;
    private Color sortForegroundDescending;

    // The model columns a header click sorts by; null while every column sorts.
    private BitSet sortableColumns;

    public SortedTable(TableModel model)
    {
        super(model);

        ColorUIResource color;

        // The sort column colors default to a slightly darker table
        // background and the table foreground.

        color = (ColorUIResource)UIManager.get("Table.background");

        int r = Math.max(0, color.getRed() - 16);
        int g = Math.max(0, color.getGreen() - 16);
        int b = Math.max(0, color.getBlue() - 16);

        color = new ColorUIResource(r, g, b);

        if (UIManager.get("Table.sortBackgroundAscending") == null)
        {
            UIManager.put("Table.sortBackgroundAscending", color);
        }

        if (UIManager.get("Table.sortBackgroundDescending") == null)
        {
            UIManager.put("Table.sortBackgroundDescending", color);
        }

        color = (ColorUIResource)UIManager.get("Table.foreground");

        if (UIManager.get("Table.sortForegroundAscending") == null)
        {
            UIManager.put("Table.sortForegroundAscending", color);
        }

        if (UIManager.get("Table.sortForegroundDescending") == null)
        {
            UIManager.put("Table.sortForegroundDescending", color);
        }

        this.sortBackgroundAscending =
            (Color)UIManager.get("Table.sortBackgroundAscending");

        this.sortBackgroundDescending =
            (Color)UIManager.get("Table.sortBackgroundDescending");

        this.sortForegroundAscending =
            (Color)UIManager.get("Table.sortForegroundAscending");

        this.sortForegroundDescending =
            (Color)UIManager.get("Table.sortForegroundDescending");

        //----------------------------------------------------------------------

        this.setSortColumn(0, true);
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public String toString()
    {
        String s = super.toString();

        if (this.dataModel instanceof SortTableModel)
        {
            SortTableModel model = (SortTableModel)this.dataModel;

            s += ": sort column " + model.getSortColumn();

            s += (model.isAscending() ? " ascending" : " descending");
        }

        return s;
    }

    //----------------------------------------------------------------------
    // Return a TableCellRenderer to handle table cell highlighting for the
    // sort column.

    public TableCellRenderer getCellRenderer(int row, int column)
    {
        TableCellRenderer renderer;

        renderer = super.getCellRenderer(row, column);

        if (renderer instanceof Component)
        {
            Component component = (Component)renderer;

            if (this.dataModel instanceof SortTableModel)
            {
                SortTableModel model = (SortTableModel)this.dataModel;

                int sortColumn = this.convertColumnIndexToView(model.getSortColumn());

                if (column == sortColumn)
                {
                    if (model.isAscending())
                    {
                        component.setBackground(sortBackgroundAscending);
                        component.setForeground(sortForegroundAscending);
                    }
                    else
                    {
                        component.setBackground(sortBackgroundDescending);
                        component.setForeground(sortForegroundDescending);
                    }
                }
                else
                {
                    component.setBackground(this.getBackground());
                    component.setForeground(this.getForeground());
                }
            }
        }

        return renderer;
    }

    //----------------------------------------------------------------------
    // Add a SortHeaderListener to the table header.

    public void setTableHeader(JTableHeader tableHeader)
    {
        super.setTableHeader(tableHeader);

        tableHeader.addMouseListener(new SortHeaderListener(this));
    }

    //----------------------------------------------------------------------
    // Allow or forbid sorting by a header click on the specified model
    // column. Once any column is set, only the columns set sortable sort.

    public final void setSortable(int modelColumn, boolean sortable)
    {
        if (sortableColumns == null)
            sortableColumns = new BitSet();
        sortableColumns.set(modelColumn, sortable);
    }

    //----------------------------------------------------------------------
    // Allow or forbid sorting by a header click on every column.

    public final void setSortingEnabled(boolean enabled)
    {
        sortableColumns = enabled ? null : new BitSet();
    }

    //----------------------------------------------------------------------
    // Return whether a header click sorts by the specified model column.

    public final boolean isSortable(int modelColumn)
    {
        return sortableColumns == null || sortableColumns.get(modelColumn);
    }

    //----------------------------------------------------------------------
    // Sort the rows using the specified column.

    public final void setSortColumn(int modelColumn)
    {
        if (this.dataModel instanceof SortTableModel)
        {
            SortTableModel model = (SortTableModel)this.dataModel;

            boolean ascending = model.isAscending();

            this.setSortColumn(modelColumn, ascending);
        }
    }

    //----------------------------------------------------------------------
    // Sort the rows using the specified column and ascending-order flag.

    public final void setSortColumn(int modelColumn, boolean ascending)
    {
        // Note that this method must set the model sort column to the
        // model column, not the view column.

        if (this.dataModel instanceof SortTableModel)
        {
            SortTableModel model = (SortTableModel)this.dataModel;

            // Save the current selection state.

            int i, rows = this.getRowCount();
            boolean[] selection = new boolean[rows];

            for (i = rows; --i >= 0; )
            {
                selection[model.toModelRow(i)] = selectionModel.isSelectedIndex(i);
            }

            // Sort the table rows.

            model.sort(modelColumn, ascending);

            // Restore the selection state.

            selectionModel.setValueIsAdjusting(true);

            selectionModel.clearSelection();

            for (i = rows; --i >= 0; )
            {
                if (selection[i])
                {
                    int row = model.toViewRow(i);

                    selectionModel.addSelectionInterval(row, row);
                }
            }

            selectionModel.setValueIsAdjusting(false);
        }
    }

    //----------------------------------------------------------------------
    // Reverse the sort order of the rows.

    public final void reverseSortOrder()
    {
        if (this.dataModel instanceof SortTableModel)
        {
            SortTableModel model = (SortTableModel)this.dataModel;

            // Save the current selection state.

            int i, rows = this.getRowCount();
            boolean[] selection = new boolean[rows];

            for (i = rows; --i >= 0; )
            {
                selection[i] = selectionModel.isSelectedIndex(i);
            }

            // Reverse the sort order for the table rows.

            model.toggleOrder();

            // Restore the selection state.

            selectionModel.setValueIsAdjusting(true);

            selectionModel.clearSelection();

            for (i = rows; --i >= 0; )
            {
                if (selection[i])
                {
                    int row = (rows - (i + 1));

                    selectionModel.addSelectionInterval(row, row);
                }
            }

            selectionModel.setValueIsAdjusting(false);
        }
    }

    //----------------------------------------------------------------------
    // Convert a sorted row number back to the original row number.

    public final int convertSortedIndex(int row)
    {
        if (this.dataModel instanceof SortTableModel)
        {
            SortTableModel model = (SortTableModel)this.dataModel;

            row = model.toModelRow(row);
        }

        return row;
    }
}
