package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

// Description: ToolGroup is an abstract command that holds a list of commands
// and subgroups, where null entries mark separators. From these items it
// builds the corresponding menu, toolbar and tool palette panel.

public abstract class ToolGroup extends BundledControl {
   // Class variables:
   public static final String TOOLBAR_BUTTON_TYPE;
   public static final Insets TOOLBAR_MARGIN;
   // Instance variables:
   List items = new ArrayList();
   DocumentWindow window;
   private JPanel panel;
   private JToolBar toolBar;
   private JMenu menu;
   // Class variable initialization appears after the member section.

   public ToolGroup(String name, DocumentWindow window) {
      super(name);
      this.window = window;
   }

   public final boolean isWindowless() {
      return (window == null);
   }

   public final List getItems() {
      return items;
   }

   public JMenu createMenu() {
      // Assemble the entire menu. Subgroups are added recursively as
      // submenus.
      if (menu == null)
         menu = new JMenu(super.text);
      menu.setIcon(UserPreferences.isShowMenuIcons()
         ? IconCache.getIcon(super.key) : null);
      mnemonic.applyTo(menu);
      // Rebuild the menu from the list of command items. If there are no
      // items, the menu is left empty.
      menu.removeAll();
      for (int i = 0; i < items.size(); ++i) {
         BundledControl request = (BundledControl)items.get(i);
         if (request == null) {
            // A null item stands for a separator.
            menu.addSeparator();
         } else {
            if (request instanceof ReflectiveAction) {
               ReflectiveAction action = (ReflectiveAction)request;
               JMenuItem item = action.getMenuItem();
               item.setIcon(UserPreferences.isShowMenuIcons()
                  ? IconCache.getIcon(action.key) : null);
               menu.add(item);
            } else if (request instanceof ToolGroup) {
               // Or else recurse one level deeper.
               ToolGroup group = (ToolGroup)request;
               JMenu submenu = group.createMenu();
               submenu.setEnabled(group.containsActiveItem());
               menu.add(submenu);
            }
         }
      }
      return menu;
   }

   public final JToolBar createToolBar() {
      // Assemble the top-level toolbar from the buttons placed on the toolbar
      // that are currently shown. Subgroups are flattened into it.
      if (toolBar == null) {
         toolBar = new JToolBar(super.text);
         toolBar.setFloatable(false);
      }
      // Rebuild the toolbar from the list of command items.
      toolBar.removeAll();
      boolean separated = false;
      for (int i = 0; i < items.size(); ++i) {
         BundledControl request = (BundledControl)items.get(i);
         if (request == null) {
            // A separator is kept pending for the next button, but only once
            // the toolbar already has some content.
            if (toolBar.getComponentCount() > 0)
               separated = true;
         } else if (request instanceof ReflectiveAction) {
            ReflectiveAction action = (ReflectiveAction)request;
            String name = action.key;
            ToolbarPlacement placement = action.toolType;
            if (placement != null && placement.location == 0
               && UserPreferences.isToolShown(name)) {
               // The target button is added together with any separators.
               if (separated) {
                  toolBar.addSeparator();
                  separated = false;
               }
               // The individual toolbar buttons are styled on Mac OS.
               AbstractButton button = action.getButton();
               if (Platform.isMac) {
                  button.putClientProperty("JButton.buttonType",
                     TOOLBAR_BUTTON_TYPE);
                  button.setMargin(TOOLBAR_MARGIN);
               }
               toolBar.add(button);
            }
         } else if (request instanceof ToolGroup) {
            // Recursively add in any button sets and separators here.
            ToolGroup group = (ToolGroup)request;
            JToolBar subToolBar = group.createToolBar();
            // A subgroup's toolbar is used only if it has components.
            if (subToolBar.getComponentCount() > 0) {
               // As with buttons, a pending separator is displayed to the left
               // of a button set. Toolbars are not nested, so the components
               // of the lower level are moved into this one.
               if (separated)
                  toolBar.addSeparator();
               Component[] components = subToolBar.getComponents();
               subToolBar.removeAll();
               for (int j = 0; j < components.length; ++j)
                  toolBar.add(components[j]);
               separated = true;
            }
         }
      }
      return toolBar;
   }

