package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * A popup provider that can suppress its menu depending on the navigation setting.
 */
final class ContextMenuHandler
    extends WindowMenuProvider
    implements ActionListener {

    // Constructors
    public ContextMenuHandler(ViewPanel simulation) {
        super(simulation);
    }


    // WindowMenuProvider methods
    public final JPopupMenu createPopupMenu() {

        // Return if using right mouse button for navigation
        if (AppSettings.isUseRightButtonForNavigation()) {
            // Null means no popup. The setting is read on every call, so a change applies to the
            // next click.
            return null;
        }

        // Wrap
        return super.createPopupMenu();

    }


    // java.awt.event.ActionListener implementation
    public final void actionPerformed(ActionEvent e) {

    }

}
