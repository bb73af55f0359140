/*
 * Owns one frame's menu bar, tool bar and tool palette, all generated from a single RootMenuGroup
 * tree built for that frame. Each getter builds its component on the first call and returns the
 * cached one afterwards; populateToolBar can rebuild the tool bar later, but needs getToolBar to
 * have created it first and a non-null owner. refresh walks the menu tree and sets which items are
 * active, checking for each submenu that it is attached and of the right frame type before
 * touching its item fields.
 */
package syvidor;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

////////////////////////////////////////////////////////////
//
//   MenuBarManager class
//
////////////////////////////////////////////////////////////
//
// This class is used to construct and manage a frame's menu bar.
// It also auto-builds a tool bar and palette installed on the
// frame that own it.


public final class MenuBarManager {

   private AppFrame owner;
   /**
    * The tree all three components are generated from; refresh reads its submenu fields directly.
    */
   RootMenuGroup menus;

   public MenuBarManager() {
      // With a null owner every submenu is detached, and populateToolBar cannot run because it
      // reads the owner's view name.
      this(null);
   }

   public MenuBarManager(AppFrame owner)
   {
      this.owner = owner;
      // Built in the constructor, so menus is non-null before any getter or refresh runs.
      menus = new RootMenuGroup(owner);
   }


   ///////////////////////////////////////////////
   //  Destructor

   protected final void finalize()
      throws Throwable {
      super.finalize();
   }


   ///////////////////////////////////////////////
   //  Miscellaneous Methods

   public final String toString() {
      return getClass().getName();
   }


   ///////////////////////////////////////////////
   //  Access

   private JMenuBar menuBar;
   private JToolBar toolBar;
   private JPanel toolPanel;


   public final JMenuBar getMenuBar() {
      // Built once; later calls return the same bar without repopulating it.
      if (menuBar == null) {
         menuBar = new JMenuBar();
         populateMenuBar();
      }
      return menuBar;
   }


   public final JToolBar getToolBar() {
      if (toolBar == null) {
         // Must be an OverflowToolBar, because populateToolBar casts toolBar to that type.
         toolBar = new OverflowToolBar();
         toolBar.setFloatable(false);
         populateToolBar();
      }
      return toolBar;
   }


   public final JPanel getPanel() {
      if (toolPanel == null) {
         // Up to four palette buttons per row, with collapsible sections allowed (see
         // MenuGroup.buildPanel); built once and cached like the bars.
         toolPanel = this.menus.buildPanel(4, true);
      }
      return toolPanel;
   }

   ///////////////////////////////////////////////
   //  Construction Methods

   private JMenuBar populateMenuBar() {

      // Cleared first so a rerun does not duplicate the menus.
      menuBar.removeAll();
      // The root group's menu is a JMenu whose children are the top-level submenus in
      // RootMenuGroup's order; only those children go on the bar, not the root menu itself.
      JMenu appMenu = menus.buildMenu();

      Component[] menuItems = appMenu.getMenuComponents();
      for (int i = 0; i < menuItems.length; i++) {
         // Adding a Swing component to menuBar takes it out of appMenu, but the array was read
         // beforehand, so each submenu is still visited once.
         menuBar.add(menuItems[i]);
      }

      return menuBar;
   }


   public final JToolBar populateToolBar() {

      // orient tool bar horizontally or vertically

      int position = AppSettings.getToolBarPosition(owner.getViewName());
      // Positions 0 and 2 give a horizontal bar; any other value gives a vertical one.
      boolean horizontal = position == 0 ||
             position == 2;
      int orientation = (horizontal ? JToolBar.HORIZONTAL : JToolBar.VERTICAL);
      toolBar.setOrientation(orientation);
      ((OverflowToolBar)toolBar).setCollapsed(false);

      // The bar is expanded with setCollapsed(false) while its contents are replaced, and
      // collapsed again only after the last item is added.
      toolBar.removeAll();
      JToolBar mainToolBar = menus.buildToolBar();
      // Moves the built buttons into this bar one at a time: taking index 0 and removing it on
      // each pass shrinks mainToolBar until it is empty, which ends the loop.
      while (mainToolBar.getComponentCount() > 0) {
         Component component = mainToolBar.getComponent(0);
         mainToolBar.remove(0);
         toolBar.add(component);
      }

      // In a horizontal bar the glue pushes what follows, the spacer and search field, to the far
      // end.
      toolBar.add(Box.createHorizontalGlue());
      toolBar.add(AppUtils.rigidArea(5, 5));

      if (toolBar.getOrientation() == JToolBar.HORIZONTAL) {
         toolBar.add(new SearchField(owner));
         toolBar.add(AppUtils.rigidArea(5, 5));
      }

      ((OverflowToolBar)toolBar).setCollapsed(true);
      return toolBar;
   }


   ///////////////////////////////////////////////
   //  Update Methods

