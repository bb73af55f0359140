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
   EditMenu toolsMenu;
   ViewMenu viewMenu;
   EvolveMenu helpMenu;
   ToolsMenu scaleMenu;
   WindowMenu timeMenu;
   HelpMenu infoMenu;


   // constructors

   public RootMenuGroup() {
      // With no frame model, the root and all its submenus are detached.
      this(null);
   }

   public RootMenuGroup(AppFrame model) {
      super("Application", model);

      fileMenu = new FileMenu(model);
      toolsMenu = new EditMenu(model);
      viewMenu = new ViewMenu(model);
      helpMenu = new EvolveMenu(model);
      scaleMenu = new ToolsMenu(model);
      timeMenu = new WindowMenu(model);
      infoMenu = new HelpMenu(model);

      // This order sets the order of menus on the menu bar and of groups on the tool bar.
      items.add(fileMenu);
      items.add(toolsMenu);
      items.add(viewMenu);
      items.add(helpMenu);
      items.add(scaleMenu);
      items.add(timeMenu);
      items.add(infoMenu);
   }


   /**
    * Used by MenuBarManager, which moves this menu's submenus directly onto the menu bar.
    */
   public final JMenu buildMenu() {
      return super.buildMenu();
   }
}
