/*
 * Builds the View menu. The constructor creates each action and submenu for the given window, then
 * appends them to the items list inherited from ToolGroup. The order of the add calls sets the
 * order of the entries, with null entries placed between groups.
 */
package syvidor;

import java.util.List;

/**
 * The menu commands within the View menu.
 */
public final class ViewGroup extends ToolGroup {

  ReflectiveAction fullScreenItem;
  MagnificationMenu zoomMenu;
  GridMenu gridMenu;
  GuideMenu guideMenu;
  RulerMenu rulerMenu;
  PanelMenu panelMenu;
  ColorMenu colorMenu;
  BackgroundGroup layoutMenu;
  CheckableAction statusBarItem;
  CheckableAction toolPaletteItem;
  CheckableAction toolBarItem;
  ReflectiveAction customizeToolBarItem;

  // Constructor
  //
  public ViewGroup() {
    // Passes a null window, so every item is built without a window.
    this(null);
  }

  // Constructor
  //
  public ViewGroup(final DocumentWindow window) {
    // The superclass must run first, since the items list filled below belongs to it.
    super("View", window);

    fullScreenItem = new ReflectiveAction("View+FullScreenMode",
        window, FullScreenCommand.class);
    zoomMenu = new MagnificationMenu(window);
    gridMenu = new GridMenu(window);
    guideMenu = new GuideMenu(window);
    rulerMenu = new RulerMenu(window);
    panelMenu = new PanelMenu(window);
    colorMenu = new ColorMenu(window);
    layoutMenu = new BackgroundGroup(window);
    statusBarItem = new CheckableAction("View+ShowStatusBar",
        window, ShowStatusBarCommand.class);
    toolPaletteItem = new CheckableAction("View+ShowToolPalette",
        window, ShowToolPaletteCommand.class);
    toolBarItem = new CheckableAction("View+ShowToolBar", window,
        ShowToolBarCommand.class);
    customizeToolBarItem = new ReflectiveAction(
        "View+CustomizeToolBar", window,
        CustomizeToolBarCommand.class);

    // Local alias of the inherited list; adding to it fills the group itself.
    final List items = this.items;

    items.add(fullScreenItem);

    // The three null entries split the items into four groups: full screen, the display submenus,
    // the status bar, and the tool bar items.
    items.add(null);
    items.add(zoomMenu);
    items.add(gridMenu);
    items.add(guideMenu);
    items.add(rulerMenu);
    items.add(panelMenu);
    items.add(colorMenu);
    items.add(layoutMenu);

    items.add(null);
    items.add(statusBarItem);

    items.add(null);
    items.add(toolPaletteItem);
    items.add(toolBarItem);
    items.add(customizeToolBarItem);
  }
}
