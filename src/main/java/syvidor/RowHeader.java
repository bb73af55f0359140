/*
 * Row header component drawn beside a table. It holds one RowHeaderTable that follows the source
 * table's row geometry and shows labels from a RowNumberModel. That model gets the source model's
 * events through a ModelEventForwarder. Colors, font and border set here are passed on to the
 * shared cell renderer, and mouse listeners are placed on the inner table. setRowHeights changes
 * both tables together so their rows stay aligned.
 */
package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Row header shown beside a table.
 */

public class RowHeader extends JComponent
{
    /**
     * headerTable draws the labels; table is the source table whose rows they label.
     */
    JTable headerTable, table;
    private ValueCellRenderer renderer;
    private RowHeaderMouseHandler mouseHandler;
    private boolean listenersAdded;
    int minRowHeight;
    int maxRowHeight;

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public RowHeader(JTable t_) {
        super();
        headerTable = new RowHeaderTable(this, t_);
        headerTable.setFocusable(false);
        renderer = new ValueCellRenderer();
        // The getters below fall back to the look and feel's table header values, so the cells
        // look like column headers.
        renderer.setBackground(getBackground());
        renderer.setForeground(getForeground());
        renderer.setFont(getFont());
        renderer.setBorder(defaultBorder());
        headerTable.setDefaultRenderer(Object.class, renderer);
        setFocusable(false);

        table = t_;

        RowNumberModel rhm = new RowNumberModel(t_);
        headerTable.setModel(rhm);
        table.getModel().addTableModelListener(new ModelEventForwarder(rhm));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(headerTable);

        // addMouseListener is overridden to register on headerTable, so the handler gets the inner
        // table's mouse events.
        mouseHandler = new RowHeaderMouseHandler(this);
        if (! listenersAdded) {
            addMouseListener(mouseHandler);
            addMouseMotionListener(mouseHandler);
            listenersAdded = true;
        }

        // Limits are half and twice the row height at construction. headerTable reports the source
        // table's row height, so a 16-pixel row gives 8 and 32.
        int wantMin = headerTable.getRowHeight() >> 1;
        minRowHeight = wantMin;
        if (headerTable.getRowHeight() < wantMin) setRowHeights(wantMin);
        int wantMax = headerTable.getRowHeight() << 1;
        maxRowHeight = wantMax;
        if (headerTable.getRowHeight() > wantMax) setRowHeights(wantMax);

        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        repaint();
        renderer.setVerticalAlignment(SwingConstants.CENTER);
        repaint();
    }

    public Color getBackground() {
        return super.getBackground() == null ? UIManager.getColor("TableHeader.background") : super.getBackground();
    }

    public Color getForeground() {
        return super.getForeground() == null ? UIManager.getColor("TableHeader.foreground") : super.getForeground();
    }

    public Font getFont() {
        return super.getFont() == null ? UIManager.getFont("TableHeader.font") : super.getFont();
    }

    /**
     * Listeners are added to and removed from the inner table, which receives the mouse events,
     * rather than this component.
     */
    public void addMouseListener(MouseListener ml) {
        headerTable.addMouseListener(ml);
    }

    public void addMouseMotionListener(MouseMotionListener mml) {
        headerTable.addMouseMotionListener(mml);
    }

    public void removeMouseListener(MouseListener ml) {
        headerTable.removeMouseListener(ml);
    }

    public void removeMouseMotionListener(MouseMotionListener mml) {
        headerTable.removeMouseMotionListener(mml);
    }

    /**
     * The width fits the last row's label, as measured by RowHeaderTable.
     */
    public Dimension getPreferredSize() {
        return headerTable.getPreferredScrollableViewportSize();
    }

    public void setBackground(Color color) {
        super.setBackground(color);
        renderer.setBackground(color);
    }

    public void setForeground(Color color) {
        super.setForeground(color);
        renderer.setForeground(color);
    }

    public void setFont(Font font) {
        super.setFont(font);
        renderer.setFont(font);
    }

    public void setBorder(Border border) {
        super.setBorder(border);
        renderer.setBorder(border);
    }

    public void updateUI()
    {
    }

    public final void setRowHeights(int height) {
        headerTable.setRowHeight(height);
        table.setRowHeight(height);
    }

    /**
     * Sets the given point's x to this component's width, which changes the caller's Point; the y
     * coordinate picks the source table row.
     */
    public final int rowAt(Point point) {
        point.x = getWidth();
        return table.rowAtPoint(point);
    }

    final Border defaultBorder() {
        return getBorder() == null ? UIManager.getBorder("TableHeader.cellBorder") : getBorder();
    }
}