   public final JPanel createPanel(int columns, boolean collapsible) {
      // Assemble the tool palette panel. Buttons placed on the palette that
      // are currently shown are laid out in rows of the given number of
      // columns, and subgroup panels are added recursively.
      if (panel == null) {
         if (collapsible && toolType != null && toolType.shownByDefault) {
            JPanel container = new JPanel();
            container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
            String shortenedTitle = shortenLabel(super.text);
            CollapsiblePanel collapsiblePanel
               = new CollapsiblePanel(shortenedTitle);
            collapsiblePanel.setContent(container);
            collapsiblePanel.setSelected(
               UserPreferences.isToolPaletteExpanded(super.key));
            ActionListener listener
               = new ToolGroupPanelListener(this, collapsiblePanel);
            collapsiblePanel.addToggleListener(listener);
            panel = collapsiblePanel;
         } else {
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
         }
      }
      Container pageContainer = ((panel instanceof CollapsiblePanel)
         ? ((CollapsiblePanel)panel).getContent() : panel);
      pageContainer.removeAll();
      // Iterate through the list of command items. The count starts so that
      // the first button opens a new row.
      JToolBar toolBar = null;
      int count = columns - 1;
      for (int i = 0; i < items.size(); ++i) {
         BundledControl request = (BundledControl)items.get(i);
         if (request == null) {
            // Separators are ignored in the panel.
         } else if (request instanceof ReflectiveAction) {
            ReflectiveAction action = (ReflectiveAction)request;
            String name = action.key;
            ToolbarPlacement placement = action.toolType;
            if (placement != null && placement.location == 1
               && UserPreferences.isToolShown(name)) {
               if (++count >= columns) {
                  // Create a new row.
                  count = 0;
                  toolBar = new JToolBar();
                  toolBar.add(Box.createHorizontalGlue());
                  toolBar.setFloatable(false);
                  toolBar.setBorder(null);
                  pageContainer.add(toolBar);
               }
               // The buttons are styled on Mac OS and made square on Windows.
               AbstractButton button = action.getButton();
               if (Platform.isMac) {
                  button.putClientProperty("JButton.buttonType",
                     PANEL_BUTTON_TYPE);
                  button.setMargin(PANEL_MARGIN);
               } else if (Platform.isWindows) {
                  int dimension = Math.min(button.getPreferredSize().width,
                     button.getPreferredSize().height);
                  button.setPreferredSize(new Dimension(dimension, dimension));
               }
               toolBar.add(button, count);
            }
         } else if (request instanceof ToolGroup) {
            // Recursively add in the subgroup's panel here.
            ToolGroup group = (ToolGroup)request;
            JPanel subPanel = group.createPanel(columns, collapsible);
            // The subgroup's panel is added only if its content has
            // components.
            Container subContent = ((subPanel instanceof CollapsiblePanel)
               ? ((CollapsiblePanel)subPanel).getContent() : subPanel);
            if (subContent.getComponentCount() > 0)
               pageContainer.add(subPanel);
         }
      }
      return panel;
   }

   private boolean containsActiveItem() {
      // Returns true if any of the group's direct action items is enabled.
      for (int i = 0; i < items.size(); ++i) {
         Object element = items.get(i);
         if (element instanceof ReflectiveAction
            && ((ReflectiveAction)element).isEnabled())
            return true;
      }
      return false;
   }

   private static String shortenLabel(String text) {
      // Keeps at most the last 17 characters, cut at a word boundary when
      // possible.
      if (text.length() <= 17)
         return text;
      int beginIndex = text.length() - 17;
      while (text.charAt(beginIndex) != ' ') {
         ++beginIndex;
         if (beginIndex >= text.length())
            return text.substring(text.length() - 17);
      }
      return text.substring(beginIndex + 1);
   }

   static {
      TOOLBAR_BUTTON_TYPE = "toolbar";
      TOOLBAR_MARGIN = (Platform.isAqua
         ? new Insets(6, 6, 6, 6) : new Insets(0, 0, 0, 0));
      PANEL_BUTTON_TYPE
         = (Platform.isAqua ? "toolbar" : "icon");
      PANEL_MARGIN
         = (Platform.isAqua ? new Insets(4, 4, 4, 4) : new Insets(1, 1, 1, 1));
   }

   private static String PANEL_BUTTON_TYPE;
   private static Insets PANEL_MARGIN;
}
