package syvidor;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableColumnModel;

/**
    Exports a table as tab-separated text.
  */

public final class TableExporter
{
    private static final String lineSeparator = System.
        getProperty("line.separator");

    private NumberFormat numberFormat;
    private ColorFormatter colorFormat;
    private DateFormat dateFormat;

    /**
      Create a TableExporter.
      */

    public TableExporter()
    {
        numberFormat = new FixedOrScientificFormat();
        colorFormat = new ColorFormatter();
        dateFormat = new SimpleDateFormat("G yyyy MMM dd, HH:mm:ss");
    } // TableExporter()

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    } // finalize()

    /**
      Write the table data to the writer.  Places tabs between cells and a
    line separator after each row.
      */

    public final void write(DataTable table, Writer out)
        throws IOException
    {
        TableColumnModel cm = table.getColumnModel();
        int r, c;

        // Write the first line of each column name.

        for (c = 0; c < cm.getColumnCount(); ++c)
        {
            if (c != 0)
                out.write("\t");

            String columnName = cm.getColumn(c).getHeaderValue().toString();
            int index = columnName.indexOf('\n');
            out.write((index >= 0) ? columnName.substring(0, index) : columnName);
        } // for

        out.write(lineSeparator);

        // Write the rest of each column name after its first line break, if
        // any.

        for (c = 0; c < cm.getColumnCount(); ++c)
        {
            if (c != 0)
                out.write("\t");

            String columnName = cm.getColumn(c).getHeaderValue().toString();
            int index = columnName.indexOf('\n');
            out.write((index >= 0) ? columnName.substring(index+1) : "");
        } // for

        out.write(lineSeparator);

        Object object;
        String string;

        // Write all the cell text, breaking the parts apart with tab
        // characters.

        for (r = 0; r < table.getRowCount(); ++r)
        {
            for (c = 0; c < cm.getColumnCount(); ++c)
            {
                if (c != 0)
                    out.write("\t");

                string = ((object = table.getValueAt(r, c)) instanceof Number)
                    ? numberFormat.format((Number)object)
                    : ((object instanceof Quantity)
                    ? ((Quantity)object).formatValue()
                    : ((object instanceof Color)
                    ? colorFormat.format(new int[] {((Color)object).
                    getRed(), ((Color)object).getGreen(), ((Color)object).
                    getBlue() }) : ((object instanceof Date)
                    ? dateFormat.format((Date)object)
                    : object.toString())));
                out.write(string);
            } // for

            out.write(lineSeparator);
        } // for
    } // write()

} // TableExporter
