/*
 * Forwards a menu item's action to a button through doClick, so the button toggles and fires its
 * own listeners as if it were clicked directly.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

final class MenuItemClickListener implements ActionListener {
    private AbstractButton button;

    MenuItemClickListener(AbstractButton button) {
        this.button = button;
    }

    public final void actionPerformed(ActionEvent e) {
        button.doClick();
    }
}
