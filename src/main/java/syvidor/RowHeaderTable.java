/*
 * Inner table of a RowHeader. Its row height, margin, spacing, selection and grid-line getters
 * read the source table, so header rows match the source rows. Its preferred width is measured
 * from the last label, and its tooltips come from the owner.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JTable;

/**
 * Table showing the row headers, following the source table's row geometry.
 */

final class RowHeaderTable extends JTable
{
    private JTable sourceTable;
    private RowHeader owner;

    RowHeaderTable(RowHeader owner, JTable sourceTable)
    {
        super();
        this.owner = owner;
        this.sourceTable = sourceTable;
    }

    /**
     * A getter called from JTable's constructor runs before sourceTable is assigned, so each one
     * has a fallback for null.
     */
    public final Dimension getIntercellSpacing()
    {
        return sourceTable == null ? new Dimension(0, 0) : sourceTable.getIntercellSpacing();
    }

    public final int getRowHeight()
    {
        return sourceTable == null ? 0 : sourceTable.getRowHeight();
    }

    public final int getRowMargin()
    {
        return sourceTable == null ? 0 : sourceTable.getRowMargin();
    }

    public final boolean getRowSelectionAllowed()
    {
        return sourceTable == null ? false : sourceTable.getRowSelectionAllowed();
    }

    public final boolean getShowHorizontalLines()
    {
        return sourceTable == null ? false : sourceTable.getShowHorizontalLines();
    }

    public final boolean getShowVerticalLines()
    {
        return sourceTable == null ? false : sourceTable.getShowVerticalLines();
    }

    /**
     * Width is the last row's label measured in the owner's graphics font, plus the header
     * border's left and right insets and 4 pixels; with 1000 rows, the text "1000" is measured. It
     * needs at least one row, a String label and a displayable owner.
     */
    public final Dimension getPreferredScrollableViewportSize()
    {
        Object lastHeader = owner.headerTable.getValueAt(owner.headerTable.getRowCount() - 1, 0);
        Graphics2D g2 = (Graphics2D)owner.getGraphics();
        FontRenderContext context = g2.getFontRenderContext();
        Font font = g2.getFont();
        Rectangle2D lastRect = font.getStringBounds((String)lastHeader, context);
        g2.dispose();
        Insets borderInsets = owner.defaultBorder().getBorderInsets(this);
        return new Dimension((int)lastRect.getWidth() + borderInsets.left + borderInsets.right + 4, super.getPreferredSize().height);
    }

    public final String getToolTipText(MouseEvent e)
    {
        return owner.getToolTipText(e);
    }
}
