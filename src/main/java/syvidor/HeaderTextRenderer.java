/*
 * Builds an HTML form of each column's model name and passes it to the header's default renderer,
 * which draws it. That renderer is captured when this object is built. The incoming value is
 * ignored.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
   Re-draws the column header using HTML styled text.
  */

final class HeaderTextRenderer extends LightweightCellRenderer
{
    private TableCellRenderer delegate;
    private ColumnHeader header;

    HeaderTextRenderer(ColumnHeader header)
    {
        super();
        this.header = header;
        // This must be read before the header installs this object as its default renderer;
        // otherwise the delegate would be this object and would call itself.
        delegate = header.getDefaultRenderer();
    } // HeaderTextRenderer()

    public final Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        String s = table.getModel().getColumnName(
            table.convertColumnIndexToModel(column)).toString();

        // Translate spaces to non-breaking spaces and line breaks to <br>.

        StringBuilder sb = new StringBuilder(32);
        sb.append("<html><center>");

        char c;
        int i = 0, l = s.length();

        while (i < l)
        {
            c = s.charAt(i);

            // Spaces become &nbsp;, so only a newline breaks the line. For example, "Mass\nkg"
            // becomes two centred lines.
            if (c == ' ')
                sb.append("&nbsp;");
            else if (c == '\n')
                sb.append("<br>");
            else if (c == '&')
                sb.append("&amp;");
            else if (c == '<')
                sb.append("&lt;");
            else
                sb.append(c);
            ++i;
        } // while

        sb.append("</center></html>");

        value = sb.toString();

        return delegate.getTableCellRendererComponent(table, value, isSelected,
            hasFocus, row, column);
    } // getTableCellRendererComponent()

} // HeaderTextRenderer
