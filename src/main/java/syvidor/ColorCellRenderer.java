/*
 * Paints a table cell as a colour swatch. getTableCellRendererComponent records the table, the
 * cell's Color and the selection state on this one instance and returns it. paint then draws from
 * those fields, so it must follow that call.
 */
package syvidor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;

/**
    Renders the Java language type `Color' in a JTable, showing just the color.
  */

public final class ColorCellRenderer extends LightweightCellRenderer
{
    private JTable table;
    private Color color;
    private boolean selected;

    public final String toString()
    {
        return getClass().getName();
    } // toString()

    public final void paint(Graphics g)
    {
        super.paint(g);

        if (selected)
        {
            g.setColor(table.getSelectionBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        } // if

        g.setColor(color);
        // The swatch is inset 2 pixels on each side, so a 60x16 cell gets a 56x12 swatch framed by
        // any selection fill.
        g.fillRect(2, 2, getWidth() - 4, getHeight() - 4);
    } // paint()

    public final Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        this.table = table;
        this.color = (Color)value;
        this.selected = isSelected;
        return this;
    } // getTableCellRendererComponent()

} // ColorCellRenderer
