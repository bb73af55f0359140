/*
 * Keeps an ordered list of distinct files, capped at maxSize. Each change that alters the list
 * (add, insert, clear, a new maxSize, removing missing files) first trims the tail to the cap and
 * then calls fireChanged. fireChanged notifies the change listeners and then the secondary
 * listeners. The preferences constructor fills the list from "Max Size" and the "File <i>" keys.
 * When those keys are absent, it copies the size and files of a defaults instance instead.
 */
package syvidor;

import java.io.File;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

public final class RecentFiles
{
	public List files = new ArrayList();
	
	public int maxSize = 0;
	
	/** The client-facing list of observers. */
	public ListenerList changeListeners = new ListenerList();
	
	private boolean[] slotsFree;
	
	{
		this.slotsFree = new boolean[5];
	}
	
	/** A second set of listeners, notified after the change listeners. */
	private ListenerSet secondaryListeners = new ListenerSet();
	
	/**
	 * Starts with an empty list and a cap of 10.
	 */
	private RecentFiles(byte alt)
	{
		int i = 0; for (i = this.slotsFree.length; --i >= 0; ) { this.slotsFree[i] = true; }
		
		this.maxSize = 10;
	}
	
	public RecentFiles()
	{
		this((byte)(0));
	}
	
	/**
	 * maxSize is still 0 when load runs, so load's setMaxSize call always changes it and fires an
	 * event.
	 */
	public RecentFiles(Preferences preferences, RecentFiles defaults)
	{
		int i = 0; for (i = this.slotsFree.length; --i >= 0; ) { this.slotsFree[i] = true; }
		
		this.load(preferences, defaults);
	}
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < this.size(); ++i)
		{
			if (i > 0) { sb.append(" : "); }
			sb.append(this.getFile(i).getPath());
		}
		
		return (sb.toString());
	}
	
	/**
	 * Reads the list from the preferences, or copies it from the defaults when
	 * the preferences hold no size.
	 */
	private void load(Preferences preferences, RecentFiles defaults)
	{
		if (defaults == null) { throw new NullPointerException(); }
		
		boolean useDefaults = false;
		
		// -1 marks a missing key; any negative stored value also falls back to the defaults.
		int maxSize = preferences.getInt("Max Size", -1);
		
		if (maxSize < 0) { useDefaults = true; } else
		{
			setMaxSize(maxSize);
			
			this.clear();
			
			for (int i = 0; i < maxSize; ++i)
			{
				String file = preferences.get("File " + i, null);
				// Reading stops at the first missing "File <i>" key, so later keys are ignored.
				if (file == null) { break; }
				this.add(new File(file));
			}
		}
		
		if (useDefaults)
		{
			// The defaults' files pass through add, so duplicates are dropped and the list is
			// trimmed to the copied cap.
			setMaxSize(defaults.maxSize);
			
			this.clear();
			
			Iterator iter = defaults.files.iterator();
			while (iter.hasNext())
			{
				this.add((File)(iter.next()));
			}

		}
	}
	
	public final int size()
	{
		return (this.files.size());
	}
	
	public final File getFile(int index)
	{
		return ((File)(this.files.get(index)));
	}
	
	public final void setMaxSize(int value)
	{
		// Setting the same value again does nothing and fires no event.
		if (this.maxSize != value)
		{
			this.maxSize = value;
			
			this.trimToMaxSize();
			
			this.fireChanged();
		}
	}
	
	public final void clear()
	{
		// Clearing an empty list fires no event.
		if (this.size() > 0)
		{
			this.files.clear();
			
			this.fireChanged();
		}
	}
	
	public final boolean add(File file)
	{
		return (this.insert(this.files.size(), file));
	}
	
	public final boolean insert(int index, File file)
	{
		boolean success = false;
		// Duplicates are found with File.equals. A duplicate returns false, leaves its old
		// position unchanged and fires nothing.
		if (success = !this.files.contains(file))
		{
			this.files.add(index, file);
			
			// Trimming drops entries from the end. With maxSize 3, insert(0, d) on [a,b,c] gives
			// [d,a,b,c] and then [d,a,b].
			this.trimToMaxSize();
			
			this.fireChanged();
		}
		
		return (success);
	}
	
	public final void removeMissing()
	{
		// Runs backwards so that a removal never shifts an entry not yet checked. It fires even
		// when nothing was removed.
		for (int i = this.files.size(); --i >= 0; )
		{
			if (!this.getFile(i).exists())
			{
				this.files.remove(i);
			}
		}
		
		this.fireChanged();
	}
	
	private void trimToMaxSize()
	{
		// Removes from the last index down while it is at least maxSize. Size 5 with maxSize 3
		// removes indices 4 and 3; maxSize 0 empties the list.
		for (int i = this.files.size(); --i >= this.maxSize; )
		{
			this.files.remove(i);
		}
	}
	
	/**
	 * Notifies the change listeners first, then the secondary ones. Every listener must be a
	 * RecentFilesSaver, or the cast throws ClassCastException.
	 */
	public final void fireChanged()
	{
		new RecentFilesEvent(this);
		
		for (EventListener listener; (listener = this.changeListeners.next()) != null; )
		{
			((RecentFilesSaver)(listener)).recentFilesChanged();
		}
		
		for (EventListener listener; (listener = this.secondaryListeners.next()) != null; )
		{
			((RecentFilesSaver)(listener)).recentFilesChanged();
		}
	}
}
