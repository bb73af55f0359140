/*
 * Base for a tree of menu groups: its items list holds ActionItems, nested MenuGroups and null
 * separators, and that one list is turned into three Swing views, a JMenu, a flat JToolBar and a
 * stacked palette panel. Each builder creates its component once and refills it on later calls,
 * recursing into nested groups. The tool bar and the palette only take ActionItems whose toolType
 * location is 0 or 1 respectively and whose key AppSettings.getShowTool accepts. isDetached
 * reports a null model.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

////////////////////////////////////////////////////////////
//
// MenuGroup class
//
////////////////////////////////////////////////////////////


public abstract class MenuGroup
        extends BundledControl {

   ///////////////////////////////////////////////
   //  Constants

   public static final Insets NO_MARGIN = new Insets(0, 0, 0, 0);
   /**
    * One-pixel margin for palette buttons on macOS; tool bar buttons there use NO_MARGIN.
    */
   private static Insets SMALL_MARGIN = new Insets(1, 1, 1, 1);


   ///////////////////////////////////////////////
   //  Fields

   AppFrame model;
   /**
    * Display order; a null entry is a separator. Entries must be BundledControl or null, since
    * every builder casts them.
    */
   List items = new ArrayList();
   private JMenu menu;
   private JToolBar toolBar;
   private JPanel panel;


   ///////////////////////////////////////////////
   //  Constructors

   public MenuGroup(String key, AppFrame model) {
      super(key);
      this.model = model;
   }


   /////////////////////////////////////////////////////////
   //  Access

   public final boolean isDetached() {
      return model == null;
   }

   /////////////////////////////////////////////////////////
   //  Construction

   public JMenu buildMenu() {

      // The JMenu is reused across calls; its icon, mnemonic and contents are reapplied each time,
      // so setting changes appear on the next build.
      if (menu == null) {
         menu = new JMenu(text);
      }
      menu.setIcon(AppSettings.getShowMenuIcons() ? icon : null);
      mnemonic.applyTo(menu);
      menu.removeAll();

      for (int i = 0; i < items.size(); i++) {
         BundledControl item = (BundledControl)items.get(i);
         if (item == null) {
            menu.addSeparator();
         }
         else if (item instanceof ActionItem) {
            ActionItem actionItem = (ActionItem)item;
            JMenuItem menuItem = actionItem.getMenuItem();
            menuItem.setIcon(AppSettings.getShowMenuIcons() ? item.icon : null);
            menuItem.setToolTipText(AppSettings.getShowMenuTips() ? item.toolTip : null);
            menu.add(menuItem);
         }
         else if (item instanceof MenuGroup) {
            MenuGroup menuItem = (MenuGroup)item;
            JMenu subMenu = menuItem.buildMenu();
            // A submenu is enabled only if one of its own ActionItems is enabled; nested groups
            // are not looked into, so a submenu holding only groups is disabled.
            subMenu.setEnabled(menuItem.hasEnabledItem());
            menu.add(subMenu);
         }
      }
      return menu;
   }


   public final JToolBar buildToolBar() {

      if (toolBar == null) {
         toolBar = new JToolBar(text);
         toolBar.setFloatable(false);
      }
      toolBar.removeAll();

      // groupItems means a separator is owed before the next button. A null entry sets it only
      // once something is on the bar, so there is never a leading separator, and a run of nulls or
      // hidden items yields at most one. Example: [A, null, B hidden, null, C] gives A, separator,
      // C.
      boolean groupItems = false;

      for (int i = 0; i < items.size(); i++) {
         BundledControl item = (BundledControl)items.get(i);
         if (item == null) {
            if (toolBar.getComponentCount() > 0) {
               groupItems = true;
            }
         }
         else if (item instanceof ActionItem) {
            ActionItem actionItem = (ActionItem)item;
            String toolKey = actionItem.key;
            ToolbarPlacement toolOptions = actionItem.toolType;
            // Only items placed at location 0 go on the tool bar; location 1 items belong to the
            // palette built by buildPanel.
            if (toolOptions != null && toolOptions.location == 0) {
               if (AppSettings.getShowTool(toolKey)) {
                  if (groupItems) {
                     toolBar.addSeparator();
                     groupItems = false;
                  }
                  AbstractButton button = actionItem.getButton();
                  if (Platform.MAC_OS) {
                     button.putClientProperty("JButton.buttonType", "toolbar");
                     button.setMargin(NO_MARGIN);
                  }
                  toolBar.add(button);
               }
            }
         }
         else if (item instanceof MenuGroup) {
            MenuGroup menuItem = (MenuGroup)item;
            JToolBar subToolBar = menuItem.buildToolBar();
            // A nested group's buttons are copied out of its own bar and appended flat, with a
            // separator before them when one is owed; afterwards groupItems is set, so the next
            // visible button is separated too.
            if (subToolBar.getComponentCount() > 0) {
               if (groupItems) {
                  toolBar.addSeparator();
               }
               // The array is taken before removeAll clears the nested bar, so every button is
               // still moved.
               Component[] subItems = subToolBar.getComponents();
               subToolBar.removeAll();
               for (int j = 0; j < subItems.length; j++) {
                  toolBar.add(subItems[j]);
               }
               groupItems = true;
            }
         }
      }

      return toolBar;
   }


   public final JPanel buildPanel(final int maxPerRow, final boolean allowToggle) {

      if (panel == null) {
         // Collapsible sections are made only when toggling is allowed and this group's toolType
         // is shownByDefault; otherwise a plain vertical panel is used.
         if (allowToggle && toolType != null && toolType.shownByDefault) {
            JPanel content = new JPanel();
            content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
            String panelText = truncateLabel(text);
            CollapsiblePanel collapsible = new CollapsiblePanel(panelText);
            // swap in the new content, showing it only while expanded
            if (collapsible.checkBox.isSelected()) {
               // CollapsiblePanel's own content is swapped for the vertical content panel; the old
               // one is removed and the new one added only while the check box is selected, so the
               // shown child stays in step with the expanded state.
               collapsible.remove(collapsible.content);
            }
            collapsible.content = content;
            if (collapsible.checkBox.isSelected()) {
               collapsible.add(content);
               collapsible.packWindow();
            }
            // The saved expanded state is restored before the listener is attached, and
            // AbstractButton.setSelected fires no ActionEvent, so restoring it does not write the
            // value back.
            boolean open = AppSettings.getToolPaletteExpanded(key);
            collapsible.checkBox.setSelected(open);
            collapsible.checkBox.addActionListener(new GroupToggleListener(this, collapsible));
            panel = collapsible;
         }
         else {
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
         }
      }
      // Buttons and sub-panels go into the collapsible's content panel, not into the outer panel.
      Container panelContent = (panel instanceof CollapsiblePanel ?
              ((CollapsiblePanel)panel).content : panel);

      // Starting one below maxPerRow makes the first visible button open a row. Example with
      // maxPerRow 4: the count goes from 3 to 4, a row opens and the count resets to 0; the next
      // three buttons take it to 3; the fifth opens a second row.
      int countPerRow = maxPerRow - 1;
      JToolBar subToolBar = null;

      for (int i = 0; i < items.size(); i++) {
         BundledControl item = (BundledControl)items.get(i);
         if (item == null) {
            continue;
         }

         if (item instanceof ActionItem) {
            ActionItem actionItem = (ActionItem)item;
            String toolKey = actionItem.key;
            ToolbarPlacement toolOptions = actionItem.toolType;
            if (toolOptions != null && toolOptions.location == 1) {
               if (AppSettings.getShowTool(toolKey)) {
                  if (++countPerRow >= maxPerRow) {
                     countPerRow = 0;
                     subToolBar = new JToolBar();
                     // Glue before and after each button spreads the buttons across the row.
                     subToolBar.add(Box.createHorizontalGlue());
                     subToolBar.setFloatable(false);
                     subToolBar.setBorder(null);
                     panelContent.add(subToolBar);
                  }
                  AbstractButton button = actionItem.getButton();
                  if (Platform.MAC_OS) {
                     button.putClientProperty("JButton.buttonType", "icon");
                     button.setMargin(SMALL_MARGIN);
                  }
                  else if (Platform.WINDOWS) {
                     // On Windows the button is made square, using the smaller of its preferred
                     // width and height.
                     int size = Math.min(button.getPreferredSize().width,
                             button.getPreferredSize().height);
                     button.setPreferredSize(new Dimension(size, size));
                  }
                  subToolBar.add(button);
                  subToolBar.add(Box.createHorizontalGlue());
               }
            }
         }
         else if (item instanceof MenuGroup) {
            MenuGroup menuItem = (MenuGroup)item;
            JPanel subPanel2 = menuItem.buildPanel(maxPerRow, allowToggle);
            Container subPanelContent = (subPanel2 instanceof CollapsiblePanel ?
                    ((CollapsiblePanel)subPanel2).content : subPanel2);
            // A nested group's panel is added only if its content holds something, so groups
            // without palette buttons leave no empty section.
            if (subPanelContent.getComponentCount() > 0) {
               panelContent.add(subPanel2);
            }
         }
      }

      return panel;
   }


   /**
    * Checks direct ActionItems only; separators and nested groups are skipped.
    */
   private boolean hasEnabledItem() {

      for (int i = 0; i < items.size(); i++) {
         Object item = items.get(i);
         if (item instanceof ActionItem) {
            if (((ActionItem)item).enabled) {
               return true;
            }
         }
      }
      return false;

   }


   /////////////////////////////////////////////////////////
   //  Miscellaneous methods

   private static String truncateLabel(String label) {

      // Labels over 17 characters keep their tail, trimmed forward to the next word start.
      // Example: "Background Stars and Names" (26 characters) starts at index 9, a 'd'; the scan
      // finds the space at 10 and returns "Stars and Names". With no space in the tail, the last
      // 17 characters are returned.
      int length = label.length();
      if (length <= 17) {
         return label;
      }
      int i = length - 17;
      if (label.charAt(i) == ' ') {
         return label.substring(i + 1);
      }
      while (i < length) {
         if (label.charAt(i) == ' ') {
            return label.substring(i + 1);
         }
         i++;
      }
      return label.substring(length - 17);
   }


}
