/*
 * Renders each FamilyNode as its name, followed by the model's child count in parentheses when
 * that count is above zero, using its own closed, open and leaf icons.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class TreeNodeRenderer extends DefaultTreeCellRenderer {

    /**
     * One builder is reused for every cell and cleared before each label is built.
     */
    private StringBuilder labelBuilder;

    public TreeNodeRenderer() {
        this.labelBuilder = new StringBuilder();

        setClosedIcon(AppUtils.loadImageIcon("Tree Node/Closed.gif"));
        setOpenIcon(AppUtils.loadImageIcon("Tree Node/Open.gif"));
        setLeafIcon(AppUtils.loadImageIcon("Tree Node/Leaf.gif"));
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        // show number of children after the name.
        if (node instanceof FamilyNode) {

            final FamilyNode n = (FamilyNode) node;
            // The count comes from the tree's model, not the node. With RootHidingTreeModel this
            // excludes the hidden first child, so a node holding 4 children shows "(3)".
            final int count = tree.getModel().getChildCount(node);
            if (count > 0) {

                this.labelBuilder.setLength(0);
                this.labelBuilder.append(n.getProperties().getName());
                this.labelBuilder.append(' ').append('(').append(count).append(')');
                node = this.labelBuilder.toString();

            } else {
                // no children. show ordinary text.
                node = n.getProperties().getName();
            }
        }

        // The default renderer sets up its label from the replacement text, and returning this
        // hands back that configured label.
        super.getTreeCellRendererComponent(tree, node, selected, expanded, leaf, row, hasFocus);
        return this;
    }
}
