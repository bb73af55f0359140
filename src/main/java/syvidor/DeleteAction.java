/*
 * Deletes the frame's selected bodies from its model as one undoable edit.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteAction  extends MenuAction
{
	@Override
	public final void perform( AppFrame t) {
		final Model parentUnitSet = t.getModel();
		final int selectionCount;
		// With nothing selected, the method returns before any caption or edit is posted.
		if ((selectionCount = t.countSelectedItems()) <= 0 ) return;
		final List<Body> items = new ArrayList<Body>( selectionCount );
		Iterator i = t.getSelectedItems();
		while ( i.hasNext()) items.add( (Body) i.next());
		// Guards against the iterator yielding nothing even though the count was positive.
		if ( items.isEmpty()) return;
		String caption;
		Body uo = t.getSingleSelectedItem();
		// A single selection names the body in the undo caption; otherwise the caption carries the
		// selection count.
		if (uo != null)
			caption = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Delete+UndoTip", new Object[] { uo.state.getName() });
		else
			caption = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Delete+UndoTip2", new Object[] { Integer.toString( t.countSelectedItems()) });
		// The edit is posted before the bodies are removed from the model.
		t.postEdit( caption);
		parentUnitSet.remove( items );
	}
}
