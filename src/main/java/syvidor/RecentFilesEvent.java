/*
 * Event object whose source is the RecentFiles instance that fired.
 */
package syvidor;

import java.util.EventObject;

public final class RecentFilesEvent extends EventObject
{
	public RecentFilesEvent(Object source)
	{
		super(source);
	}
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
}
