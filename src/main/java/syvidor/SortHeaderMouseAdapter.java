package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <code>SortHeaderMouseAdapter</code> is the listener for mouse events on table headers.
 */
final class SortHeaderMouseAdapter extends MouseAdapter {

/** Constructs a <code>MouseAdapter</code> listener for the mouse events of a specified table's headers.
*/

    public SortHeaderMouseAdapter (SortableTable table) {
        this.table = table;
    }

/** Finalizes this <code>MouseAdapter</code>. */

    protected final void finalize() throws Throwable {
        super.finalize ();
    }

/** Invoked when the mouse button has been clicked on a component.
 * Clicks within 3 pixels of a column border are ignored.
*/

    public final void mouseClicked (MouseEvent e) {
        e.getModifiers ();
        
        if (table.getModel() instanceof SortTableModel) {
            SortTableModel dm = (SortTableModel) table.getModel();

            int column = table.getColumnModel().getColumnIndexAtX (e.getX());

            if ((column == table.getColumnModel().getColumnIndexAtX (e.getX() - 3))
                    && (column == table.getColumnModel().getColumnIndexAtX (e.getX() + 3))) {
                if ((column = table.convertColumnIndexToModel (column)) == dm.getSortColumn()) {
                    table.reverseSortOrder ();
                } else {
                    table.sortByColumn (column);
                }
            }
        }
    }
    
/** The table to which this adapter is attached. */

    private SortableTable table;

}
