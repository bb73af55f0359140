package syvidor;

import java.util.EventListener;

public final class ReopenListener implements EventListener
{
	private AppContext3 owner;
	
	/**
	 * Reloads the owning context's settings on every call.
	 */
	public final void reopen()
	{
		AppSettings.loadSettings(AppContext3.getSettings(this.owner));
	}

	public ReopenListener(AppContext3 appContext)
	{
		super();
		
		this.owner = appContext;
	}
}
