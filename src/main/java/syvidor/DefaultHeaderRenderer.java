/*
 * Renders column header cells as centred labels in the header's colours and font, with the look
 * and feel's header cell border.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders a column header cell in the look and feel's table header colours, font and border.
 */
class DefaultHeaderRenderer extends DefaultTableCellRenderer
{
	DefaultHeaderRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		// Without a table or header, the colours and font set for an earlier cell remain, since
		// one label serves every cell.
		JTableHeader header = table == null ? null : table.getTableHeader();
		if (header != null)
		{
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		setText(value == null ? "" : value.toString());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
