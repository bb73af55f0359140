/*
 * Manages recently opened files as items in a JMenu, starting at a fixed position in that menu.
 * Each item goes in through addItem, which places it after the ones already added and records it
 * in a list, so the list's size always gives the next insert position. displayName builds the text
 * shown for a file. The field listener holds a RecentFileOpener, which opens a file chosen by
 * index.
 */
package syvidor;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;

public final class RecentFileMenu
  {
          JMenu menu;
    /**
     * Menu position where the first recent item goes; items before it are left alone.
     */
    private int startIndex;
    boolean separated = false;
    List items = new ArrayList();
    ActionListener listener = new RecentFileOpener();

    public RecentFileMenu(JMenu menu, int startIndex)
      {
        this(menu, startIndex, false);
      }

    public RecentFileMenu
      (JMenu menu,
       int startIndex,
       boolean separated)
      {
        this.menu = menu;
        this.startIndex = startIndex;
        this.separated = separated;
      }

    protected final void finalize() throws Throwable
      {
        super.finalize();
      }

/**
*  Observer
*/
    public final String toString() { return getClass().getName(); }

/**
*  Helper methods
*/
  // a display name looks something like this:
  // Orbits - /Documents/SyviDor
  static String displayName(File file, int pathLevels)
    {
      String s = file.getName();
      int i = s.lastIndexOf(".ast");
      if(i >= 0) { s = s.substring(0, i); }
      // Example: /Users/a/Documents/SyviDor/Orbits.ast with pathLevels 2 gives "Orbits -
      // .../Documents/SyviDor", with "..." because parents remain.
      if(pathLevels > 0)
        {
          String path = "";
          file = file.getParentFile();
          // Stops early at the root, so a shallow path gets no "..." prefix.
          for(int parentLevels = 0;
              parentLevels < pathLevels && file != null;
              ++parentLevels)
            {
              path = File.separator + file.getName() + path;
              file = file.getParentFile();
            }
          if(file != null)
            { path = "..." + path; }
          s += " - " + path;
        }
      return s;
    }

    final void addItem(JComponent item)
      {
        // Works only if items are added through this method, because the list size is the offset
        // past startIndex.
        menu.add(item, startIndex + items.size());
        items.add(item);
      }
  }
