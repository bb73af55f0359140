package syvidor;

import java.util.ArrayList;

/**
 * The states of the families of a document as the view of a document window sees them: one
 * BodyState2 per family, the twin of BodyStateList for FamilySet and SimulationConfig.
 */
public final class BodyStateList2
{
	/** The states, entry i for family i until they are sorted by depth. */
	ArrayList states = new ArrayList();
	
	/** Whether the states were sorted by depth since the last refresh. */
	boolean dirty;
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public final String toString()
	{
		return getClass().getName();
	}
	
	public final BodyState2 getState(int i)
	{
		return (BodyState2) states.get(i);
	}
	
	/**
	 * Trims or grows the list to one entry per family, reusing the entries, and brings each up to
	 * date with its family and the view.
	 */
	public final void refresh(FamilySet families, SimulationConfig settings)
	{
		int count0 = states.size();
		int count1 = families.familyCount();
		
		if (count1 < count0)
		{
			states.subList(count1, count0).clear();
		}
		else
		{
			states.ensureCapacity(count1);
			for (int i = count1 - count0; --i >= 0; )
			{
				states.add(new BodyState2());
			}
		}
		
		for (int i = states.size(); --i >= 0; )
		{
			getState(i).update(families.getFamily(i), settings);
		}
		
		dirty = false;
	}
	
	public final int size()
	{
		return states.size();
	}
}
