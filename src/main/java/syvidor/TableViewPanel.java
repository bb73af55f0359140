package syvidor;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The view of a Table window: the bodies of the document in a table, one row per body.
 */
public final class TableViewPanel extends JPanel implements SearchHost, BinaryData, ExportableView
{
	ColumnSelectionTable table;

	private JScrollPane scrollPane;

	public TableViewPanel(SimulationDocument document, UnitSystem units)
	{
		table = new ColumnSelectionTable(document.familyTree, units);

		// Cut, copy, paste and select all belong to the Edit menu, not to the table.
		final InputMap im = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_X, 0), "none");
		im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_C, 0), "none");
		im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_V, 0), "none");
		im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_A, 0), "none");

		scrollPane = new JScrollPane(table);
		// The row scroller sits above the vertical scroll bar, across from the column selector.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new ScrollToRowButton(table));

		setName("Table");
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	public final String toString()
	{
		return getClass().getName();
	}

	/** Window > Export writes the table as shown. */
	@Override
	public final LineSource createLineReader()
	{
		return new TableTextLines(table);
	}

	/**
	 * Reads the table and its scroll position, as written by writeTo.
	 */
	@Override
	public final void readFrom(DataInput in) throws IOException
	{
		byte type = in.readByte();
		if (type != 1)
		{
			throw new UnknownRecordException(type);
		}
		table.readFrom(in);
		scrollPane.getViewport().setViewPosition(new Point(in.readInt(), in.readInt()));
	}

	@Override
	public final void writeTo(DataOutput out) throws IOException
	{
		out.writeByte(1);
		table.writeTo(out);
		Point p = scrollPane.getViewport().getViewPosition();
		out.writeInt(p.x);
		out.writeInt(p.y);
	}

	@Override
	public final IdSelection getSelected()
	{
		return table.getSelected();
	}

	@Override
	public final void setSelected(IdSelection selection)
	{
		table.setSelected(selection);
	}

	@Override
	public final void selectAll()
	{
		table.selectAll();
	}

	@Override
	public final void deselectAll()
	{
		table.deselectAll();
	}

	@Override
	public final void setSource(SingleBody source)
	{
		table.setSource(source);
	}
}
