/*
 * Builds the right-click menu for a document window's component on demand, with find, the five
 * evolution commands, window help and the navigation guide. createPopupMenu resolves the owning
 * window first and keeps it and the new menu in fields that addItem reads, so addItem only works
 * during createPopupMenu.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DocumentPopupMenu extends PopupMouseAdapter
{
    private Component component;
    DocumentWindow window;
    private JPopupMenu menu;


    public DocumentPopupMenu(Component component)
    {
        super();
        this.component = component;
    }


    public JPopupMenu createPopupMenu()
    {
        window = (DocumentWindow)AppUtils.getParentFrame(component);
        menu = new JPopupMenu();
        addItem("Edit+Find", FindAction.class, true);
        menu.addSeparator();
        // While the unit set is locked only Stop is enabled; otherwise the four run and step
        // commands are enabled and Stop is not.
        boolean locked = window.getUnitSet().isLocked();
        addItem("Evolve+RunBackward", RunBackwardCommand.class, !locked);
        addItem("Evolve+StepBackward", StepBackwardCommand.class, !locked);
        addItem("Evolve+Stop", StopCommand.class, locked);
        addItem("Evolve+StepForward", StepForwardCommand.class, !locked);
        addItem("Evolve+RunForward", RunForwardCommand.class, !locked);
        menu.addSeparator();
        JMenuItem item = new JMenuItem(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Help+Help+Text"));
        item.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Help+Help") : null);
        item.addActionListener(new WindowHelpListener(window.getTypeName()));
        menu.add(item);
        addItem("Help+NavigationGuide", NavigationGuideAction.class, true);
        return menu;
    }


    private void addItem(String key, Class command, boolean enabled)
    {
        JMenuItem item = new ReflectiveAction(key, window, command).getMenuItem();
        // Clears any accelerator on the item, so the popup entries carry no keyboard shortcut.
        item.setAccelerator(null);
        item.setEnabled(enabled);
        menu.add(item);
    }

}
