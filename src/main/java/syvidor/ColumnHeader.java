package syvidor;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
    Column header for DataTable.  Renders the column headers as HTML when
Platform.useHtmlHeaders is set, and shows a column description as a tool
tip.
  */

public final class ColumnHeader extends JTableHeader
{
    private DataTable table;

    /**
      Create the column header.
      */

    private ColumnHeader(DataTable table, TableColumnModel columnModel)
    {
        super(columnModel);

        // Keep a reference to the table around so we can look up the
        // column descriptions.

        this.table = table;

        if (Platform.useHtmlHeaders)
            setDefaultRenderer(new HeaderTextRenderer(this));
        else
            setDefaultRenderer(new PlainHeaderRenderer());

    } // ColumnHeader()

    ColumnHeader(DataTable table, TableColumnModel columnModel, byte unused)
    {
        this(table, columnModel);
    } // ColumnHeader()

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    } // finalize()

    public final String getToolTipText(MouseEvent e)
    {
        Point p = e.getPoint();
        int column;

        if ((column = super.table.convertColumnIndexToModel(columnAtPoint(p))) < 0)
            return null;

        return table.tableModel.columnHeaderText(column);
    } // getToolTipText()

} // ColumnHeader
