/*
 * Builds a frame's Window menu of fixed action items and keeps their enabled states current. An
 * attached menu registers a listener on the document's family tree, and that listener calls
 * updateItemStates on event index 4. The first buildMenu also adds a refresher that appends open
 * documents and their windows while the menu is showing, plus key bindings for 1 to 9 that bring a
 * numbered document's windows forward. updateItemStates sets each item's state from the frame
 * type, the document's read-only flag and the view type.
 */
package syvidor;

import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JMenu;

/**
 * A menu for controlling document windows.
 */
public final class WindowMenu extends MenuGroup
{
    private ActionItem minimizeItem;
    private ActionItem zoomItem;
    private ActionItem renameItem;
    private ActionItem exportItem;
    private ActionItem newViewItem;
    private ActionItem newTableItem;
    private ActionItem newStructureItem;
    private ActionItem duplicateItem;
    private ActionItem unitsItem;
    private ActionItem notesItem;
    private ActionItem bringAllItem;

    SystemListener frameListener;
    /**
     * Set by the first buildMenu, so the refresher and key bindings are installed only once per
     * WindowMenu, even if buildMenu runs again.
     */
    private boolean menuBuilt = false;

    /**
     * Creates a new window menu.
     */
    public WindowMenu()
    {
        this(null);
    }

    /**
     * Creates a new window menu.
     *
     * @param model the application context.
     */
    public WindowMenu(AppFrame model)
    {
        super("Window", model);

        this.minimizeItem =
            new ActionItem(
                "Window+Minimize", model, MinimizeWindowAction.class);

        this.zoomItem =
            new ActionItem("Window+Zoom", model, ZoomWindowAction.class);

        this.renameItem =
            new ActionItem("Window+Rename", model, RenameWindowAction.class);

        this.exportItem =
            new ActionItem("Window+Export", model, ExportWindowAction.class);

        this.newViewItem =
            new ActionItem(
                "Window+NewView", model, NewViewWindowAction.class);

        this.newTableItem =
            new ActionItem(
                "Window+NewTable", model, NewTableWindowAction.class);

        this.newStructureItem =
            new ActionItem(
                "Window+NewStructure", 
                model, 
                NewStructureWindowAction.class);

        this.duplicateItem =
            new ActionItem(
                "Window+Duplicate", model, DuplicateWindowAction.class);

        this.unitsItem =
            new ActionItem("Window+Units", model, UnitsWindowAction.class);

        this.notesItem =
            new ActionItem("Window+Notes", model, NotesWindowAction.class);

        this.bringAllItem =
            new ActionItem(
                "Window+BringAllToFront", 
                model, 
                BringAllToFrontAction.class);

        // The list ends with 15 entries, 11 items and 4 nulls. WindowMenuRefresher keeps the first
        // 15 menu items and removes the rest, so changing the entries here means changing that
        // number too.
        items.add(this.minimizeItem);
        items.add(this.zoomItem);

        items.add(null);

        items.add(this.renameItem);
        items.add(this.exportItem);

        items.add(null);

        items.add(this.newViewItem);
        items.add(this.newTableItem);
        items.add(this.newStructureItem);
        items.add(this.duplicateItem);

        items.add(null);

        items.add(this.unitsItem);
        items.add(this.notesItem);

        items.add(null);

        items.add(this.bringAllItem);

        if (!isDetached())
        {
            this.frameListener = new WindowMenuListener(this);

            model.document.document.familyTree.addViewListener(
                this.frameListener);
        }

        // Only under the system look and feel with an Italian default locale does the minimize
        // item get this fixed text in place of its bundle text.
        if (AppUtils.isSystemLookAndFeel())
        {
            Locale locale = Locale.getDefault();

            if (locale.getLanguage().equals(Locale.ITALIAN.getLanguage()))
                this.minimizeItem.setText("Contrai");
        }
    }

    /**
     * Builds the menu and installs the window shortcuts on first use.
     *
     * @return the menu.
     */
    @Override
    public final JMenu buildMenu()
    {
        JMenu menu = super.buildMenu();

        if (this.menuBuilt)
            return menu;

        menu.addMenuListener(new WindowMenuRefresher(menu));

        // Each i binds key VK_1 + i in WHEN_IN_FOCUSED_WINDOW scope, so the key works while the
        // window has focus, even with the menu closed. For example, i = 2 binds 3 to the document
        // whose instanceNumber is 2, the same key the refresher shows as that document's
        // accelerator.
        for (int i = 0; i < 9; i++)
        {
            menu.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                AppUtils.createMenuKeyStroke(KeyEvent.VK_1 + i, 0),
                "BringToFront: " + i);

            menu.getActionMap().put(
                "BringToFront: " + i, new BringToFrontAction(i));
        }

        this.menuBuilt = true;

        return menu;
    }

    /**
     * Updates the disabled states of all items in this menu.
     */
    public final void updateItemStates()
    {
        AppFrame model;
        boolean readOnly;
        boolean writable;
        boolean activeAction;

        // A detached menu disables all eleven items and returns before model is read.
        if (isDetached())
        {
            this.minimizeItem.setActive(false);
            this.zoomItem.setActive(false);
            this.renameItem.setActive(false);
            this.exportItem.setActive(false);
            this.newViewItem.setActive(false);
            this.newTableItem.setActive(false);
            this.newStructureItem.setActive(false);
            this.duplicateItem.setActive(false);
            this.unitsItem.setActive(false);
            this.notesItem.setActive(false);
            this.bringAllItem.setActive(false);

            return;
        }

        activeAction = false;
        model = this.model;

        if (model != null)
        {
            int windowType = model.frameType;

            // Rename and Duplicate need frame types 0 to 3, so the Units (4) and Notes (5) frames
            // leave them off.
            activeAction =
                (windowType == 0 || windowType == 3 || windowType == 2 ||
                 windowType == 1);
        }

        readOnly = model.document.document.isReadOnly();
        writable = !readOnly;

        // Export needs a writable document and an ExportableView, the view type ExportWindowAction
        // requires.
        writable = (writable && model.view instanceof ExportableView);

        this.minimizeItem.setActive(true);
        // Zoom follows whether the frame is resizable; the remaining items are always enabled when
        // the menu is attached.
        this.zoomItem.setActive(model.isResizable());
        this.renameItem.setActive(activeAction);
        this.exportItem.setActive(writable);
        this.newViewItem.setActive(true);
        this.newTableItem.setActive(true);
        this.newStructureItem.setActive(true);
        this.duplicateItem.setActive(activeAction);
        this.unitsItem.setActive(true);
        this.notesItem.setActive(true);
        this.bringAllItem.setActive(true);
    }
}
