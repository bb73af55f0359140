/*
 * On an Alt double click made with the primary button, finds the tree node under the pointer and
 * passes that body's selection index to ColorPickerSplitPanel.selectIndex.
 */
package syvidor;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 *  Select the clicked body on an Alt double click.
 *
 */
final class TreeDoubleClickListener extends MouseAdapter
{
    private ColorPickerSplitPanel panel;
    private ExpandableTree tree;

    public TreeDoubleClickListener(ColorPickerSplitPanel panel, TreeScrollPane scrollPane) {
        super();
        this.panel = panel;
        this.tree = scrollPane.getTree();
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        TreePath path;

        if (event.getClickCount() == 2 && event.isAltDown()) {
            // Alt double clicks made without button 1 in the modifiers return early.
            if ((event.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
                return;
            }
            path = tree.getPathForLocation(event.getX(), event.getY());

            // A null path means the click fell outside every row, so nothing is selected.
            if (path != null) {
                // The cast requires every node in this tree to be a FamilyNode.
                FamilyNode branch = (FamilyNode) path.getLastPathComponent();
                ColorPickerSplitPanel.selectIndex(panel, branch.getProperties().getSelectionIndex());
            }
        }
    }
}
