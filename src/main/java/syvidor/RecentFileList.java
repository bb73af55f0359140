/*
 * Keeps an ordered, duplicate-free list of files capped at maxSize, and calls fireChanged after
 * changes so listeners hear of them. One constructor starts empty with a cap of 10. The other
 * restores the cap and paths from Preferences and falls back to copying a defaults list when no
 * cap is stored. Inserts reject files already present, then trimToMax drops entries past the cap
 * from the end.
 */
package syvidor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.event.EventListenerList;

/**
 * Mutable list of recently-used files.
 */
public final class RecentFileList
{


//{{{ Preferences
   private static final String PREFERENCE_MAXSIZE    = "Max Size";
   /**
    * Prefix for per-entry keys; the index is appended, giving "File 0", "File 1" and so on.
    */
   private static final String PREFERENCE_FILE       = "File ";
//}}}


//{{{ MEMBER VARIABLES
   public int maxSize;
   
   /**
    * File objects in order; trimToMax removes entries from the tail.
    */
   public List files = new ArrayList();
   
   public EventListenerList listeners = new EventListenerList();
//}}}

  public RecentFileList()
  {
    super();
    
    this.maxSize = 10;
  }
//public RecentFileList ()

  public RecentFileList(
      final Preferences prefs,
      final RecentFileList defaults
    )
  {
    super();
    
    // maxSize is still 0 here, so setMaxSize inside load sees a change for any non-zero cap and
    // fires.
    load (prefs, defaults);
  }
//public RecentFileList (Preferences,RecentFileList)

// Override: Object

  @Override
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
    
    return;
  }
//protected final void finalize ()

  @Override
  public final String toString()
  {
    final StringBuilder buf = new StringBuilder();
    
    for (int idx = 0; idx < size(); idx++)
    {
      // Paths are joined with " : ", so an empty list gives an empty string.
      if (idx > 0) buf.append(" : ");
      
      buf.append(getFile(idx).getPath());
    }
    
    return buf.toString();
  }
//public final String toString ()

// Java: java.util.prefs.Preferences

  private void load (
      final Preferences prefs,
      final RecentFileList defaults
    )
  {
    boolean doDefault = false;
    
    // Defaults are required even when the stored values end up being used.
    if (defaults == null) throw new NullPointerException();
    
    int value;
    // A missing or negative stored cap means nothing usable was saved, so the defaults are copied
    // instead.
    if ((value = prefs.getInt (PREFERENCE_MAXSIZE, -1)) < 0) doDefault = true;
    else
    {
      setMaxSize (value);
      clear();
      
      // Reads up to value paths and stops at the first absent key. With a cap of 5 and only File 0
      // and File 1 stored, two files load.
      for (int idx = 0; (idx < value); idx++)
      {
        String path;
        if ((path = prefs.get (PREFERENCE_FILE + idx, null)) == null) break;
        
        // addFile drops duplicates and trims to the cap; each accepted path fires its own change.
        this.addFile (new File (path));
      }
    }
    
    if (doDefault)
    {
      setMaxSize (defaults.maxSize);
      clear();
      
      // Copies the defaults' entries in order; addFile drops duplicates and anything beyond the
      // copied cap.
      for (final Iterator iter = defaults.files.iterator(); iter.hasNext(); )
      {
        this.addFile ((File) iter.next());
      }
    }
  }
//private void load (Preferences,RecentFileList)

  public final int size()
  {
    return this.files.size();
  }
//public final int size ()

  public final File getFile (
      final int index
    )
  {
    return (File) this.files.get (index);
  }
//public final File getFile (int)

  private void setMaxSize (final int maxSize)
  {
    // Only a real change trims and notifies; lowering the cap discards entries from the tail.
    if (this.maxSize != maxSize) {
      this.maxSize = maxSize;
      trimToMax();
      
      fireChanged();
    }
  }
//private void setMaxSize (int)

  public final void clear()
  {
    // No event is fired when the list is already empty.
    if (size() > 0) {
      this.files.clear();
      
      fireChanged();
    }
  }
//public final void clear ()

  public final boolean addFile (
      final File file
    )
  {
    return insertFile (this.files.size(), file);
  }
//public final boolean addFile (File)

  public final boolean insertFile (
      final int index,
      final File file
    )
  {
    boolean added;
    // A file already present, by List.contains, stays where it is; false is returned and no event
    // fires.
    if (added = !this.files.contains (file))
    {
      this.files.add (index, file);
      // Inserting at the front of a full list pushes out the last entry, while appending to a full
      // list removes the file just added.
      trimToMax();
      
      fireChanged();
    }
    
    return added;
  }
//public final boolean insertFile (int,File)

  public final void removeMissing()
  {
    // Walks backwards so that removing an index does not shift entries that have not been checked
    // yet.
    for (int idx = this.files.size(); --idx >= 0; ) {
      if (!getFile (idx).exists()) {
        this.files.remove (idx);
      }
    }
    
    // Fires even when nothing was removed.
    fireChanged();
  }
//public final void removeMissing ()

  private void trimToMax()
  {
    // Removes from the end while the size exceeds maxSize; 12 entries with a cap of 10 lose
    // indices 11 and 10.
    for (int idx = this.files.size(); --idx >= this.maxSize; ) {
      this.files.remove (idx);
    }
  }
//private void trimToMax ()

  public final void fireChanged()
  {
    FileListEvent event = null;
    
    final Object[] list = this.listeners.getListenerList();
    // EventListenerList stores class and listener pairs, so the walk steps by two from the last
    // pair and reaches listeners in reverse order of registration.
    for (int idx = list.length - 2; idx >= 0; idx -= 2)
    {
      if (list[idx] == FileListListener.class)
      {
        // The event object is built at most once, when the first FileListListener is found.
        if (event == null) event = new FileListEvent (this);
        
        ((FileListListener) list[idx + 1]).onChanged();
      }
    }
  }
//public final void fireChanged ()

}
//public final class RecentFileList
