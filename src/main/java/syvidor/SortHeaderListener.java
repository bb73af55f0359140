package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//---------------------------------------------------------------------------
// Each SortedTable has a SortHeaderListener which is the MouseListener for
// the table header. When the header is clicked, this object reverses the
// order of the rows if the sort column is clicked, or selects a new sort
// column if any other column is clicked.

final class SortHeaderListener extends MouseAdapter
{
    private SortedTable table;

    //----------------------------------------------------------------------

    public SortHeaderListener(SortedTable table)
    {
        super();

        this.table = table;
    }

    //----------------------------------------------------------------------

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    //----------------------------------------------------------------------
    // Reverse the sort order if the sort column is clicked,
    // or select a new column to sort by.

    public final void mouseClicked(MouseEvent event)
    {
        if ((event.getModifiers() & 0) == 0)
        {
            if (this.table.getModel() instanceof SortTableModel)
            {
                SortTableModel model = (SortTableModel)this.table.getModel();

                int viewColumn = this.table.getColumnModel().getColumnIndexAtX(event.getX());
                int dragColumn = this.table.getColumnModel().getColumnIndexAtX(event.getX() - 3);
                int dropColumn = this.table.getColumnModel().getColumnIndexAtX(event.getX() + 3);

                if (dragColumn == viewColumn && dropColumn == viewColumn)
                {
                    int modelColumn = this.table.convertColumnIndexToModel(viewColumn);

                    // Columns the table does not allow sorting by ignore the click.
                    if (!this.table.isSortable(modelColumn))
                    {
                        return;
                    }

                    if (modelColumn == model.getSortColumn())
                    {
                        this.table.reverseSortOrder();
                    }
                    else
                    {
                        this.table.setSortColumn(modelColumn);
                    }
                }
            }
        }
    }
}
