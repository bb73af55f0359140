/*
 * Keeps a label text with the selected and total row counts of a table. It registers one
 * SelectionCountUpdater on both the table model and the selection model, so any data or selection
 * change calls updateText.
 */
package syvidor;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Label showing the number of selected rows of a table in the
 * "Selected: I of N" format.
 */
public final class SelectionCountLabel
extends JLabel {

private JTable table;
private StringBuilder text = new StringBuilder();


public SelectionCountLabel(JTable component){
	this(component, (byte) 0);
}


private SelectionCountLabel(JTable component, byte x){
	super();
	
	table = component;

	final SelectionCountUpdater u = new SelectionCountUpdater(this);
	table.getModel().addTableModelListener(u);
	table.getSelectionModel().addListSelectionListener(u);

	// Sets the text at once, so the label is correct before the first event.
	updateText();
}


protected final void finalize() throws Throwable {
	super.finalize();
}


public final String toString(){
	return getClass().getName();
}


public final void updateText(){
	int count = 0;

	// When row selection is off, the count stays 0 whatever the selection model holds.
	if (table.getRowSelectionAllowed()){
		count = table.getSelectedRowCount();
	}

	int total = table.getRowCount();

	// The builder is reused, so it is emptied before each rebuild.
	text.setLength(0);
	text.append(
		AppUtils.getBundleText("Resources/Bundles/Label/Label", "Selected", new Object[]{})
	);
	text.append(": ");
	text.append(
		AppUtils.getBundleText(
			"Resources/Bundles/Label/Label",
			"?Of",
			new Object[]{
				Integer.toString(count),
				Integer.toString(total)
			}
		)
	);

	setText(text.toString());
}

} // End of class SelectionCountLabel
