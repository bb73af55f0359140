/*
 * Event carrying a source object and an int index.
 */
package syvidor;

import java.util.EventObject;

public final class SystemEvent extends EventObject
{
	public int index = 0;
	
	public SystemEvent(Object source, int index)
	{
		super(source);
		
		this.index = index;
	}
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public final Model getSystem()
	{
		// A source that is not a Model gives null.
		if (this.source instanceof Model)
		{
			return ((Model)this.source);
		}
		else
		{
			return null;
		}
	}
}
