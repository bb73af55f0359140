/*
 * Builds the application's top-level menu group from six subgroups that all share one document
 * window, and keeps their item states in step with that window. The constructor creates each
 * subgroup with the same window and appends it to the inherited items list. familyChanged and
 * onSetChanged pass events on to some of the subgroups. refreshEnabled and refreshChecked read the
 * window's frame type and, when its content is a ViewerPanel, that panel's flags, and set each
 * item's enabled and checked state from them. A null window leaves every subgroup windowless.
 */
package syvidor;

import java.util.List;

import javax.swing.JMenu;

// Description: ApplicationGroup is the top-level tool group holding the
// application's menus. It forwards events to its groups and updates the
// enabled and checked states of their items.

public final class ApplicationGroup extends ToolGroup implements
   SetChangeListener, FamilyListener {
   // Instance variables:
   private FileMenu fileMenu;
   private DisplayGroup displayGroup;
   /**
    * The view group; both refresh methods reach straight into its zoom, grid, guide, ruler, panel,
    * color and background submenus.
    */
   private ViewGroup displayItems;
   private EvolveMenu simulationGroup;
   private WindowMenu windowGroup;
   private HelpMenu viewGroup;

   /**
    * Passing null makes every subgroup windowless, so the refresh methods skip or disable all
    * window-dependent items.
    */
   public ApplicationGroup() {
      // Default constructor: Creates a document independent group.
      this(null);
   }

   public ApplicationGroup(DocumentWindow window) {
      super("Application", window);
      fileMenu = new FileMenu(window);
      displayGroup = new DisplayGroup(window);
      displayItems = new ViewGroup(window);
      simulationGroup = new EvolveMenu(window);
      windowGroup = new WindowMenu(window);
      viewGroup = new HelpMenu(window);
      // The add order fixes the order of the submenus that the inherited createMenu builds: file,
      // display, view, evolve, window, help.
      List items = super.items;
      items.add(fileMenu);
      items.add(displayGroup);
      items.add(displayItems);
      items.add(simulationGroup);
      items.add(windowGroup);
      items.add(viewGroup);
   }

   /**
    * Adds nothing to the inherited menu assembly; it only delegates.
    */
   @Override
   public final JMenu createMenu() {
      return super.createMenu();
   }

   /**
    * Only three of the six subgroups receive family events; the view, window and help groups are
    * not notified here.
    */
   public final void familyChanged(FamilyEvent event) {
      fileMenu.familyChanged(event);
      displayGroup.familyChanged(event);
      simulationGroup.familyChanged(event);
   }

   /**
    * Set changes are passed to the display group alone.
    */
   public final void onSetChanged(SetChangeEvent event) {
      displayGroup.onSetChanged(event);
   }

   /**
    * The file, display and evolve groups update their own items, while the view, window and help
    * items are set here directly from the shared window. The zoom, grid, guide, ruler, panel,
    * color and background blocks only ever enable items, so when their condition fails those items
    * keep whatever state they already had.
    */
   public final void refreshEnabled() {
      fileMenu.updateState();
      displayGroup.refreshEnabled();
      ViewGroup displayItems = this.displayItems;
      boolean documentLoaded = !displayItems.isWindowless();
      boolean windowResizable = false;
      // Resizable means frame type 0, 1, 2 or 3; with no window, or any other type, it stays
      // false.
      if (displayItems.window != null) {
         int documentType = displayItems.window.getFrameType();
         windowResizable = (documentType == 0 || documentType == 3
            || documentType == 2 || documentType == 1);
      }
      // The && short-circuits on documentLoaded, so the window is dereferenced only when it is
      // non-null.
      displayItems.fullScreenItem.setEnabled(
         (documentLoaded && displayItems.window.getFrameType() == 1));
      MagnificationMenu zoomMenu = displayItems.zoomMenu;
      // Each submenu holds the same window as displayItems, so all these blocks test the same
      // frame type 1.
      if (!zoomMenu.isWindowless() && zoomMenu.window.getFrameType() == 1) {
         zoomMenu.muchSmallerItem.setEnabled(true);
         zoomMenu.smallerItem.setEnabled(true);
         zoomMenu.largerItem.setEnabled(true);
         zoomMenu.muchLargerItem.setEnabled(true);
      }
      GridMenu gridMenu = displayItems.gridMenu;
      if (!gridMenu.isWindowless() && gridMenu.window.getFrameType() == 1) {
         gridMenu.item1.setEnabled(true);
         gridMenu.item2.setEnabled(true);
         gridMenu.item3.setEnabled(true);
         gridMenu.item4.setEnabled(true);
      }
      GuideMenu guideMenu = displayItems.guideMenu;
      if (!guideMenu.isWindowless() && guideMenu.window.getFrameType() == 1) {
         guideMenu.item1.setEnabled(true);
         guideMenu.item2.setEnabled(true);
         guideMenu.item3.setEnabled(true);
         guideMenu.item4.setEnabled(true);
      }
      RulerMenu rulerMenu = displayItems.rulerMenu;
      if (!rulerMenu.isWindowless() && rulerMenu.window.getFrameType() == 1) {
         rulerMenu.window.getContent();
         rulerMenu.item1.setEnabled(true);
         rulerMenu.item2.setEnabled(true);
         rulerMenu.item3.setEnabled(true);
         rulerMenu.item4.setEnabled(true);
         rulerMenu.item5.setEnabled(true);
         rulerMenu.item6.setEnabled(true);
      }
      PanelMenu panelMenu = displayItems.panelMenu;
      if (!panelMenu.isWindowless() && panelMenu.window.getFrameType() == 1) {
         panelMenu.window.getContent();
         panelMenu.item1.setEnabled(true);
         panelMenu.item2.setEnabled(true);
         panelMenu.item3.setEnabled(true);
         panelMenu.item4.setEnabled(true);
         panelMenu.item5.setEnabled(true);
         panelMenu.item6.setEnabled(true);
         panelMenu.item7.setEnabled(true);
         panelMenu.item8.setEnabled(true);
      }
      ColorMenu colorMenu = displayItems.colorMenu;
      if (!colorMenu.isWindowless() && colorMenu.window.getFrameType() == 1) {
         colorMenu.window.getContent();
         colorMenu.item1.setEnabled(true);
         colorMenu.item2.setEnabled(true);
         colorMenu.item3.setEnabled(true);
         colorMenu.item4.setEnabled(true);
         colorMenu.item5.setEnabled(true);
         colorMenu.item6.setEnabled(true);
         colorMenu.item7.setEnabled(true);
         colorMenu.item8.setEnabled(true);
      }
      BackgroundGroup layoutMenu = displayItems.layoutMenu;
      if (!layoutMenu.isWindowless() && layoutMenu.isStarChartView()) {
         ViewerPanel panel = (ViewerPanel)layoutMenu.window.getContent();
         layoutMenu.stars.setEnabled(true);
         layoutMenu.starNames.setEnabled(true);
         // Needs the star-name flag on and the distance below the zoom speed: with distance 3 and
         // zoom speed 5 the item is enabled, with distance 5 it is not. moreStarNames compares
         // against the rotation speed instead, so both can be enabled at once.
         layoutMenu.lessStarNames.setEnabled(panel.isFlagX()
            && panel.getDistance() < panel.getZoomSpeed());
         layoutMenu.moreStarNames.setEnabled(panel.isFlagX()
            && panel.getDistance() > panel.getRotationSpeed());
         layoutMenu.invisibleStars.setEnabled(true);
         layoutMenu.constellationNames.setEnabled(true);
         layoutMenu.constellationBoundaries.setEnabled(true);
         layoutMenu.constellationSkeletons.setEnabled(true);
         layoutMenu.eclipticGrid.setEnabled(true);
         layoutMenu.ecliptic.setEnabled(true);
         layoutMenu.equatorialGrid.setEnabled(true);
         layoutMenu.equator.setEnabled(true);
      }
      // Status bar and toolbar need a window of frame type 0 to 3, while the tool palette needs
      // frame type 1.
      displayItems.statusBarItem.setEnabled(documentLoaded
         && windowResizable);
      displayItems.toolPaletteItem.setEnabled(documentLoaded
         && displayItems.window.getFrameType() == 1);
      displayItems.toolBarItem.setEnabled(documentLoaded && windowResizable);
      // Enabled even when there is no window.
      displayItems.customizeToolBarItem.setEnabled(true);
      simulationGroup.updateState();
      WindowMenu windowMenu = windowGroup;
      // The window items reuse the same frame type test as the view group, on the window group's
      // own reference to the window.
      boolean windowNameAvailable = !windowMenu.isWindowless();
      boolean windowSizeable = false;
      if (windowMenu.window != null) {
         int documentType = windowMenu.window.getFrameType();
         windowSizeable = (documentType == 0 || documentType == 3
            || documentType == 2 || documentType == 1);
      }
      windowMenu.item1.setEnabled(windowNameAvailable);
      // isResizable is called only when a window exists, because of the short-circuit.
      windowMenu.item2.setEnabled(windowNameAvailable
         && windowMenu.window.isResizable());
      windowMenu.item3.setEnabled(windowNameAvailable && windowSizeable);
      windowMenu.item4.setEnabled(windowNameAvailable);
      windowMenu.item5.setEnabled(windowNameAvailable);
      windowMenu.item6.setEnabled(windowNameAvailable);
      windowMenu.item7.setEnabled(windowNameAvailable);
      windowMenu.item8.setEnabled(windowNameAvailable && windowSizeable);
      windowMenu.item9.setEnabled(windowNameAvailable);
      windowMenu.item10.setEnabled(windowNameAvailable);
      windowMenu.item11.setEnabled(windowNameAvailable);
      HelpMenu helpMenu = viewGroup;
      helpMenu.helpItem.setEnabled(true);
      helpMenu.tutorialItem.setEnabled(true);
      helpMenu.navigationGuideItem.setEnabled(true);
      helpMenu.homePageItem.setEnabled(true);
      helpMenu.purchaseLicenseItem.setEnabled(true);
      helpMenu.enterLicenseItem.setEnabled(true);
      helpMenu.reportFaultItem.setEnabled(true);
      // aboutItem may be null, so it is the one help item that is guarded.
      if (helpMenu.aboutItem != null)
         helpMenu.aboutItem.setEnabled(true);
   }

   public final void refreshChecked() {
      // Updates the checked states of the view menu items from the current
      // viewer and window.
      ViewGroup displayItems = this.displayItems;
      // Each block below reads state only when the window's content is a ViewerPanel; for other
      // content, or no window, the check marks are left unchanged.
      GuideMenu guideMenu = displayItems.guideMenu;
      if (!guideMenu.isWindowless()) {
         SceneObject scene = guideMenu.window.getContent();
         if (scene instanceof ViewerPanel) {
            Intensity projection = ((ViewerPanel)scene).getProjection();
            // The tests run in order and at most one item is checked: a GaussianProfile with slope
            // 0.5 checks item1, not item3. This block only sets checks and never clears them.
            if (projection.getSlope() == 0.5f) {
               guideMenu.item1.setChecked(true);
            } else if (projection.getSlope() == 1.0f) {
               guideMenu.item2.setChecked(true);
            } else if (projection instanceof GaussianProfile) {
               guideMenu.item3.setChecked(true);
            } else if (projection.getSlope() == 20.0f) {
               guideMenu.item4.setChecked(true);
            }
         }
      }
      RulerMenu rulerMenu = displayItems.rulerMenu;
      if (!rulerMenu.isWindowless()) {
         SceneObject scene = rulerMenu.window.getContent();
         if (scene instanceof ViewerPanel) {
            ViewerPanel panel = (ViewerPanel)scene;
            // Items map one to one onto panel flags: ruler items to A to F, panel items to G to N
            // and color items to O to V.
            rulerMenu.item1.setChecked(panel.isFlagA());
            rulerMenu.item2.setChecked(panel.isFlagB());
            rulerMenu.item3.setChecked(panel.isFlagC());
            rulerMenu.item4.setChecked(panel.isFlagD());
            rulerMenu.item5.setChecked(panel.isFlagE());
            rulerMenu.item6.setChecked(panel.isFlagF());
         }
      }
      PanelMenu panelMenu = displayItems.panelMenu;
      if (!panelMenu.isWindowless()) {
         SceneObject scene = panelMenu.window.getContent();
         if (scene instanceof ViewerPanel) {
            ViewerPanel panel = (ViewerPanel)scene;
            panelMenu.item1.setChecked(panel.isFlagG());
            panelMenu.item2.setChecked(panel.isFlagH());
            panelMenu.item3.setChecked(panel.isFlagI());
            panelMenu.item4.setChecked(panel.isFlagJ());
            panelMenu.item5.setChecked(panel.isFlagK());
            panelMenu.item6.setChecked(panel.isFlagL());
            panelMenu.item7.setChecked(panel.isFlagM());
            panelMenu.item8.setChecked(panel.isFlagN());
         }
      }
      ColorMenu colorMenu = displayItems.colorMenu;
      if (!colorMenu.isWindowless()) {
         SceneObject scene = colorMenu.window.getContent();
         if (scene instanceof ViewerPanel) {
            ViewerPanel panel = (ViewerPanel)scene;
            colorMenu.item1.setChecked(panel.isFlagO());
            colorMenu.item2.setChecked(panel.isFlagP());
            colorMenu.item3.setChecked(panel.isFlagQ());
            colorMenu.item4.setChecked(panel.isFlagR());
            colorMenu.item5.setChecked(panel.isFlagS());
            colorMenu.item6.setChecked(panel.isFlagT());
            colorMenu.item7.setChecked(panel.isFlagU());
            colorMenu.item8.setChecked(panel.isFlagV());
         }
      }
      BackgroundGroup layoutMenu = displayItems.layoutMenu;
      if (!layoutMenu.isWindowless() && layoutMenu.isStarChartView()) {
         // The cast relies on a star chart view holding a ViewerPanel; any other content would
         // throw ClassCastException.
         ViewerPanel panel = (ViewerPanel)layoutMenu.window.getContent();
         layoutMenu.stars.setChecked(panel.isFlagW());
         layoutMenu.starNames.setChecked(panel.isFlagX());
         layoutMenu.invisibleStars.setChecked(panel.isFlagY());
         layoutMenu.constellationNames.setChecked(
            panel.isFlagZ());
         layoutMenu.constellationBoundaries.setChecked(
            panel.isFlagUpperA());
         layoutMenu.constellationSkeletons.setChecked(
            panel.isFlagUpperB());
         layoutMenu.eclipticGrid.setChecked(panel.isFlagUpperC());
         layoutMenu.ecliptic.setChecked(panel.isFlagUpperD());
         layoutMenu.equatorialGrid.setChecked(panel.isFlagUpperE());
         layoutMenu.equator.setChecked(panel.isFlagUpperF());
      }
      // With no window the status bar, palette and toolbar items keep their previous check marks.
      DocumentWindow window = displayItems.window;
      if (window != null) {
         displayItems.statusBarItem.setChecked(window.isStatusBarVisible());
         displayItems.toolPaletteItem.setChecked(window.isPaletteVisible());
         displayItems.toolBarItem.setChecked(window.isToolBarVisible());
      }
   }

   /**
    * Only the display group is asked to refresh its display.
    */
   public final void refreshDisplay() {
      displayGroup.refresh();
   }
}
