package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteAction  extends Applicator
{
	@Override
	public final void apply( DocumentWindow t) {
		final FamilySet parentUnitSet = t.getUnitSet();
		final int selectionCount;
		if ((selectionCount = t.countSelectedItems()) <= 0 ) return;
		final List<FamilyNode> items = new ArrayList<FamilyNode>( selectionCount );
		Iterator i = t.selectionIterator();
		while ( i.hasNext()) items.add( (FamilyNode) i.next());
		if ( items.isEmpty()) return;
		String caption;
		FamilyNode uo = t.getSingleSelection();
		if (uo != null)
			caption = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Delete+UndoTip", new Object[] { uo.getProperties().getName() });
		else
			caption = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Delete+UndoTip2", new Object[] { Integer.toString( t.countSelectedItems()) });
		t.setCaption( caption);
		parentUnitSet.removeFamilies( items );
	}
}
