/*
 * Presents a FamilyNode tree to a JTree while hiding each node's first child, so displayed index i
 * maps to FamilyNode child i + 1 and every child count drops by one. The root's count comes from a
 * value supplied to setRoot rather than from the root node itself. setRoot swaps the root and
 * tells every registered listener that the whole structure changed.
 */
package syvidor;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class RootHidingTreeModel implements TreeModel {

    private EventListenerList listeners = new EventListenerList();
    private FamilyNode root;
    // child count of the root node, including its hidden first child.
    private int rootChildCount;

    private static boolean assertionsDisabled = !RootHidingTreeModel.class.desiredAssertionStatus();

    public RootHidingTreeModel(FamilyNode node) {
        if (!assertionsDisabled && node == null) {
            throw new AssertionError();
        }
        this.root = node;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    public final void addTreeModelListener(TreeModelListener treemodellistener) {
        this.listeners.add(TreeModelListener.class, treemodellistener);
    }

    public final Object getChild(Object node, int index) {
        // Skips the hidden first child, so displayed index 0 is FamilyNode child 1 and index 2 is
        // child 3.
        return ((FamilyNode) node).getChild(index + 1);
    }

    public final int getChildCount(Object node) {
        if (node == this.root) {
            return this.rootChildCount - 1;
        }
        return ((FamilyNode) node).getChildCount() - 1;
    }

    public final int getIndexOfChild(Object node, Object child) {
        final int index = ((FamilyNode) node).indexOf((FamilyNode) child);
        // An indexOf result of 0 is the hidden first child and a negative result means not found;
        // both become -1. Any other result shifts down by one, so FamilyNode position 3 is
        // displayed position 2.
        return (index <= 0) ? -1 : index - 1;
    }

    public final Object getRoot() {
        return this.root;
    }

    public final boolean isLeaf(Object node) {
        // A node counts as a leaf when its only child is the hidden one. The root uses the
        // supplied count instead of its own.
        if (node == this.root) {

            // if root has only one child, return true and will not expand tree root.
            return (this.rootChildCount == 1);

        } else {

            // the first child of each node is not shown.
            return (((FamilyNode) node).getChildCount() == 1);
        }
    }

    public final void removeTreeModelListener(TreeModelListener treemodellistener) {
        this.listeners.remove(TreeModelListener.class, treemodellistener);
    }

    public final void valueForPathChanged(TreePath treepath, Object obj) {
        // Cell editing is not supported, so any request to change a value fails.
        throw new AssertionError();
    }

    public final void setRoot(FamilyNode newRoot, int rootChldCnt) {
        // assert: root changed.
        if (!assertionsDisabled && newRoot == null) {
            throw new AssertionError();
        }
        final FamilyNode old = this.root;
        this.root = newRoot;
        this.rootChildCount = rootChldCnt;

        // changes root completely, so make event about the root.
        fireStructureChanged(old);
    }

    private void fireStructureChanged(FamilyNode oldRoot) {
        Object[] listenerList = this.listeners.getListenerList();
        TreeModelEvent event = null;
        // EventListenerList stores flat type/listener pairs, so the loop reads them two at a time
        // from the end. The shared event is built only when the first matching listener is found.
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == TreeModelListener.class) {
                if (event == null) {
                    // build path to old root.
                    event = new TreeModelEvent(this, new TreePath(oldRoot));
                }
                ((TreeModelListener) listenerList[i + 1]).treeStructureChanged(event);
            }
        }
    }
}
