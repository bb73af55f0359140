/*
 * Row-header column for a main JTable: a second table shows row labels from a RowNumberModel bound
 * to the main table, and model events are forwarded so the two stay in step. Mouse listeners,
 * colors, font and border applied to this component are passed on to the header table or its cell
 * renderer. Null colors, font and border fall back to the TableHeader look-and-feel defaults.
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

public
class RowHeaderTablePanel extends JComponent
{
    JTable                rowHeaderTable;
    JTable                mainTable;
    private ValueCellRenderer cellRenderer;
    private RowHeaderMouseHandler      resizeHandler;
    /**
     * Guards against adding the resize handler twice.
     */
    private boolean                    listenersAdded;
    int                       minRowHeight;
    int                       maxRowHeight;


    public
    RowHeaderTablePanel(final JTable t)
    {
        // Must be assigned before any addMouseListener call, because those overrides forward to
        // this table.
        rowHeaderTable = new RowHeaderTable(this, t);
        rowHeaderTable.setFocusable(false);

        cellRenderer = new ValueCellRenderer();
        cellRenderer.setBackground(getBackground());
        cellRenderer.setForeground(getForeground());
        cellRenderer.setFont(getFont());

        cellRenderer.setBorder(defaultBorder());

        rowHeaderTable.setDefaultRenderer(Object.class, cellRenderer);

        setFocusable(false);

        // The number model reads from the main table; the forwarder passes the main model's change
        // events on to it, so row counts stay matched.
        RowNumberModel mod = new RowNumberModel((mainTable = t));
        rowHeaderTable.setModel(mod);

        mainTable.getModel().addTableModelListener(new ModelEventForwarder(mod));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(rowHeaderTable);

        resizeHandler = new RowHeaderMouseHandler(this);

        if(!listenersAdded) {
            // These calls go through the overrides, so the handler actually lands on the header
            // table, not on this component.
            addMouseListener(resizeHandler);
            addMouseMotionListener(resizeHandler);
            listenersAdded = true;
        }

        // Limits are half and double the header table's current row height: a height of 16 gives 8
        // and 32.
        int val = (minRowHeight = rowHeaderTable.getRowHeight() >> 1);

        if(rowHeaderTable.getRowHeight() < val) {
            setRowHeights(val);
        }

        val = (maxRowHeight = rowHeaderTable.getRowHeight() << 1);

        if(rowHeaderTable.getRowHeight() > val) {
            setRowHeights(val);
        }

        cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        repaint();

        cellRenderer.setVerticalAlignment(SwingConstants.CENTER);
        repaint();
    }

    protected void
    finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Each getter falls back to the matching TableHeader default when no value is set here, so the
     * constructor gets usable values before any are assigned.
     */
    public Color
    getBackground()
    {
        if(super.getBackground() == null) {
            return UIManager.getColor("TableHeader.background");
        }

        return super.getBackground();
    }

    public Color
    getForeground()
    {
        if(super.getForeground() == null) {
            return UIManager.getColor("TableHeader.foreground");
        }

        return super.getForeground();
    }

    public Font
    getFont()
    {
        if(super.getFont() == null) {
            return UIManager.getFont("TableHeader.font");
        }

        return super.getFont();
    }

    /**
     * Listener registration is redirected to the header table, which is the component that
     * receives the mouse events.
     */
    public void
    addMouseListener(final MouseListener t)
    {
        rowHeaderTable.addMouseListener(t);
    }

    public void
    addMouseMotionListener(final MouseMotionListener l)
    {
        rowHeaderTable.addMouseMotionListener(l);
    }

    public void
    removeMouseListener(final MouseListener t)
    {
        rowHeaderTable.removeMouseListener(t);
    }

    public void
    removeMouseMotionListener(final MouseMotionListener l)
    {
        rowHeaderTable.removeMouseMotionListener(l);
    }

    public Dimension getPreferredSize()
    {
        return rowHeaderTable.getPreferredScrollableViewportSize();
    }

    /**
     * Each setter also applies the value to the cell renderer, so header cells follow this
     * component's look.
     */
    public void
    setBackground(final Color bg)
    {
        super.setBackground(bg);
        cellRenderer.setBackground(bg);
    }

    public void
    setForeground(final Color fg)
    {
        super.setForeground(fg);
        cellRenderer.setForeground(fg);
    }

    public void
    setFont(final Font font)
    {
        super.setFont(font);
        cellRenderer.setFont(font);
    }

    public void
    setBorder(final Border border)
    {
        super.setBorder(border);
        cellRenderer.setBorder(border);
    }

    /**
     * Empty, so a look-and-feel change doesn't reinstall a UI delegate for this component.
     */
    public void
    updateUI() {}

    /**
     * Both tables get the same height so that header rows line up with the main rows.
     */
    public final void
    setRowHeights(final int height)
    {
        rowHeaderTable.setRowHeight(height);
        mainTable.setRowHeight(height);
    }

    /**
     * The caller's point is changed: x is set to this panel's width, and only y decides the
     * main-table row returned, or -1 when there is none.
     */
    public final int
    rowAt(final Point p)
    {
        p.x = getWidth();
        return mainTable.rowAtPoint(p);
    }

    /**
     * The panel's own border, or the TableHeader cell border when none is set.
     */
    final Border defaultBorder()
    {
        if(getBorder() == null) {
            return UIManager.getBorder("TableHeader.cellBorder");
        }

        return getBorder();
    }
}
