/*
 * Keeps the tree's expanded-id set in step with what the user opens and closes. Each expand event
 * adds the node's index to the set, and each collapse event removes it.
 */
package syvidor;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

final class ExpansionSync implements TreeExpansionListener {

    private ExpandableTree tree;

    ExpansionSync(ExpandableTree tree) {
        this.tree = tree;
    }

    public final void treeCollapsed(TreeExpansionEvent event) {
        // When the tree turns this flag off during its own expansion changes, the set is left
        // untouched.
        if (this.tree.expansionEventsEnabled) {
            final FamilyNode node = (FamilyNode) event.getPath().getLastPathComponent();
            this.tree.expandedIds.remove(node.getProperties().getIndex());
        }
    }

    public final void treeExpanded(TreeExpansionEvent event) {
        if (this.tree.expansionEventsEnabled) {
            final FamilyNode node = (FamilyNode) event.getPath().getLastPathComponent();
            this.tree.expandedIds.add(node.getProperties().getIndex());
        }
    }
}
