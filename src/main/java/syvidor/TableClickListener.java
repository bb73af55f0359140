/*
 * Opens the object editor for the body in a row when the row is double-clicked with the left
 * button. If the family set is locked, the document's run is stopped first.
 */
package syvidor;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableClickListener
extends MouseAdapter {

private FamilySet document;
private ElementTable table;

TableClickListener(ElementTable parent, FamilySet doc){
	table = parent;
	document = doc;
}

public final void mouseClicked(MouseEvent e){
	if (e.getClickCount() == 2 && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0){
		DocumentWindow frame = (DocumentWindow) AppUtils.getParentFrame((Component) table);
		
		if (document.isLocked()){
			frame.getDocument().stop();
		}
		
		Point p = e.getPoint();
		int k;
		
		// rowAtPoint returns -1 below the last row, and no editor opens in that case.
		if ((k = table.rowAtPoint(p)) >= 0){
			ObjectEditor.editObject(frame, table.getElementAt(k).getProperties().getIndex());
		}
	}
}

} // End of class TableClickListener
