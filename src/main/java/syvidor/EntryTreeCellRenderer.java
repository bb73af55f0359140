/*
 * Labels Body nodes in a tree with the body's state name, followed by the model's child count in
 * parentheses when it is positive, and uses the closed, open and leaf icons from the Tree
 * resources.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class EntryTreeCellRenderer extends DefaultTreeCellRenderer
{
    private StringBuilder labelBuilder = new StringBuilder();

    public EntryTreeCellRenderer()
    {
        setClosedIcon(AppUtils.loadImageIcon("Tree/Closed.gif"));
        setOpenIcon(AppUtils.loadImageIcon("Tree/Open.gif"));
        setLeafIcon(AppUtils.loadImageIcon("Tree/Leaf.gif"));
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf,
        int row, boolean focused)
    {
        if (value instanceof Body)
        {
            Body body = (Body) value;
            // The count comes from the tree's model, so with EntryTreeModel it already leaves out
            // slot 0; three children give "name (3)". The builder is reused, and only its string
            // is passed on.
            int count = tree.getModel().getChildCount(value);
            if (count > 0)
            {
                labelBuilder.setLength(0);
                labelBuilder.append(body.state.name);
                labelBuilder.append(" (").append(count).append(")");
                value = labelBuilder.toString();
            }
            else
            {
                value = body.state.name;
            }
        }
        super.getTreeCellRendererComponent(tree, value, sel,
            expanded, leaf, row, focused);
        return this;
    }
}
