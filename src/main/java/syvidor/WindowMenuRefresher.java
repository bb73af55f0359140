package syvidor;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A listener for refreshing the window menu.
 */
final class WindowMenuRefresher implements MenuListener
{
    private JMenu menu;

    /**
     * Creates a new menu refresher.
     *
     * @param menu the updated menu.
     */
    WindowMenuRefresher(JMenu menu)
    {
        this.menu = menu;
    }

    /**
     * Called when the menu is cancelled.
     *
     * @param e the menu event.
     */
    @Override
    public final void menuCanceled(MenuEvent e)
    {
        removeExtraItems();
    }

    /**
     * Called when the menu is deselected.
     *
     * @param e the menu event.
     */
    @Override
    public final void menuDeselected(MenuEvent e)
    {
        removeExtraItems();
    }

    /**
     * Called when the menu is selected.
     *
     * @param e the menu event.
     */
    @Override
    public final void menuSelected(MenuEvent e)
    {
        JMenuItem item;
        SimulationManager document;
        WindowList frames;
        AppFrame window;

        // With a single document, no document list is appended.
        if (AppContext.instance.getDocumentCount() > 1)
        {
            for (int i = 0; i < AppContext.instance.documents.size(); i++)
            {
                // Each document gets a separator, its title item, then one indented item per
                // window.
                this.menu.addSeparator();

                document = AppContext.instance.getDocument(i);
                item = new JCheckBoxMenuItem(document.document.getName());

                Icon icon =
                    AppSettings.getShowMenuIcons() ?
                        IconCache.getIcon("Window+Simulation") : null;

                item.setIcon(icon);

                Frame top = AppContext.instance.getTopFrame();
                SimulationManager topDocument = null;

                if (top != null && top instanceof AppFrame)
                    topDocument = ((AppFrame)top).document;

                // Compares owning documents, so the document item is ticked when any of its
                // windows is on top.
                if (document == topDocument)
                    item.setSelected(true);

                // Only instance numbers 0 to 8 get an accelerator, matching the nine bindings in
                // WindowMenu. For example, number 8 gives VK_9 and number 9 gets none.
                int nextNumber = (KeyEvent.VK_1 + document.instanceNumber);

                if (nextNumber <= KeyEvent.VK_9)
                {
                    item.setAccelerator(
                        AppUtils.createMenuKeyStroke(nextNumber, 0));
                }

                item.addActionListener(new WindowSelectAction(document));

                this.menu.add(item);

                frames = document.frames;

                for (int j = 0; j < frames.windows.size(); j++)
                {
                    window = frames.getWindow(j);
                    // Four leading spaces indent window names under their document title.
                    item =
                        new JCheckBoxMenuItem("    " + window.getName());

                    icon =
                        AppSettings.getShowMenuIcons() ?
                            IconCache.getIcon("Window+" + 
                                window.getViewName()) : null;

                    item.setIcon(icon);

                    if (window == AppContext.instance.getTopFrame())
                        item.setSelected(true);

                    item.addActionListener(new FocusWindowAction(window));

                    this.menu.add(item);
                }
            }
        }
    }

// Private methods

    /**
     * Removes extra items from the window menu.
     */
    private void removeExtraItems()
    {
        // Runs on close and cancel and drops every item after the 15 fixed ones (index 15 on). Items appended in
        // menuSelected therefore do not pile up over repeated openings.
        while (this.menu.getItemCount() > 15)
            this.menu.remove(15);
    }
}
