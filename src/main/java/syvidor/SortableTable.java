package syvidor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * <code>SortableTable</code> is a table that can be sorted by clicking on its column headers
 * when its model is a {@link SortTableModel}.
 */
public class SortableTable extends JTable {

    public SortableTable (TableModel dm) {
        super (dm);

        ColorUIResource tableBackgroundColour = (ColorUIResource) (UIManager.get ("Table.background"));
        int sortRed = tableBackgroundColour.getRed();
        sortRed = Math.max (sortRed - 16, 0);
        int sortGreen = tableBackgroundColour.getGreen();
        sortGreen = Math.max (sortGreen - 16, 0);
        int sortBlue = tableBackgroundColour.getBlue();
        sortBlue = Math.max (sortBlue - 16, 0);
        
        ColorUIResource sortBackground = new ColorUIResource (sortRed, sortGreen, sortBlue);
        if (UIManager.get ("Table.sortBackgroundAscending") == null) {
            UIManager.put ("Table.sortBackgroundAscending", sortBackground);
        }
        if (UIManager.get ("Table.sortBackgroundDescending") == null) {
            UIManager.put ("Table.sortBackgroundDescending", sortBackground);
        }

        ColorUIResource tableForegroundColour = (ColorUIResource) (UIManager.get ("Table.foreground"));
        if (UIManager.get ("Table.sortForegroundAscending") == null) {
            UIManager.put ("Table.sortForegroundAscending", tableForegroundColour);
        }
        if (UIManager.get ("Table.sortForegroundDescending") == null) {
            UIManager.put ("Table.sortForegroundDescending", tableForegroundColour);
        }
        
        this.sortAscBackground = (Color) UIManager.get ("Table.sortBackgroundAscending");
        this.sortDescBackground = (Color) UIManager.get ("Table.sortBackgroundDescending");
        this.sortAscForeground = (Color) UIManager.get ("Table.sortForegroundAscending");
        this.sortDescForeground = (Color) UIManager.get ("Table.sortForegroundDescending");
    }

/** Finalizes this <code>SortableTable</code>. */

    protected void finalize() throws Throwable {
        super.finalize ();
    }

/** Returns a string of characters that identify this <code>SortableTable</code>
 * for use during Java debugging.
*/

    public String toString () {
        String s = super.toString ();
        if (dataModel instanceof SortTableModel) {
            SortTableModel dm = (SortTableModel) dataModel;
            s += (": sort column " + dm.getSortColumn());
            s += (dm.isAscending() ? " ascending" : " descending");
        }
        
        return (s);
    }
    
/** Obtains an object that will handle rendering the required cell.
*/

    public TableCellRenderer getCellRenderer (int model_row, int view_column) {	
        TableCellRenderer tcr;
        
        if (((tcr = super.getCellRenderer (model_row, view_column)) instanceof Component)
                && (dataModel instanceof SortTableModel))  {
            Component c = (Component) tcr;
            SortTableModel dm = (SortTableModel) dataModel;
            if (view_column == convertColumnIndexToView (dm.getSortColumn())) {
                if (dm.isAscending()) {
                    c.setBackground (sortAscBackground);
                    c.setForeground (sortAscForeground);
                } else {
                    c.setBackground (sortDescBackground);
                    c.setForeground (sortDescForeground);
                }
            } else {
                c.setBackground (getBackground ());
                c.setForeground (getForeground ());
            }
        }

        return (tcr);
    }
    
/** Associates the specified header with this table's <code>columnModel</code>.
*/

    public void setTableHeader (JTableHeader tableHeader) {
        super.setTableHeader (tableHeader);
        tableHeader.addMouseListener (new SortHeaderMouseAdapter (this));
    }
    
/** Returns the model-column index of the column on which the view is currently sorted.
*/

    public final int getSortColumn () {
        if (dataModel instanceof SortTableModel) {
            SortTableModel dm = (SortTableModel) dataModel;
            return (dm.getSortColumn());
        } else {
            return (0);
        }
    }
    
/** Sorts the table by the contents of an indexed model-column.
*/

    public final void sortByColumn (int model_column) {
        if (dataModel instanceof SortTableModel) {
            SortTableModel dm = (SortTableModel) dataModel;
            sortByColumn (model_column, dm.isAscending());
        }
    }

/** Sorts the table by the contents of an indexed model-column and with a
 * specified initial order.
*/

    public void sortByColumn (int model_column, boolean initial_ascending) {
         if (dataModel instanceof SortTableModel) {
            SortTableModel dm = (SortTableModel) dataModel;
            
            int row_count = getRowCount();
            boolean[] selected = new boolean [row_count];
            for (int i = row_count; --i >= 0; ) {
                selected[dm.toModelRow(i)] = selectionModel.isSelectedIndex(i);
            }
        
            dm.sort (model_column, initial_ascending);
            
            selectionModel.setValueIsAdjusting (true);
            selectionModel.clearSelection();
            for (int i = row_count; --i >= 0; ) {
                if (selected[i]) {
                    int row = dm.toViewRow(i);
                    selectionModel.addSelectionInterval (row, row);
                }
            }
            selectionModel.setValueIsAdjusting (false);
        }
    }
    
/** Reverses the sort order.
 */

    public final void reverseSortOrder () {
        if (dataModel instanceof SortTableModel) {
            SortTableModel dm = (SortTableModel) dataModel;
        
            int row_count = getRowCount();
            boolean[] selected = new boolean [row_count];
            for (int i = row_count; --i >= 0; ) {
                selected[i] = selectionModel.isSelectedIndex(i);
            }
            
            dm.toggleOrder ();

            selectionModel.setValueIsAdjusting (true);
            selectionModel.clearSelection();
            for (int i = row_count; --i >= 0; ) {
                if (selected[i]) {
                    int row = row_count - (1 + i);
                    selectionModel.addSelectionInterval (row, row);
                }
            }
            selectionModel.setValueIsAdjusting (false);
        }
    }
    
/** Converts a view-row index to a model-row index.
 */

    public final int toModelRow (int row) {
        if (dataModel instanceof SortTableModel) {
            SortTableModel dm = (SortTableModel) dataModel;
            return (dm.toModelRow (row));
        } else {
            return (row);
        }
    }

/** The background color to be used for
 * ascending sort columns.
*/

    private Color sortAscBackground;

/** The background color to be used for descending sort columns.
*/

    private Color sortDescBackground;

/** The foreground color to be used for
 * ascending sort columns.
*/

    private Color sortAscForeground;

/** The foreground color to be used for descending sort columns.
*/

    private Color sortDescForeground;

}
