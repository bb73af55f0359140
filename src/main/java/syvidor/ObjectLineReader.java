/*
 * Turns the object panel into export lines, block by block: first each sub-panel of the element
 * panel, then those of the coordinate viewer when it is in the layout, then the family table and
 * finally the orbiting table. Each block starts with its border title when one exists, and an
 * empty line follows each finished block. Panel rows are read as label and value component pairs.
 * The table reader starts on the family table and is swapped for one over the orbiting table once
 * the first is drained.
 */
package syvidor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

final class ObjectLineReader implements LineSource {

	private ObjectPanel panel;

	/**
	 * The collected sub-panels; blocks at entries.size() and entries.size() + 1 are the family and
	 * orbiting tables.
	 */
	private List entries;

	private int index;

	/**
	 * Position inside the current block: -1 means its title is due, -2 means a blank separator is
	 * due, and any other value indexes the next label component of a row panel.
	 */
	private int lineIndex;

	private LineSource reader;

	public ObjectLineReader(ObjectPanel parent) {
		panel = parent;
		entries = new ArrayList();
		index = 0;
		lineIndex = -1;
		reader = new TableTextLines(panel.familyList.table);
		collectPanels(panel.elementPanel);
		if (panel.leftPanel.isAncestorOf(panel.viewer)) {
			collectPanels(panel.viewer);
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final boolean hasNext() {
		if (index < (entries.size() + 2)) {
			return true;
		}
		return false;
	}

	@Override
	public final String next() {
		String result = "-";
		JComponent curObj;
		Component curAttr;
		if (lineIndex == -2) {
			lineIndex = -1;
			return "";
		}
		if (index < entries.size()) {
			curObj = (JComponent) entries.get(index);
		} else {
			if (index == entries.size()) {
				curObj = panel.familyList;
			} else {
				curObj = panel.orbitList;
			}
		}
		if (lineIndex == -1) {
			lineIndex = 0;
			Border border = curObj.getBorder();
			// For a compound border only the outer border is checked for a title, which matches
			// the titled padded borders set on the lists.
			if (border instanceof CompoundBorder) {
				border = ((CompoundBorder) border).getOutsideBorder();
			}
			String title;
			if (border instanceof TitledBorder) {
				title = ((TitledBorder) border).getTitle();
			} else {
				title = null;
			}
			if (title != null) {
				return title;
			}
		}
		if (curObj instanceof JPanel) {
			JPanel row = (JPanel) curObj;
			JLabel label = (JLabel) row.getComponent(lineIndex++);
			// The label is padded or cut to 24 characters, so every value starts in the same
			// column after " | ".
			String prefix = AppUtils.padOrTruncate(label.getText(), 24) + ' ' + '|' + ' ';
			curAttr = row.getComponent(lineIndex++);
			if (curAttr instanceof ColorButton) {
				ColorButton button = (ColorButton) curAttr;
				result = prefix + AppUtils.describeColor(button.color);
			} else {
				label = (JLabel) curAttr;
				result = prefix + label.getText();
			}
			// Once the last pair of a panel is read, the block advances and the next call returns
			// the blank separator.
			if (lineIndex >= row.getComponentCount()) {
				index++;
				lineIndex = -2;
			}
		} else {
			if (reader.hasNext()) {
				result = reader.next();
			}
			if (!reader.hasNext()) {
				index++;
				lineIndex = -2;
				reader = new TableTextLines(panel.orbitList.table);
			}
		}
		return result;
	}

	private void collectPanels(JPanel panel2) {
		for (int i = 0; i < panel2.getComponentCount(); i++) {
			Component comp = panel2.getComponent(i);
			if (comp instanceof JPanel) {
				entries.add(comp);
			}
		}
	}
}
