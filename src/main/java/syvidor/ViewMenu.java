/*
 * Builds the View menu group for one frame. The constructor creates each item and submenu against
 * that frame, keeps a field for each, and then appends them to the inherited items list in display
 * order. Null entries are placed between the groups.
 */
package syvidor;

/**
 * The View menu of a frame: full screen, the view's display submenus, the viewpoint commands and
 * the bars and palette of the frame. MenuBarManager.refresh enables its items and
 * AppFrame.updateControls ticks its toggles.
 */
public final class ViewMenu extends MenuGroup
{
	/**
	 * These fields have no access modifier, so code in the same package can reach each item after
	 * construction.
	 */
	ActionItem fullScreenItem;
	MagnificationMenu magnificationMenu;
	BrightnessMenu brightnessMenu;
	ObjectStyleMenu objectStyleMenu;
	ShowMenu showMenu;
	ShowAllMenu showAllMenu;
	SolarSystemMenu solarSystemMenu;
	BackgroundMenuGroup backgroundMenu;
	ActionItem fixItem;
	ActionItem viewFromItem;
	ActionItem selectionsItem;
	ToggleItem statusBarItem;
	ToggleItem toolWindowItem;
	ToggleItem toolBarItem;
	ActionItem customizeToolBarItem;

	public ViewMenu()
	{
		// Passes a null frame to the superclass and to every item and submenu.
		this(null);
	}

	public ViewMenu(final AppFrame model)
	{
		super("View", model);

		// Each item pairs a resource key with the action class it runs; full screen uses
		// WindowCopyAction.
		fullScreenItem = new ActionItem("View+FullScreenMode", model, WindowCopyAction.class);
		magnificationMenu = new MagnificationMenu(model);
		brightnessMenu = new BrightnessMenu(model);
		objectStyleMenu = new ObjectStyleMenu(model);
		showMenu = new ShowMenu(model);
		showAllMenu = new ShowAllMenu(model);
		solarSystemMenu = new SolarSystemMenu(model);
		backgroundMenu = new BackgroundMenuGroup(model);
		fixItem = new ActionItem("View+Fix", model, ResetPanelAction.class);
		viewFromItem = new ActionItem("View+ViewFrom", model, ViewFromAction.class);
		selectionsItem = new ActionItem("View+Selections", model, ViewSelectionsAction.class);
		statusBarItem = new ToggleItem("View+ShowStatusBar", model, StatusBarToggleAction.class);
		toolWindowItem = new ToggleItem("View+ShowToolPalette", model, ToolPaletteToggleAction.class);
		toolBarItem = new ToggleItem("View+ShowToolBar", model, ToolBarToggleAction.class);
		customizeToolBarItem = new ActionItem("View+CustomizeToolBar", model, CustomizeToolBarAction.class);

		// The order of these add calls sets the menu order. To move an item, move its add call,
		// not its field.
		items.add(fullScreenItem);
		items.add(null);
		items.add(magnificationMenu);
		items.add(brightnessMenu);
		items.add(objectStyleMenu);
		items.add(showMenu);
		items.add(showAllMenu);
		items.add(solarSystemMenu);
		items.add(backgroundMenu);
		items.add(null);
		items.add(fixItem);
		items.add(viewFromItem);
		items.add(selectionsItem);
		items.add(null);
		items.add(statusBarItem);
		items.add(null);
		items.add(toolWindowItem);
		items.add(toolBarItem);
		items.add(customizeToolBarItem);
	}
}