   public final void refresh() {

      // Top-level menus are updated in menu-bar order; the file, edit, evolve, tools and window
      // menus update through their own methods, while view and help items are set here field by
      // field.
      this.menus.fileMenu.refreshState();

      this.menus.editMenu.updateEnabled();

      // attached means the view menu has a model; viewFrame starts as the same test, then narrows
      // to frame types 1, 2, 3 and 6.
      boolean attached = !this.menus.viewMenu.isDetached();
      boolean viewFrame = this.menus.viewMenu.model != null;
      if (viewFrame) {
         int frameType = this.menus.viewMenu.model.frameType;
         viewFrame = (frameType == 1 || frameType == 2 ||
                 frameType == 3 || frameType == 6);
      }
      // attached is checked first so model is never read while it is null. Example: an attached
      // frame of type 2 gives viewFrame true but editingScreen false.
      boolean editingScreen =
              (attached && this.menus.viewMenu.model.frameType == 1);

      // Fix, View From, tool window and tool bar items are active only for an attached frame of
      // type 1.
      this.menus.viewMenu.fixItem.setActive(editingScreen);

      // Each submenu block below reads item fields only after checking that the submenu is
      // attached and that its frame type is 1 or its own view test passes. Inside these blocks
      // every item is set to true except four background items.
      if (!this.menus.viewMenu.magnificationMenu.isDetached() &&
              this.menus.viewMenu.magnificationMenu.model.frameType == 1) {
         this.menus.viewMenu.magnificationMenu.muchSmallerItem.setActive(true);
         this.menus.viewMenu.magnificationMenu.smallerItem.setActive(true);
         this.menus.viewMenu.magnificationMenu.largerItem.setActive(true);
         this.menus.viewMenu.magnificationMenu.muchLargerItem.setActive(true);
      }

      // The same condition BrightnessMenu's constructor uses to create these four items, so they
      // are non-null whenever this branch runs.
      if (!this.menus.viewMenu.brightnessMenu.isDetached() &&
              this.menus.viewMenu.brightnessMenu.model.frameType == 1) {
         this.menus.viewMenu.brightnessMenu.muchDimmer.setActive(true);
         this.menus.viewMenu.brightnessMenu.dimmer.setActive(true);
         this.menus.viewMenu.brightnessMenu.brighter.setActive(true);
         this.menus.viewMenu.brightnessMenu.muchBrighter.setActive(true);
      }

      if (!this.menus.viewMenu.objectStyleMenu.isDetached() &&
              this.menus.viewMenu.objectStyleMenu.model.frameType == 1) {
         this.menus.viewMenu.objectStyleMenu.standardStyle.setActive(true);
         this.menus.viewMenu.objectStyleMenu.intermediateStyle.setActive(true);
         this.menus.viewMenu.objectStyleMenu.photographicStyle.setActive(true);
         this.menus.viewMenu.objectStyleMenu.circularStyle.setActive(true);
      }

      if (!this.menus.viewMenu.showMenu.isDetached() &&
              this.menus.viewMenu.showMenu.model.frameType == 1) {
         this.menus.viewMenu.showMenu.barycentersItem.setActive(true);
         this.menus.viewMenu.showMenu.axesItem.setActive(true);
         this.menus.viewMenu.showMenu.lightTimeItem.setActive(true);
         this.menus.viewMenu.showMenu.magnitudeKeyItem.setActive(true);
         this.menus.viewMenu.showMenu.threeDimensionalItem.setActive(true);
         this.menus.viewMenu.showMenu.invertedItem.setActive(true);
         this.menus.viewMenu.showMenu.grayscaleItem.setActive(true);
         this.menus.viewMenu.showMenu.gridGuideItem.setActive(true);
      }

      if (!this.menus.viewMenu.showAllMenu.isDetached() &&
              this.menus.viewMenu.showAllMenu.model.frameType == 1) {
         this.menus.viewMenu.showAllMenu.objectsItem.setActive(true);
         this.menus.viewMenu.showAllMenu.namesItem.setActive(true);
         this.menus.viewMenu.showAllMenu.dataItem.setActive(true);
         this.menus.viewMenu.showAllMenu.invisiblesItem.setActive(true);
         this.menus.viewMenu.showAllMenu.orbitsItem.setActive(true);
         this.menus.viewMenu.showAllMenu.nodesItem.setActive(true);
         this.menus.viewMenu.showAllMenu.apsidesItem.setActive(true);
         this.menus.viewMenu.showAllMenu.velocitiesItem.setActive(true);
         this.menus.viewMenu.showAllMenu.accelerationsItem.setActive(true);
         this.menus.viewMenu.showAllMenu.trajectoriesItem.setActive(true);
         this.menus.viewMenu.showAllMenu.historiesItem.setActive(true);
         this.menus.viewMenu.showAllMenu.anglesItem.setActive(true);
         this.menus.viewMenu.showAllMenu.distancesItem.setActive(true);
         this.menus.viewMenu.showAllMenu.moidsItem.setActive(true);
      }

      if (!this.menus.viewMenu.solarSystemMenu.isDetached() &&
              this.menus.viewMenu.solarSystemMenu.model.frameType == 1) {
         this.menus.viewMenu.solarSystemMenu.sunItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.planetsItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.moonsItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.asteroidsItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.cometsItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.dwarfPlanetsItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.satellitesItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.orbitLinesItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.lagrangePointsItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.apsideMarksItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.velocityVectorsItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.accelerationVectorsItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.trajectoryLinesItem.setActive(true);
         this.menus.viewMenu.solarSystemMenu.historyLinesItem.setActive(true);
      }

      // Mirrors BackgroundMenuGroup's constructor check, so all of its item fields are set when
      // this branch runs; the cast below needs the frame's view to be a ViewPanel.
      if (!this.menus.viewMenu.backgroundMenu.isDetached() &&
              this.menus.viewMenu.backgroundMenu.isStarChartView()) {
         // Example for the two star-name items: with names shown and starNameThreshold equal to
         // getMaxStarNameThreshold(), fewer is inactive, while more stays active if that maximum
         // is above the minimum.
         ViewPanel view = (ViewPanel)this.menus.viewMenu.backgroundMenu.model.view;
         this.menus.viewMenu.backgroundMenu.starsToggle.setActive(true);
         this.menus.viewMenu.backgroundMenu.starNamesToggle.setActive(true);
         // Fewer star names is active only while star names are shown and starNameThreshold is below
         // getMaxStarNameThreshold().
         this.menus.viewMenu.backgroundMenu.fewerStarNames.setActive(view.viewState.showStarNames &&
                 view.viewState.starNameThreshold < view.getMaxStarNameThreshold());
         // More star names is active only while star names are shown and starNameThreshold is above
         // getMinStarNameThreshold().
         this.menus.viewMenu.backgroundMenu.moreStarNames.setActive(view.viewState.showStarNames &&
                 view.viewState.starNameThreshold > view.getMinStarNameThreshold());
         this.menus.viewMenu.backgroundMenu.invisibleStars.setActive(true);
         this.menus.viewMenu.backgroundMenu.constellationNames.setActive(true);
         this.menus.viewMenu.backgroundMenu.constellationBoundaries.setActive(true);
         this.menus.viewMenu.backgroundMenu.constellationSkeletons.setActive(true);
         this.menus.viewMenu.backgroundMenu.eclipticGrid.setActive(true);
         this.menus.viewMenu.backgroundMenu.ecliptic.setActive(true);
         this.menus.viewMenu.backgroundMenu.equatorialGrid.setActive(true);
         this.menus.viewMenu.backgroundMenu.equator.setActive(true);
         this.menus.viewMenu.backgroundMenu.galacticGrid.setActive(true);
         this.menus.viewMenu.backgroundMenu.galacticPlane.setActive(true);
         // Both sky items follow usesSkyTarget, which reads the current viewpoint, so their state
         // is recomputed from the viewpoint on each refresh.
         this.menus.viewMenu.backgroundMenu.horizontalGrid.setActive(this.menus.viewMenu.backgroundMenu.usesSkyTarget());
         this.menus.viewMenu.backgroundMenu.horizon.setActive(this.menus.viewMenu.backgroundMenu.usesSkyTarget());
      }
      // The status bar and customize tool bar items are always active.
      this.menus.viewMenu.statusBarItem.setActive(true);
      this.menus.viewMenu.toolWindowItem.setActive(editingScreen);
      this.menus.viewMenu.toolBarItem.setActive(editingScreen);
      // Full screen and selections need an attached menu on a view frame (types 1, 2, 3 or 6).
      this.menus.viewMenu.fullScreenItem.setActive(attached && viewFrame);
      this.menus.viewMenu.viewFromItem.setActive(editingScreen);
      this.menus.viewMenu.selectionsItem.setActive(attached && viewFrame);
      this.menus.viewMenu.customizeToolBarItem.setActive(true);

      this.menus.evolveMenu.refreshState();

      this.menus.toolsMenu.refreshState();

      this.menus.windowMenu.updateItemStates();

      // Help items are set active with no attach or frame-type check.
      this.menus.helpMenu.helpItem.setActive(true);
      this.menus.helpMenu.tutorialItem.setActive(true);
      this.menus.helpMenu.facebookItem.setActive(true);
      this.menus.helpMenu.googlePlusItem.setActive(true);
      this.menus.helpMenu.navigationGuideItem.setActive(true);
      this.menus.helpMenu.homePageItem.setActive(true);
      this.menus.helpMenu.purchaseLicenseItem.setActive(true);
      this.menus.helpMenu.enterLicenseItem.setActive(true);
      this.menus.helpMenu.emailSupportItem.setActive(true);
      this.menus.helpMenu.reportFaultItem.setActive(true);

      // aboutItem can be null, so it alone is guarded.
      if (this.menus.helpMenu.aboutItem != null) {
         this.menus.helpMenu.aboutItem.setActive(true);
      }
   }
}
