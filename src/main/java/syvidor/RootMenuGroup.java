/*
 * Top of the application menu tree: creates the seven top-level menus with the frame's model and
 * lists them in the order the menu bar shows them, since MenuBarManager copies this group's
 * submenus into the bar in list order. MenuBarManager.refresh reads the fields directly. With a
 * null model every submenu is detached, yet the items list is still filled.
 */
package syvidor;

import javax.swing.JMenu;

////////////////////////////////////////////////////////////
//
// RootMenuGroup class
//
////////////////////////////////////////////////////////////


public final class RootMenuGroup
        extends MenuGroup {

   // fields

   FileMenu fileMenu;
   EditMenu editMenu;
   ViewMenu viewMenu;
   EvolveMenu evolveMenu;
   ToolsMenu toolsMenu;
   WindowMenu windowMenu;
   HelpMenu helpMenu;


   // constructors

   public RootMenuGroup() {
      this(null);
   }

   public RootMenuGroup(AppFrame model) {
      super("Application", model);

      fileMenu = new FileMenu(model);
      editMenu = new EditMenu(model);
      viewMenu = new ViewMenu(model);
      evolveMenu = new EvolveMenu(model);
      toolsMenu = new ToolsMenu(model);
      windowMenu = new WindowMenu(model);
      helpMenu = new HelpMenu(model);

      items.add(fileMenu);
      items.add(editMenu);
      items.add(viewMenu);
      items.add(evolveMenu);
      items.add(toolsMenu);
      items.add(windowMenu);
      items.add(helpMenu);
   }


   public final JMenu buildMenu() {
      return super.buildMenu();
   }
}
