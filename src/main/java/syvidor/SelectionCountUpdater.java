/*
 * Forwards both table model changes and selection changes to the label's updateText, so the
 * label's count follows the rows and the selection.
 */
package syvidor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class SelectionCountUpdater
implements ListSelectionListener, TableModelListener {

private SelectionCountLabel label;


SelectionCountUpdater(SelectionCountLabel ancestor){
	label = ancestor;
}


public final void tableChanged(TableModelEvent e){
	label.updateText();
}


public final void valueChanged(ListSelectionEvent e){
	label.updateText();
}

} // End of class SelectionCountUpdater
