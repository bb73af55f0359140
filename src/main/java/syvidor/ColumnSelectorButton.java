/*
 * Button that opens a menu for choosing table columns and two display toggles. Its action listener
 * refills one shared popup on every press through populateMenu. That method lists each column of
 * the HideableColumnModel, in its full order, as a check item, then a separator and the
 * auto-resize and cell detail popup items. All items report to one ColumnMenuItemListener by
 * action command.
 */
package syvidor;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;

public class ColumnSelectorButton extends JButton
{
    DataTable table;

    public ColumnSelectorButton(DataTable table)
    {
        super();

        this.table = table;
        setIcon(AppUtils.loadImageIcon("Table/ColumnSelector.gif"));
        setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "SelectColumns", new Object[0]));

        // The debounced menu won't show within 500 ms of hiding, so a click on this button that
        // closes the open menu doesn't reopen it.
        JPopupMenu menu = new DebouncedPopupMenu();
        addActionListener(new ColumnMenuOpener(this, menu));
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public String toString()
    {
        return getClass().getName();
    }

    public void populateMenu(JPopupMenu menu) {
        // The cast requires the table to use a HideableColumnModel.
        HideableColumnModel hcm = (HideableColumnModel)table.getColumnModel();
        ColumnMenuItemListener cmil = new ColumnMenuItemListener(this, hcm);
        menu.removeAll();

    // column menu items

        for (int a = 0; a < hcm.getAllColumnCount(); ++a) {
            TableColumn allColumn = hcm.getAllColumn(a);
            String title = table.getModel().getColumnName(allColumn.getModelIndex());
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(title);
            item.setSelected(hcm.isShown(allColumn));
            // The loop index is the column's position in the full list, which the listener parses
            // back.
            item.setActionCommand(Integer.toString(a));
            item.addActionListener(cmil);
            menu.add(item);
        }
        menu.addSeparator();

    // auto-resize

        JCheckBoxMenuItem as = new JCheckBoxMenuItem(AppUtils.getBundleText("Resources/Bundles/Label/Label", "AutoResizeColumns", new Object[0]));
        // Columns keep their widths while the horizontal scroll bar is shown.
        as.setSelected(! table.isShowHorizontalScrollBar());
        as.setActionCommand("AutoResizeColumns");
        as.addActionListener(cmil);
        menu.add(as);

    // cell detail popups

        JCheckBoxMenuItem pt = new JCheckBoxMenuItem(AppUtils.getBundleText("Resources/Bundles/Label/Label", "CellDetailPopups", new Object[0]));
        pt.setSelected(table.isTooltipsEnabled());
        pt.setActionCommand("CellDetailPopups");
        pt.addActionListener(cmil);
        menu.add(pt);
    }
}
