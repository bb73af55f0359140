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
	
	/**
	 * Returns null when the source is not a family tree.
	 */
	public final FamilyTree getSystem()
	{
		if (this.source instanceof FamilyTree)
		{
			return ((FamilyTree)this.source);
		}
		else
		{
			return null;
		}
	}
}
