package syvidor;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class SelectionSync implements TreeSelectionListener {

    private ExpandableTree tree;

    SelectionSync(ExpandableTree tree) {
        this.tree = tree;
    }

    public final void valueChanged(TreeSelectionEvent event) {

        if (this.tree.selectionEventsEnabled) {
            // rebuild the selected id set from the selected rows.
            final IntHashSet newSelected = new IntHashSet();
            int i = this.tree.getRowCount();

            // for each row, test if it's selected, and if so add the node id to the selected set.
            while (--i >= 0) {
                if (this.tree.getSelectionModel().isRowSelected(i)) {
                    final FamilyNode node = this.tree.getNodeAt(i);
                    final int id = node.getProperties().getIndex();
                    newSelected.add(id);
                }
            }

            // update our internal selection set.
            this.tree.selectedIds.clearAll();
            this.tree.selectedIds.addAll(newSelected);
        }
    }
}
