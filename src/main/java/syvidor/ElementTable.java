/*
 * Shows one row per family in a FamilySet, with columns in six groups that can be hidden or shown.
 * Selection is kept as a set of body indices, not row numbers, and is reapplied to the rows after
 * data changes, target changes and state loads. The updatingSelection flag is false while the
 * selection model is rebuilt. State is written as record 9 and can be read from records 6 to 9;
 * the older records carry column order, widths and sort column, which are rebuilt here.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Data table for viewing the properties of celestial bodies.
 */
public final class ElementTable
extends DataTable
implements Selectable, UnitChangeListener, FamilyListener {

/** Visibility flag for column groups. */
boolean[] groupVisible = new boolean[6];

private FamilySet document;
/**
 * Body indices of the selected rows; this set outlives row reordering and is what getSelection
 * exposes.
 */
IntHashSet selectedIds = new IntHashSet();
boolean updatingSelection = true;


public ElementTable(FamilySet document, UnitSystem units){
	super(new ElementTableModel(document, units));
	this.document = document;
	
	// Sets limits on every column before any group is hidden, so hidden columns keep them when
	// shown again.
	for (int i = columnModel.getColumnCount(); --i >= 0;){
		TableColumn c = columnModel.getColumn(i);
		c.setMinWidth(1);
		c.setPreferredWidth(65);

		if (i == 0 || i == 12){
			c.setMaxWidth(260);
		}
		else {
			c.setMaxWidth(130);
		}
	}
	
	cornerButton = new ColumnMenu(this);
	
	// Groups 0, 2 and 4 start visible. The preferred size below is computed after this, so it
	// counts only those columns.
	setGroupVisible(0, true );
	setGroupVisible(1, false);
	setGroupVisible(2, true );
	setGroupVisible(3, false);
	setGroupVisible(4, true );
	setGroupVisible(5, false);
	
	int preferredWidth = Math.max(200, getPreferredSize().width);
	int preferredHeight = Math.max(100, getPreferredSize().height);
	setPreferredScrollableViewportSize(new Dimension(preferredWidth, preferredHeight));
	
	selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	selectionModel.addListSelectionListener(new SelectionListener(this));
	
	addMouseListener(new DocumentPopupMenu(this));
	addMouseListener(new TableClickListener(this, document));
}


public final String toString(){
	return getClass().getName();
}


/**
 * Paints the table data area.<br>
 */
protected final void paintComponent(Graphics g){
	super.paintComponent(g);
}


public final void familyChanged(FamilyEvent e){
	// Only events of kind 0 are handled. Rows may change, so the stored body indices are mapped
	// back onto row numbers afterwards.
	if (e.getKind() == 0){
		updatingSelection = false;
		tableModel.fireTableDataChanged();
		updatingSelection = true;
		registerComparators();
	}
}


public final void unitsChanged(UnitChangeEvent e){
	repaint();
	getTableHeader().repaint();
}

/**
 * Reads the table state from a byte stream.
 */
public final void read(DataInput istream) throws IOException {
	byte ID;
	
	switch (ID = istream.readByte()){
		
	// Record 9 is what write produces: the base table state, six group flags, then the selected id
	// set.
	case 9:
		
		super.read(istream);
		
		for (int i=0; i < 6; i++){
			setGroupVisible(i, istream.readBoolean());
		}
		
		selectedIds.read(istream);
		registerComparators();
		
		break;

	// Records 8, 7 and 6 store the column layout as pairs of model index and width, one pair per
	// view position.
	case 8:
		
		boolean[] flags = new boolean[6];
		
		for (int i=0; i < flags.length; i++){
			flags[i] = istream.readBoolean();
		}
		
		setShowHorizontalScrollBar(istream.readBoolean());
		setTooltipsEnabled(istream.readBoolean());
		setRowHeight(istream.readInt());
		
		/*
		 * Enable visibility for all column groups to make TableColumnModel
		 * to keep all column types in order by the model index.
		 */
		for (int i=0; i < flags.length; i++){
			// Showing every group first means that all columns are in the model and can be found
			// by position while the stored order is applied.
			setGroupVisible(i, true);
		}
		
		int count = columnModel.getColumnCount();
		
		for (int i=0; i < count; i++){
			int ci;  // model index
			
			// Scans forward from position i for the column with the stored model index and moves
			// it to i. The positions before i are already settled.
			ci = istream.readInt();
			
			if (columnModel.getColumn(i).getModelIndex() != ci){
				int k = i;
				
				while (columnModel.getColumn(++k).getModelIndex() != ci);
				
				columnModel.moveColumn(k, i);
			}
			
			int width;
			
			// A width of zero or less leaves the column's current preferred width.
			if ((width = istream.readInt()) > 0){
				columnModel.getColumn(i).setPreferredWidth(width);
			}
		}
		
		/* Restore column group visibility. */
		for (int i=0; i < flags.length; i++){
			setGroupVisible(i, flags[i]);
		}
		
		setSortColumn(istream.readInt(), istream.readBoolean());
		selectedIds.read(istream);
		registerComparators();
		
		break;
		
	// Record 7 matches record 8, except that it uses the older column numbering and a single-id
	// selection record.
	case 7:
		
		flags = new boolean[6];
		
		for (int i=0; i < flags.length; i++){
			flags[i] = istream.readBoolean();
		}
		
		setShowHorizontalScrollBar(istream.readBoolean());
		setTooltipsEnabled(istream.readBoolean());
		setRowHeight(istream.readInt());
		
		/*
		 * Enable visibility for all column groups to make TableColumnModel
		 * to keep all column types in order by the model index.
		 */
		for (int i=0; i < flags.length; i++){
			setGroupVisible(i, true);
		}
		
		count = columnModel.getColumnCount();
		
		for (int i=0; i < count; i++){
			int ci;  // model index
			
			ci = istream.readInt();
			
			/*
			 * Stored model indices after the first column are shifted
			 * by one in the current layout.
			 */
			if (ci > 0){
				// For example, stored index 0 stays 0, and stored 1 becomes 2.
				ci += 1;
			}
			
			if (columnModel.getColumn(i).getModelIndex() != ci){
				int k = i;
				
				while (columnModel.getColumn(++k).getModelIndex() != ci);
				
				columnModel.moveColumn(k, i);
			}
			
			int width;
			
			if ((width = istream.readInt()) > 0){
				columnModel.getColumn(i).setPreferredWidth(width);
			}
			
			// After the first column, position i+1 is skipped, because it holds model column 1,
			// which the older record has no entry for.
			if (ci == 0){
				i++;
			}
		}
		
		/* Restore column group visibility. */
		for (int i=0; i < flags.length; i++){
			setGroupVisible(i, flags[i]);
		}
		
		int sortColumn;
		
		// The sort column is shifted the same way as the column indices.
		if ((sortColumn = istream.readInt()) > 0){
			sortColumn += 1;
		}
		
		setSortColumn(sortColumn, istream.readBoolean());
		
		readSelection(istream, selectedIds);
		registerComparators();
		
		break;
		
	// Record 6 is like record 7 but has no row height.
	case 6:
		
		flags = new boolean[6];
		
		for (int i=0; i < flags.length; i++){
			flags[i] = istream.readBoolean();
		}
		
		setShowHorizontalScrollBar(istream.readBoolean());
		setTooltipsEnabled(istream.readBoolean());
		
		/*
		 * Enable visibility for all column groups to make TableColumnModel
		 * to keep all column types in order by the model index.
		 */
		for (int i=0; i < flags.length; i++){
			setGroupVisible(i, true);
		}
		
		count = columnModel.getColumnCount();
		
		for (int i=0; i < count; i++){
			int ci;  // model index
			
			ci = istream.readInt();
			
			/*
			 * Stored model indices after the first column are shifted
			 * by one in the current layout.
			 */
			if (ci > 0){
				ci += 1;
			}
			
			if (columnModel.getColumn(i).getModelIndex() != ci){
				int k = i;
				
				while (columnModel.getColumn(++k).getModelIndex() != ci);
				
				columnModel.moveColumn(k, i);
			}
			
			int width;
			
			if ((width = istream.readInt()) > 0){
				columnModel.getColumn(i).setPreferredWidth(width);
			}
			
			if (ci == 0){
				i++;
			}
		}
		
		/* Restore column group visibility. */
		for (int i=0; i < flags.length; i++){
			setGroupVisible(i, flags[i]);
		}
		
		if ((sortColumn = istream.readInt()) > 0){
			sortColumn += 1;
		}
		
		setSortColumn(sortColumn, istream.readBoolean());
		
		readSelection(istream, selectedIds);
		registerComparators();
		
		break;
		
	default:
		throw new UnknownRecordException(ID);
		
	}
}

/**
 * Writes the table state to a byte stream.
 */
public final void write(DataOutput ostream) throws IOException {
	// Version identifier of the record.
	final byte ID = 9;

	ostream.writeByte(ID);
	super.write(ostream);
	
	for (int i=0; i < 6; i++){
		ostream.writeBoolean(groupVisible[i]);
	}
	
	selectedIds.write(ostream);
}


/**
 * Reads a selection in the older record format. Record 1 holds exactly one body index, which
 * replaces the whole set.
 */
private static void readSelection(final DataInput istream, final IntHashSet set)
throws IOException {
	byte ID;

	switch (ID = istream.readByte()){

	case 1:

		set.clearAll();
		set.add(istream.readInt());

		break;

	default:
		throw new UnknownRecordException(ID);
	}
}


public final ObservableIntSet getSelection(){
	return selectedIds;
}


public final void selectAll(){
	super.selectAll();
}


public final void update(){
	clearSelection();
}


/**
 * A null body leaves the selection unchanged. Otherwise the selection becomes that one body, and
 * the matching row is selected.
 */
public final void setTarget(CelestialBody body){
	if (body != null){
		selectedIds.clearAll();
		selectedIds.add(body.getIndex());
		
		registerComparators();
	}
}

/**
 * Maps a view row through convertSortedIndex to the family at that index in the document.
 */
public final FamilyNode getElementAt(int index){
	return document.getFamily(convertSortedIndex(index));
}

/**
 * Rebuilds the row selection from selectedIds. Every row is cleared, and each row whose body index
 * is in the set is selected again.
 */
private void registerComparators(){
	updatingSelection = false;
	selectionModel.clearSelection();
	int k = getRowCount();
	
	while (--k >= 0){
		CelestialBody b = getElementAt(k).getProperties();
		
		if (selectedIds.contains(b.getIndex())){
			selectionModel.addSelectionInterval(k, k);
		}
	}
	
	updatingSelection = true;
}


/**
 * Records the flag and then shows or hides the group's model columns: 0→0–5, 1→6–11, 2→12–16,
 * 3→17–22, 4→23–28, 5→29–34.
 */
final void setGroupVisible(final int group, final boolean visible){
	groupVisible[group] = visible;
	
	switch (group){
	
	case 0:
		setColumnRange(0, 5, visible);
		break;
		
	case 1:
		setColumnRange(6, 11, visible);
		break;
		
	case 2:
		setColumnRange(12, 16, visible);
		break;
		
	case 3:
		setColumnRange(17, 22, visible);
		break;
		
	case 4:
		setColumnRange(23, 28, visible);
		break;
		
	case 5:
		setColumnRange(29, 34, visible);
		break;
		
	default:
		throw new AssertionError();
	
	}
}


/**
 * Looks up columns by model index, so this works whatever the current column order is. Indices
 * with no column are skipped.
 */
private void setColumnRange(int first, int last, boolean value){
	ColumnModel m = (ColumnModel) columnModel;
	
	while (first <= last){
		TableColumn c;
		
		if ((c = m.getColumnByModelIndex(first)) != null){
			m.setColumnVisible(c, value);
		}
		
		first++;
	}
}

} // End of class ElementTable
