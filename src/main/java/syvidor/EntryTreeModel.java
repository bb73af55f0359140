/*
 * Presents a Body hierarchy to a JTree. Body child slots are numbered from 1 and their counts
 * include the hidden slot 0, so every count and index is shifted by one on the way out. The root's
 * count is not read from the body but supplied through setRoot, which also tells listeners that
 * the structure changed. Editing through the tree model is not supported.
 */
package syvidor;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A {@link TreeModel} which displays children for one or more bodies.
 */
public final class EntryTreeModel implements TreeModel
{
    /**
     * Count for the root including slot 0; it stays 0 until setRoot sets it.
     */
    int rootChildCount;
    private Body root;
    private EventListenerList listeners;

    public EntryTreeModel(Body rootBody)
    {
        this.listeners = new EventListenerList();
        assert(rootBody != null);
        this.root = rootBody;
    }

    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    @Override
    public final void addTreeModelListener(TreeModelListener listener)
    {
        listeners.add(TreeModelListener.class, listener);
    }

    @Override
    public final Object getChild(Object parent, int index)
    {
        // Body children are numbered from 1 for the tree: tree index 0 is getSatellite(1). Slot 0 is
        // never shown.
        return ((Body) parent).getSatellite(index + 1);
    }

    @Override
    public final int getChildCount(Object parent)
    {
        int count;
        if (parent == root)
        {
            count = rootChildCount;
        }
        else
        {
            count = ((Body) parent).childCount;
        }
        // A childCount of 4 shows three children at tree indexes 0 to 2.
        return count - 1;
    }

    @Override
    public final int getIndexOfChild(Object parent, Object child)
    {
        int index =
            ((Body) parent).indexOfChild((Body) child);
        // A body index of 0 or below becomes -1 (not found); body index 3 becomes tree index 2.
        if (index <= 0)
        {
            return -1;
        }
        return index - 1;
    }

    @Override
    public final Object getRoot()
    {
        return root;
    }

    @Override
    public final boolean isLeaf(Object node)
    {
        boolean leaf;
        if (node == root)
        {
            // A node is a leaf exactly when its count is 1, which matches getChildCount returning
            // 0.
            if (rootChildCount == 1)
            {
                return true;
            }
            leaf = false;
        }
        else
        {
            if (((Body) node).childCount == 1)
            {
                return true;
            }
            leaf = false;
        }
        return leaf;
    }

    @Override
    public final void removeTreeModelListener(TreeModelListener listener)
    {
        listeners.remove(TreeModelListener.class, listener);
    }

    /**
     * Not implemented.
     */
    @Override
    public final void valueForPathChanged(TreePath path, Object newValue)
    {
        // Any edit of a cell throws, so the tree must not be made editable.
        throw new AssertionError();
    }

    /**
     * Sets the root of the tree.
     */
    public final void setRoot(Body newRoot, int rootcc)
    {
        assert(newRoot != null);
        Body oldRoot = root;
        this.root = newRoot;
        this.rootChildCount = rootcc;
        // Listeners are told that the structure changed below the new root.
        fireStructureChanged(newRoot);
    }

    private void fireStructureChanged(Body newRoot)
    {
        Object[] listeners1 = listeners.getListenerList();
        TreeModelEvent event = null;
        // Class and listener pairs are walked from the end, so the most recently added listener is
        // told first; one event is built lazily and shared by all listeners.
        for (int i = listeners1.length - 2; i >= 0; i -= 2)
        {
            if (listeners1[i] == TreeModelListener.class)
            {
                if (event == null)
                {
                    event = new TreeModelEvent(this, new TreePath(newRoot));
                }
                ((TreeModelListener) listeners1[i + 1])
                    .treeStructureChanged(event);
            }
        }
    }
}
