/*
 * Negates the velocity of every selected node and reindexes the family set, after an undo caption
 * that names the single node or counts several.
 */
package syvidor;

import java.util.Iterator;

/**
 * An applicator that reverses the motion of the selected nodes.
 */
public class ReverseObjects extends Applicator {

    public ReverseObjects() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        String itemDesc="";
        // With nothing selected the command returns without setting a caption.
        if (spawningWindow.countSelectedItems() <= 0)
            return;
        // Finds the highest state order in the selection so that the loop below can visit each
        // order level.
        int order = 0;
        for (Iterator k = spawningWindow.iterator2(); k.hasNext();) {
            final FamilyNode item = (FamilyNode) k.next();
            final int j = item.getState().getOrder();
            if (order < j)
                order = j;
        }

        {
            final DocumentWindow docWd = spawningWindow;
            final Iterator k = spawningWindow.iterator2();
            if (k.hasNext()) {
                final FamilyNode item = (FamilyNode) k.next();
                if (k.hasNext())
                    itemDesc = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+ReverseObjects+UndoTip2", new Object[]{Integer.valueOf(docWd.countSelectedItems())});
                else
                    itemDesc = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+ReverseObjects+UndoTip", new Object[]{item.getProperties().getName()});
            }
        }

        spawningWindow.setCaption(itemDesc);
        // Runs i from that order down to 0: for nodes of orders 2 and 0 it visits 2, 1, 0 and
        // touches nodes only at matching levels. Nodes of order above 0 also call syncToRecords
        // after their velocity is negated.
        for (int i = order + 1; --i >= 0;)
            for (Iterator k = spawningWindow.iterator2(); k.hasNext();) {
                final FamilyNode item = (FamilyNode) k.next();

                if (item.getState().getOrder() == i)
                    if (i == 0) {
                        item.getVelocity().negate();
                    } else {
                        item.getVelocity().negate();
                        item.syncToRecords();
                    }
            }

        spawningWindow.getUnitSet().reindex();
    }
}
