/*
 * Builds the File menu. It adds a Quit item only when the screen menu bar is off, and it places
 * recent files either in their own Open Recent submenu or in the menu itself, depending on the
 * same setting. A FileMenuListener registered on the family tree calls refreshState on event index
 * 4, and refreshState enables items according to whether the menu is detached and whether the tree
 * is frozen. Under the system look and feel, German and Italian locales get localized texts.
 */
package syvidor;

import java.util.List;
import java.util.Locale;

import javax.swing.JMenu;

public final class FileMenu extends MenuGroup
{
	public FileMenu()
	{
		this(null);
	}

	public FileMenu(final AppFrame context)
	{
		super("File", context);

		newItem = new ActionItem("File+New", context, NewSimulation.class);
		openItem = new ActionItem("File+Open", context, OpenSimulation.class);
		closeWindowItem = new ActionItem("File+CloseWindow", context, CloseWindowAction.class);
		closeFileItem = new ActionItem("File+CloseFile", context, CloseSimulationAction.class);
		saveItem = new ActionItem("File+Save", context, SaveAction.class);
		saveAsItem = new ActionItem("File+SaveAs", context, SaveAsAction.class);
		saveAllItem = new ActionItem("File+SaveAll", context, SaveAllAction.class);
		revertItem = new ActionItem("File+RevertToSaved", context, RevertSimulation.class);
		importItem = new ActionItem("File+Import", context, ImportSimulationAction.class);
		exportItem = new ActionItem("File+Export", context, ExportSimulationAction.class);
		// With the screen menu bar on, exitItem stays null, so the null check below leaves out
		// both its separator and the item.
		if (!AppUtils.isScreenMenuBarEnabled())
		{
			exitItem = new ActionItem("File+Exit", context, QuitAction.class);
		}

		final List items = this.items;
		items.add(newItem);
		items.add(openItem);
		items.add(null);
		items.add(closeWindowItem);
		items.add(closeFileItem);
		items.add(saveItem);
		items.add(saveAsItem);
		items.add(saveAllItem);
		items.add(revertItem);
		items.add(null);
		items.add(importItem);
		items.add(exportItem);
		if (exitItem != null)
		{
			items.add(null);
			items.add(exitItem);
		}

		if (!isDetached())
		{
			listener = new FileMenuListener(this);
			final Model tree = context.document.document.familyTree;
			tree.addViewListener(listener);
		}

		// With the screen menu bar, recent files get their own JMenu starting at index 0.
		// Otherwise the recent list goes into the menu built here, at index items.size() - 1. That
		// index is 13, because the Quit item and its separator are present in this case and make
		// 14 entries.
		if (AppUtils.isScreenMenuBarEnabled())
		{
			recentMenu = new JMenu(AppUtils.getLabel("Resources/Bundles/Control/Control",
					"OpenRecent+Text"));
			final String mnemonic = AppUtils.getLabel("Resources/Bundles/Control/Control",
					"OpenRecent+Mnemonic");
			Mnemonic.parse(mnemonic).applyTo(recentMenu);
			recentList = new RecentFileMenu(recentMenu, 0, true);
		}
		else recentList = new RecentFileMenu(buildMenu(), items.size() - 1);
		// Only the menu title is changed for German. Italian also renames the recent submenu, if
		// it exists, and the three save items.
		if (AppUtils.isSystemLookAndFeel())
		{
			final String language = Locale.getDefault().getLanguage();
			if (language.equals("de")) setText("Ablage");
			else if (language.equals("it"))
			{
				setText("Archivio");
				if (recentMenu != null)
				{
					recentMenu.setText("Apri recente");
				}
				saveItem.setText("Registra");
				saveAsItem.setText("Registra col nome...");
				saveAllItem.setText("Registra tutto");
			}
		}
	}

	@Override
	public final JMenu buildMenu()
	{
		// recentMenu exists only with the screen menu bar. Each build refreshes its icon from the
		// show-menu-icons setting and inserts it at index 2.
		final JMenu full_menu = super.buildMenu();
		if (recentMenu != null)
		{
			recentMenu.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("OpenRecent")
					: null);
			full_menu.add(recentMenu, 2);
		}
		// Only the first build attaches a RecentFilesMenuListener; later builds return the menu
		// without adding one.
		if (menuListenerAdded)
		{
			return full_menu;
		}
		full_menu.addMenuListener(new RecentFilesMenuListener(this));
		menuListenerAdded = true;
		return full_menu;
	}

	public final void refreshState()
	{
		// Detached: only New, Open and Import are on. Frozen: Save, Save As, Save All, Revert and
		// Export go off. closeWindowItem is set only in the detached branch, so the other two
		// branches leave its state as it was.
		if (isDetached())
		{
			newItem.setActive(true);
			openItem.setActive(true);
			closeWindowItem.setActive(false);
			closeFileItem.setActive(false);
			saveItem.setActive(false);
			saveAsItem.setActive(false);
			saveAllItem.setActive(false);
			revertItem.setActive(false);
			importItem.setActive(true);
			exportItem.setActive(false);
			if (exitItem != null)
			{
				exitItem.setActive(false);
			}
		}
		else if (model.document.document.familyTree.frozen)
		{
			newItem.setActive(true);
			openItem.setActive(true);
			closeFileItem.setActive(true);
			saveItem.setActive(false);
			saveAsItem.setActive(false);
			saveAllItem.setActive(false);
			revertItem.setActive(false);
			importItem.setActive(true);
			exportItem.setActive(false);
			if (exitItem != null)
			{
				exitItem.setActive(true);
			}
		}
		else
		{
			newItem.setActive(true);
			openItem.setActive(true);
			closeFileItem.setActive(true);
			saveItem.setActive(true);
			saveAsItem.setActive(true);
			saveAllItem.setActive(true);
			revertItem.setActive(true);
			importItem.setActive(true);
			exportItem.setActive(true);
			if (exitItem != null)
			{
				exitItem.setActive(true);
			}
		}
	}

	private ActionItem newItem;

	private ActionItem openItem;

	private ActionItem closeWindowItem;

	private ActionItem closeFileItem;

	private ActionItem saveItem;

	private ActionItem saveAsItem;

	private ActionItem saveAllItem;

	private ActionItem revertItem;

	private ActionItem importItem;

	private ActionItem exportItem;

	private ActionItem exitItem;

	private JMenu recentMenu;

	RecentFileMenu recentList;

	SystemListener listener;

	/**
	 * Set once the recent-files listener is attached, so that buildMenu adds it a single time.
	 */
	private boolean menuListenerAdded = false;
}
