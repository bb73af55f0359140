/*
 * A list cell renderer that can draw a separator under chosen cells by wrapping the usual label in
 * a panel with the separator at the bottom; subclasses choose those cells by overriding a
 * hasSeparator method.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class SeparatedListCellRenderer extends DefaultListCellRenderer {
    /**
     * One wrapper and one separator are reused for every cell, since a renderer hands out a single
     * component per call.
     */
    private JPanel wrapper = new JPanel(new BorderLayout());
    private JSeparator separator = new JSeparator();

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public String toString() {
        return getClass().getName();
    }

    public void setToolTipText(String text) {
        super.setToolTipText(text);
        // Mirrored onto the wrapper so the tooltip still shows when the wrapper is the component
        // returned.
        wrapper.setToolTipText(text);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        Component cell = super.getListCellRendererComponent(list, value, index, selected, hasFocus);
        // A negative index, such as a combo box uses for its closed display, never gets a
        // separator.
        if (index >= 0 && hasSeparator(list, value, index)) {
            // The wrapper is emptied first because it still holds the cell from the previous call.
            wrapper.removeAll();
            wrapper.add(cell, "Center");
            wrapper.add(separator, "South");
            return wrapper;
        } else {
            return cell;
        }
    }

    /**
     * Default used by the list-aware overload: no cell gets a separator.
     */
    public boolean hasSeparator(Object value, int index) {
        return false;
    }

    /**
     * Tells whether a separator goes below the cell; renderers that look at the other items of the
     * list override this one.
     */
    public boolean hasSeparator(JList list, Object value, int index) {
        return hasSeparator(value, index);
    }
}
