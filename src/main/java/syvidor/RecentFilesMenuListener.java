package syvidor;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Updates the Open Recent menu to the current list of recently loaded files. This listener is
 * called when the menu is selected.
 */
final class RecentFilesMenuListener implements MenuListener {

  private FileMenu owner;

  //==============================================================================================
  // Constructors
  //==============================================================================================

  /** Creates a menu listener. */
  RecentFilesMenuListener(FileMenu owner) {
    this.owner = owner;
  }

  //==============================================================================================
  // Implementing MenuListener
  //==============================================================================================

  /** Invoked when the menu is canceled, to implement MenuListener interface. */
  @Override
  public final void menuCanceled(MenuEvent e) {}

  /** Invoked when the menu is closed, to implement MenuListener interface. */
  @Override
  public final void menuDeselected(MenuEvent e) {}

  /** Invoked when the menu is opened, to implement MenuListener interface. */
  @Override
  public final void menuSelected(MenuEvent e) {
    // The menu is rebuilt on every open, so it shows the recent list as it stands at that moment.
    RecentFileMenu list = owner.recentList;

    // Remove the previous menu items
    if (list.items.size() > 0) {
      // Each old item is removed from the container before the tracking list is cleared; clearing
      // first would leave the old items showing.
      for (int i = 0; i < list.items.size(); i++) {
        list.menu.remove((Component) list.items.get(i));
      }
      list.items.clear();
    }

    // Update the recent files list before adding its items
    RecentFiles recent = AppContext.instance.recentFiles;
    // Missing files are dropped before counting, so n and the indices below all refer to the
    // pruned list.
    recent.removeMissing();

    // Get the list of unique labels
    int n = recent.size();
    if (n > 0) {
      int[] level = new int[n];
      String[] item = new String[n];
      for (int i = 0; i < n; i++) {
        item[i] = RecentFileMenu.displayName(recent.getFile(i), level[i]);
      }
      // Rebuild the duplicate labels at the next level until all labels differ
      for (;;) {
        boolean duplicate = false;
        boolean[] isNew = new boolean[n];
        for (int i = 0; i < n; i++) {
          for (int j = i + 1; j < n; j++) {
            if (item[i].equals(item[j])) {
              isNew[i] = true;
              isNew[j] = true;
              duplicate = true;
            }
          }
        }
        if (!duplicate) {
          break;
        }
        for (int i = 0; i < n; i++) {
          if (isNew[i]) {
            level[i]++;
            item[i] = RecentFileMenu.displayName(recent.getFile(i), level[i]);
          }
        }
      }

      // Add the menu items
      for (int i = 0; i < n; i++) {
        JMenuItem entry = new JMenuItem(item[i]);

        // Number the items and add keyboard shortcuts to the first 10 items in the list if using
        // the cross-platform look and feel
        if (AppUtils.isCrossPlatformLaf()) {
          // Numbering starts at 1. Items 1 to 9 get mnemonics 1 to 9, item 10 gets 0, and later
          // items are numbered without a mnemonic.
          int k = i + 1;
          entry.setText(k + " " + entry.getText());
          if (k <= 9) {
            Mnemonic.parse(Integer.toString(k)).applyTo(entry);
          } else if (k == 10) {
            Mnemonic.parse("0").applyTo(entry);
          }
        }

        // Set the generic icon and tool tip text
        entry.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("OpenRecent+Simulation") : null);
        entry.setToolTipText(AppSettings.getShowMenuTips() ? recent.getFile(i).toString() : null);
        // The action command carries the index into the recent list, so every item can share one
        // listener.
        entry.setActionCommand(Integer.toString(i));
        entry.addActionListener(list.listener);
        list.addItem(entry);
      }
      // The separator is added only when at least one file item was added.
      list.addItem(new JSeparator());
    }

    // Add the Clear menu item if the menu has one
    if (list.separated) {
      ClearRecentMenuItem clear = new ClearRecentMenuItem();
      clear.setEnabled(n > 0); // enabled only if the list is not empty
      list.addItem(clear);
    }
  }
}
