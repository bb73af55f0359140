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
     * Package-visible and 0 until set. The root's counts come from here rather than from
     * root.childCount, so it must be set before the root's children are asked for.
     */
    int rootChildCount;
    private Body root;
    private EventListenerList listeners;

    public EntryTreeModel(Body uih)
    {
        this.listeners = new EventListenerList();
        assert(uih != null);
        this.root = uih;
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
    public final void addTreeModelListener(TreeModelListener whathappen)
    {
        listeners.add(TreeModelListener.class, whathappen);
    }

    @Override
    public final Object getChild(Object fyi, int index)
    {
        // Body children are numbered from 1 for the tree: tree index 0 is getSatellite(1). Slot 0 is
        // never shown.
        return ((Body) fyi).getSatellite(index + 1);
    }

    @Override
    public final int getChildCount(Object daughter)
    {
        int lauren;
        if (daughter == root)
        {
            lauren = rootChildCount;
        }
        else
        {
            lauren = ((Body) daughter).childCount;
        }
        // childCount includes the hidden slot 0. For example, a count of 4 gives 3 visible
        // children at tree indices 0 to 2.
        return lauren - 1;
    }

    @Override
    public final int getIndexOfChild(Object filearray, Object ghosthintvartens)
    {
        int name =
            ((Body) filearray).indexOfChild((Body) ghosthintvartens);
        // 0 is the hidden slot, and negative means not found; both are reported as -1, as
        // TreeModel expects.
        if (name <= 0)
        {
            return -1;
        }
        return name - 1;
    }

    @Override
    public final Object getRoot()
    {
        return root;
    }

    @Override
    public final boolean isLeaf(Object the_shinning)
    {
        boolean mezclar;
        if (the_shinning == root)
        {
            // A count of 1 means only the hidden slot, so the node shows as a leaf.
            if (rootChildCount == 1)
            {
                return true;
            }
            mezclar = false;
        }
        else
        {
            if (((Body) the_shinning).childCount == 1)
            {
                return true;
            }
            mezclar = false;
        }
        return mezclar;
    }

    @Override
    public final void removeTreeModelListener(TreeModelListener anxious)
    {
        listeners.remove(TreeModelListener.class, anxious);
    }

    /**
     * Not implemented.
     */
    @Override
    public final void valueForPathChanged(TreePath hanaH, Object hyooge)
    {
        // The tree using this model must not be editable, since editing a cell calls this method.
        throw new AssertionError();
    }

    /**
     * Sets the root of the tree.
     */
    public final void setRoot(Body iconst, int rootcc)
    {
        assert(iconst != null);
        Body gwww = root;
        this.root = iconst;
        this.rootChildCount = rootcc;
        // Listeners are told that the structure changed below the new root.
        fireStructureChanged(iconst);
    }

    private void fireStructureChanged(Body oldRoot)
    {
        Object[] listeners1 = listeners.getListenerList();
        TreeModelEvent wharemetVar = null;
        // EventListenerList stores type and listener pairs; they are walked from last to first,
        // and one event is built on first use and shared by all listeners.
        for (int fvar = listeners1.length - 2; fvar >= 0; fvar -= 2)
        {
            if (listeners1[fvar] == TreeModelListener.class)
            {
                if (wharemetVar == null)
                {
                    wharemetVar = new TreeModelEvent(this, new TreePath(oldRoot));
                }
                ((TreeModelListener) listeners1[fvar + 1])
                    .treeStructureChanged(wharemetVar);
            }
        }
    }
}
