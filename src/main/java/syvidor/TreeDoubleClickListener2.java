package syvidor;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
    Mouse listener for an ExpandableTree.  Shows the object editor when the
user double-clicks on a node; if the model is locked, the document is
cleared first.
  */

final class TreeDoubleClickListener2 extends MouseAdapter
{
    private FamilySet model;
    private ExpandableTree tree;

    TreeDoubleClickListener2(ExpandableTree tree, FamilySet model)
    {
        this.tree = tree;
        this.model = model;
    }

    /**
      Handle the double-click.
      */

    public final void mouseClicked(MouseEvent event)
    {
        if (event.getClickCount() != 2 ||
            event.isAltDown() ||
            (event.getModifiers() & InputEvent.BUTTON1_MASK) == 0)
            return;

        DocumentWindow docWin = (DocumentWindow)AppUtils.
            getParentFrame(tree);

        if (model.isLocked())
            docWin.getDocument().clear();

        TreePath path;
        if ((path = tree.getPathForLocation(event.getX(), event.getY())) != null)
        {
            FamilyNode node = (FamilyNode)path.getLastPathComponent();
            ObjectEditor.editObject(docWin, node.getProperties().getIndex());
        } // if
    } // mouseClicked()
}
