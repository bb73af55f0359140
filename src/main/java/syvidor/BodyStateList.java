/*
 * Keeps one BodyState per family of a Model: sync trims or pads the list to the family count, then
 * refreshes each entry from its family and the view settings, and clears the dirty flag.
 */
package syvidor;

import java.util.ArrayList;

public final class BodyStateList
{
	// Operations

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return getClass().getName();
	}

	public final BodyState get( int i )
		{ return (BodyState) items.get(i); }

	public final void sync( Model familyTree, ViewSettings runtime )
	{
		int
			i = 0,
			count1,
			count0 = items.size();

		count1 = familyTree.families.size();

		if ( count1 < count0 )
			items.subList( count1, count0 ).clear();
		else
		{
			items.ensureCapacity( count1 );

			// New entries start empty; e.g. 3 held and 5 families adds 2, and the loop below then
			// fills all of them through update.
			i = count1 - count0;

			while ( --i >= 0 )
				items.add( new BodyState() );
		}

		for ( i = items.size(); --i >= 0; )
		{
			get(i).update( familyTree.getFamily(i), runtime );
		}

		this.dirty = false;
	}

	public final int size()
		{ return items.size(); }

	ArrayList items = new ArrayList();

	boolean dirty;

} // final class BodyStateList
