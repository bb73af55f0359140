package syvidor;

import java.util.EventListener;

public final class RecentFilesSaver implements EventListener
{
	private AppContext owner;
	
	/**
	 * Saves the owning context's recent files to the preferences on every call.
	 */
	public final void recentFilesChanged()
	{
		AppSettings.setRecentFiles(this.owner.recentFiles);
	}

	public RecentFilesSaver(AppContext appContext)
	{
		super();
		
		this.owner = appContext;
	}
}
