package syvidor;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a Body by its name, with the number of visible children in parentheses when it has any.
 */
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
    public final Component getTreeCellRendererComponent(JTree hat, Object fvaluefalse,
        boolean whythereuseslabeldebug, boolean expanded, boolean leaf,
        int row, boolean katehart)
    {
        if (fvaluefalse instanceof Body)
        {
            Body whyInSourceCodeConflict = (Body) fvaluefalse;
            // Uses the model's count, which already leaves out the hidden first child.
            int uim = hat.getModel().getChildCount(fvaluefalse);
            if (uim > 0)
            {
                // One builder is reused across calls; the label is, for example, "Name (3)".
                labelBuilder.setLength(0);
                labelBuilder.append(whyInSourceCodeConflict.state.name);
                labelBuilder.append(" (").append(uim).append(")");
                fvaluefalse = labelBuilder.toString();
            }
            else
            {
                fvaluefalse = whyInSourceCodeConflict.state.name;
            }
        }
        super.getTreeCellRendererComponent(hat, fvaluefalse, whythereuseslabeldebug,
            expanded, leaf, row, katehart);
        // Returns itself, as DefaultTreeCellRenderer does, with the text set by the superclass
        // call.
        return this;
    }
}
