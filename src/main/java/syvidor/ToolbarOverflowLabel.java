/*
 * A label on an OverflowToolBar that, when pressed, lists the toolbar's hidden components in a
 * popup menu. Each hidden button becomes a menu item that copies the button's name, icon, enabled
 * state and selected state, and choosing the item clicks the real button. Toolbar separators
 * become menu separators. The popup is rebuilt on every press, so it reflects the current hidden
 * set.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

final class ToolbarOverflowLabel extends JLabel implements MouseListener {
    private JPopupMenu popup;
    private OverflowToolBar host;
    
    private ToolbarOverflowLabel(OverflowToolBar host) {
        super();
        // The popup must exist before updateIcon runs, because the icon depends on the popup's
        // visibility.
        popup = new OverflowPopupMenu(this);
        this.host = host;
        updateIcon();
        if (AppUtils.isSystemLookAndFeel()) {
            popup.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
        }
        addMouseListener(this);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return getClass().getName();
    }

    public final void mouseClicked(MouseEvent e) {}

    /**
     * The loop pre-decrements from size, visiting indices size-1 down to 0, so an empty hidden
     * list adds nothing and an empty popup opens.
     */
    public final void mousePressed(MouseEvent e) {
        popup.removeAll();
        // Mirror the hidden toolbar components as menu items, last to first
        for (int i = host.hiddenComponents.size(); --i >= 0; ) {
            Component c;
            if ((c = (Component)host.hiddenComponents.get(i)) instanceof AbstractButton) {
                AbstractButton b = (AbstractButton)c;
                JMenuItem m = new JMenuItem();
                m.setText(b.getName());
                m.setIcon(b.getIcon());
                m.setEnabled(b.isEnabled());
                m.setSelected(b.isSelected());
                m.addActionListener(new MenuItemClickListener(b));
                if (AppUtils.isSystemLookAndFeel())
                    m.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
                popup.add(m);
            } else if (c instanceof JToolBar.Separator) {
                // A separator is skipped while the popup is still empty, so the menu never starts
                // with one.
                if (popup.getComponentCount() > 0) {
                    popup.addSeparator();
                }
            }
        }
        // Opens at the label's right edge, level with its top.
        popup.show(this, getWidth(), 0);
    }

    public final void mouseReleased(MouseEvent e) {}

    public final void mouseEntered(MouseEvent e) {}

    public final void mouseExited(MouseEvent e) {}

    final void updateIcon() {
        // Picks one of four images, for example "Control Bars/MacOff.gif" for the system look and
        // feel with the popup closed.
        String look = AppUtils.isSystemLookAndFeel() ? "Mac" : "Generic";
        String state = popup.isVisible() ? "On" : "Off";
        setIcon(AppUtils.loadImageIcon("Control Bars/" + look + state + ".gif"));
    }

    ToolbarOverflowLabel(OverflowToolBar host, byte marker) {
        this(host);
    }
}
