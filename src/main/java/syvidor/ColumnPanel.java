package syvidor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Lays out a grid of components as side-by-side column panels, with a fixed gap between columns.
 */
public final class ColumnPanel extends JPanel {
	
	public ColumnPanel(Component[][] entries, int gap) {
		this(entries, gap, (byte) 0);
	}
	
	/**
	 * @param entries An array of rows, each holding one entry per column.
	 */
	private ColumnPanel(Component[][] entries, int gap, byte unused) {
		
		final int rows = entries.length;
		// The column count comes from the first row. Every row needs at least that many entries,
		// or the indexing throws. No rows gives an empty panel.
		final int columns = (rows == 0)? 0 : entries[0].length;
		JPanel[] columnPanel;
		
		/* use horizontal box layout manager */
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		columnPanel = new JPanel[columns];
		
		/* lay out components in a grid */
		
		int row, column;
		Component separator;
		Component entry;
		Dimension dim;
		
		for (column = 0; column < columns; column++) {
			
			/* populate column panel */
			
			columnPanel[column] = new JPanel(new GridLayout(0, 1, 0, 0));
			
			// GridLayout(0, 1) stacks the rows of a column with equal heights.
			for (row = 0; row < rows; row++) {
				entry = entries[row][column];
				// On macOS the preferred height is capped at 20, so 24 becomes 20 while 18 stays
				// 18.
				if (Platform.MAC_OS) {
					(dim = entry.getPreferredSize()).height = Math.min(dim.height, 20);
					entry.setPreferredSize(dim);
				}
				columnPanel[column].add(entry);
			}
			
			/* add column to panel, with spacer */
			
			if (column > 0) {
				// Gaps go only between columns, so 3 columns get 2 spacers.
				separator = AppUtils.rigidArea(gap, 1);
				add(separator);
			}
			
			add(columnPanel[column]);
		}
	}
	
	// -------------------- <ColumnPanel> --------------------
	
	
	/**
	 * @see Object#finalize
	 */
	@Override
	protected final void finalize()
	throws Throwable {
		super.finalize();
	}
	
	/**
	 * @see Object#toString
	 */
	@Override
	public final String toString() {
		return getClass().getName();
	}
	
}
