package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

/**
 * A table of bodies for the Object window: the family headed by a body (the body and its
 * satellites), or the satellites of a parent with one of them selected.
 */
public final class ObjectListPanel extends JScrollPane
{
	/**
	 * The bodies listed, one row each, by name.
	 */
	private static final class Rows extends BaseTableModel
	{
		final List bodies = new ArrayList();

		@Override
		public int getRowCount()
		{
			return bodies.size();
		}

		@Override
		public int getColumnCount()
		{
			return 1;
		}

		@Override
		public Class getColumnClass(int col)
		{
			return ElementProperty.NAME.valueType;
		}

		@Override
		public String getColumnName(int col)
		{
			return AppUtils.getBundleText("Resources/Bundles/Element/Element", ElementProperty.NAME.label + "+20");
		}

		@Override
		public Object getValueAt(int row, int col)
		{
			return ((Body) bodies.get(row)).state.name;
		}
	}

	private Rows rows = new Rows();

	DataTable table;

	public ObjectListPanel(Model model, UnitSystem units)
	{
		table = new DataTable(rows);
		setViewportView(table);
	}

	/**
	 * Lists the family headed by the body, or nothing for null.
	 */
	public final void setBody(Body body)
	{
		rows.bodies.clear();
		if (body != null)
		{
			rows.bodies.add(body);
			// Child 0 is the body's own state, so its satellites start at 1.
			for (int i = 1; i < body.childCount; ++i)
			{
				rows.bodies.add(body.getSatellite(i));
			}
		}
		rows.fireTableDataChanged();
	}

	/**
	 * Lists the satellites of the parent and selects the one at the child index (from 1); a null
	 * parent lists nothing.
	 */
	public final void setBody(Body parent, int index)
	{
		rows.bodies.clear();
		if (parent != null)
		{
			for (int i = 1; i < parent.childCount; ++i)
			{
				rows.bodies.add(parent.getSatellite(i));
			}
		}
		rows.fireTableDataChanged();
		if (index >= 1 && index <= rows.bodies.size())
		{
			int row = table.sortedModel.toViewRow(index - 1);
			table.getSelectionModel().setSelectionInterval(row, row);
		}
	}

	/**
	 * Reads the table layout, as written by writeTo.
	 */
	public final void readFrom(DataInput in) throws IOException
	{
		byte type = in.readByte();
		if (type != 1)
		{
			throw new UnknownRecordException(type);
		}
		table.read(in);
	}

	public final void writeTo(DataOutput out) throws IOException
	{
		out.writeByte(1);
		table.write(out);
	}
}
