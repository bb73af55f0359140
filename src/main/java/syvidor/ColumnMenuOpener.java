/*
 * Rebuilds the column menu on each button press so its check marks match the table's current
 * state, then shows it at the button's bottom-right corner.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class ColumnMenuOpener implements ActionListener
{
    private ColumnSelectorButton button;
    private JPopupMenu menu;

    ColumnMenuOpener(ColumnSelectorButton button, JPopupMenu menu)
    {
        super();
        this.button = button;
        this.menu = menu;
    }

    public final void actionPerformed(ActionEvent e)
    {
        button.populateMenu(menu);
        menu.show(button, button.getWidth(), button.getHeight());
    }
}
