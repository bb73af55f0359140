/*
 * Cut is a copy followed by removal. The selection goes to the clipboard first and is then removed
 * from the model as one undoable edit.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Iterator;

public class CutAction extends MenuAction {

    @Override
    public final void perform(AppFrame window) {
        Model familySet = window.getModel();
        int itemCount;
        if ((itemCount = window.countSelectedItems()) > 0) {
            // Copying runs before removal, so the clipboard receives the items while they still
            // exist.
            new CopyAction().perform(window);
            // Selected items are gathered into a fixed list before the model removes them.
            ArrayList list = new ArrayList(itemCount);
            Iterator iterator = window.getSelectedItems();
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
            if (!list.isEmpty()) {
                window.postEdit(AppUtils.getBundleText(
                        "Resources/Bundles/Control/Control",
                        "Edit+Cut+UndoTip", new Object[0]));
                familySet.remove(list);
            }
        }
    }

}
