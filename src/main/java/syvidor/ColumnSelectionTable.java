package syvidor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * A table of bodies whose columns are shown or hidden in six groups and whose row selection
 * follows a selection of body ids.
 */
public final class ColumnSelectionTable extends DataTable implements SearchHost, BinaryData
{
	/**
	 * A value for each column group indicating whether the fields appear in the table.
	 */
	boolean[] columnGroupEnabled = new boolean[6];
	
	/**
	 * The tree that provides data for this table.
	 */
	private Model model;
	
	/**
	 * The selected ids in this table.
	 */
	IdSelection selection = new IdSelection();
	
	/**
	 * Cleared while the row selection is being synchronized from the id selection.
	 */
	boolean updatingSelection = true;
	
	/**
	 * A listener that handles changes in the model, the units and the id selection.
	 */
	Listener selectionListener;
	
	
	/**
	 * Creates a table for displaying data from the specified body tree.
	 * 
	 * @param model
	 * @param units determines the forms of the displayed data
	 */
	public ColumnSelectionTable(Model model, UnitSystem units)
	{
		super(new BodyTableModel(model, units));
		this.model = model;
		
		// Initialize the column widths.
		
		for (int i = columnModel.getColumnCount(); --i >= 0;)
		{
			TableColumn column = columnModel.getColumn(i);
			// Column 1 prefers 110 pixels, column 2 prefers 40, and the rest prefer 65. Columns 0
			// and 12 may widen to 260 pixels, and all others to 130.
			column.setMinWidth(1);
			
			if (i == 1) column.setPreferredWidth(110);
			else if (i == 2) column.setPreferredWidth(40);
			else column.setPreferredWidth(65);
			
			if (i == 0 || i == 12)
			{
				column.setMaxWidth(260);
			}
			else
			{
				column.setMaxWidth(130);
			}
		}
		
		// Display the column groups that will be initially visible.
		
		cornerButton = new ColumnHeaderHandler(this);
		// Groups 0, 2 and 4 start visible. The header handler is created before this, so it exists
		// when the columns are shown or hidden.
		setColumnGroupEnabled(0, true);
		setColumnGroupEnabled(1, false);
		setColumnGroupEnabled(2, true);
		setColumnGroupEnabled(3, false);
		setColumnGroupEnabled(4, true);
		setColumnGroupEnabled(5, false);
		// The table starts sorted on column 0.
		setSortColumn(0, true);
		
		// Resize the table.
		
		int defaultWidth = 200;
		// The preferred size is read after the hidden groups are removed. The viewport is at least
		// 200 by 100 pixels.
		int width = Math.max(defaultWidth, this.getPreferredSize().width);
		int height = Math.max(100, this.getPreferredSize().height);
		this.setPreferredScrollableViewportSize(new Dimension(width, height));
		
		// Listen for changes to the model, the units and the id selection.
		
		selectionListener = new TableUpdateListener(this);
		// One listener serves the model, the units and the id selection. setSelected() moves it
		// whenever the selection object changes.
		model.addViewListener(selectionListener);
		units.addListener(selectionListener);
		selection.addListener(selectionListener);
		
		selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selectionModel.addListSelectionListener(new RowSelectionListener(this));
		
		this.addMouseListener(new WindowMenuProvider(this));
		this.addMouseListener(new ColumnGroupMouseHandler(this));
	}
	
	/**
	 * String output
	 */
	@Override
	public final String toString()
	{
		return getClass().getName();
	}

