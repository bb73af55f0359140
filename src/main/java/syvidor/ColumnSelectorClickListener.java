package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
    Pops up the table's column set pop-up menu.
  */

final class ColumnSelectorClickListener implements ActionListener
{
    private JPopupMenu menu;
    private ColumnSelectorButton columnSelector;

    ColumnSelectorClickListener(ColumnSelectorButton columnSelector, JPopupMenu menu)
    {
        this.columnSelector = columnSelector;
        this.menu = menu;
    } // ColumnSelectorClickListener

    public final void actionPerformed(ActionEvent e)
    {
        // Populate and display the menu.

        columnSelector.populateMenu(menu);
        menu.show(columnSelector, columnSelector.getWidth(), columnSelector.
            getHeight());
    } // actionPerformed()

} // ColumnSelectorClickListener