	/**
	 * Paints the component.
	 * 
	 * @param g
	 */
	@Override
	protected final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}
	
	/**
	 * Reads the table from a data input stream.
	 * 
	 * @param in data input stream
	 * @exception IOException
	 */
	@Override
	public final void readFrom(DataInput in) throws IOException
	{
		byte type = in.readByte();
		
		// The tag 9 must match the byte written by writeTo(). Any other tag throws before anything
		// else is read.
		if (type == 9)
		{
			super.read(in);
			
			// There are six flags, in group order 0..5, matching the loop in writeTo().
			for (int i = 0; i < 6; ++i)
			{
				this.setColumnGroupEnabled(i, in.readBoolean());
			}
			
			selection.readFrom(in);
		}
		else
		{
			throw new UnknownRecordException(type);
		}
	}
	
	/**
	 * Writes the table to a data output stream.
	 * 
	 * @param out data output stream
	 * @exception IOException
	 */
	@Override
	public final void writeTo(DataOutput out) throws IOException
	{
		out.writeByte(9);
		super.write(out);
		
		for (int i = 0; i < 6; ++i)
		{
			out.writeBoolean(this.columnGroupEnabled[i]);
		}
		
		// Ids not matched in the model are dropped before writing. This also changes the selection
		// held in memory.
		selection.retainMatching(this.model);
		selection.writeTo(out);
	}

	@Override
	public final IdSelection getSelected()
	{
		return selection;
	}

	@Override
	public final void setSelected(IdSelection selection)
	{
		// The listener moves from the old selection to the new one, so only the current selection
		// drives updates. The new selection object is kept rather than copied.
		this.selection.removeListener(selectionListener);
		this.selection = selection;
		this.selection.addListener(selectionListener);
		syncSelection();
	}

	/**
	 * Selects all rows.
	 */
	@Override
	public final void selectAll()
	{
		super.selectAll();
	}

	/**
	 * Clears the row selection.
	 */
	@Override
	public final void deselectAll()
	{
		this.clearSelection();
	}

	@Override
	public final void setSource(SingleBody body)
	{
		// A null body leaves the selection unchanged.
		if (body != null)
		{
			selection.setId(body.number);
			syncSelection();
		}
	}

	/**
	 * Returns the body entry shown in the specified visible row.
	 * 
	 * @param row the visible row
	 * @return the body entry shown in the row
	 */
	public final Body getEntry(int row)
	{
		// The visible row is mapped to its model row, so sorting does not change which body is
		// returned.
		int modelRow = sortedModel.toModelRow(row);
		return model.getFamily(modelRow);
	}

	/**
	 * Synchronizes row selection to the table selection ID.
	 */
	final void syncSelection()
	{
		// This flag is false while rows are selected here and set back to true at the end. That
		// lets row-selection events raised during the sync be told apart.
		updatingSelection = false;
		
		this.selectionModel.clearSelection();
		int n;
		
		// n counts the ids still to be found, and the scan stops early once all are matched. Ids
		// with no row keep n above zero, so every row is scanned.
		if ((n = this.selection.ids.size()) > 0)
		{
			for (int i = this.getRowCount(); --i >= 0;)
			{
				SingleBody body = this.getEntry(i).state;
				if (this.selection.containsId(body.number))
				{
					this.selectionModel.addSelectionInterval(i, i);
					
					if (--n == 0)
					{
						break;
					}
				}
			}
		}
		
		updatingSelection = true;
	}
	
	/**
	 * Sets the display status of the specified column group.
	 * 
	 * @param group
	 * @param state determines whether the fields in the group are visible.
	 * true adds the group to the display; false removes it.
	 */
	final void setColumnGroupEnabled(int group, boolean state)
	{
		// group must be in 0..5, the length of columnGroupEnabled.
		columnGroupEnabled[group] = state;
		
		switch (group)
		{
		// The ranges are inclusive model indices covering columns 0..34. Group 2 holds five
		// columns, and every other group holds six.
		case 0:
			setColumnsVisible(0, 5, state);
			break;
		case 1:
			setColumnsVisible(6, 11, state);
			break;
		case 2:
			setColumnsVisible(12, 16, state);
			break;
		case 3:
			setColumnsVisible(17, 22, state);
			break;
		case 4:
			setColumnsVisible(23, 28, state);
			break;
		case 5:
			setColumnsVisible(29, 34, state);
			break;
		default:
			throw new AssertionError();
		}
	}
	
	/**
	 * Sets the display status of all columns in the specified range of model indices to the status parameter,
	 * showing or hiding their columns as specified.
	 *
	 * @param begin
	 * @param end
	 * @param state
	 */
	private void setColumnsVisible(int begin, int end, boolean state)
	{
		HideableColumnModel model = (HideableColumnModel)columnModel;
		
		for (int i = begin; i <= end; ++i)
		{
			TableColumn column = null;
			int modelIndex = i;
			HideableColumnModel m2 = model;
			
			// Columns are matched by model index, not view position, so the result does not depend
			// on which columns are shown or their order. A model index with no column is skipped.
			int n = model.allColumns.size();
			for (int j = 0; j < n; ++j)
			{
				TableColumn c = (TableColumn)m2.allColumns.get(j);
				if (c.getModelIndex() == modelIndex)
				{
					column = c;
					break;
				}
			}
			
		    if (column != null)
		    {
		      model.setShown(column, state);
		    }
		}
	}
	
	/**
	 * Replaces the id selection of the table with the ids of its selected rows.
	 * 
	 * @param table
	 */
	static void storeRowSelection(ColumnSelectionTable table)
	{
		IdSelection rowSelection = new IdSelection();
		
		for (int i = table.getRowCount(); --i >= 0;)
		{
			if (table.selectionModel.isSelectedIndex(i))
			{
				rowSelection.addId(table.getEntry(i).state.number);
			}
		}
		
		// The rows are copied into the existing selection object, so the listeners registered on
		// it stay attached.
		table.selection.replaceAll(rowSelection);
	}
}
