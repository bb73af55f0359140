package syvidor;

import java.util.Iterator;

public class ReverseObjectsAction extends MenuAction
{
	public final void perform( AppFrame f )
	{
		String s;
		Iterator i;
		int m, x, d;
		Body b;
		
		// skip out when there's no selection
		if( f.countSelectedItems() <= 0 ) return;
		
		// get maximum selected hierarchy depth
		for( m = x = 0,
				i = f.getSelectedItems();
					i.hasNext() ; )
		{
			b = (Body)i.next();
			// m ends as the deepest selected depth.
			if( m < (d=b.stats.length) ) m = d;
		}
		
		// combine localized string and edit controller
		if(	!(i=f.getSelectedItems()).hasNext() ) s = "";
		else
		{
			b = (Body)i.next();
			// show edit string
			if( i.hasNext() )
				s = AppUtils.getBundleText( "Resources/Bundles/Control/Control", "Edit+ReverseObjects+UndoTip2", new Object[]{ Integer.valueOf( f.countSelectedItems() ) } );
			else
				s = AppUtils.getBundleText( "Resources/Bundles/Control/Control", "Edit+ReverseObjects+UndoTip", new Object[]{ b.state.name } );
		}
		f.postEdit( s );
		
		// swap orbit directions, deepest bodies first
		for( x = ++m; --x>=0; )
		for( i = f.getSelectedItems(); i.hasNext(); )
		{
			b = (Body)i.next();
			if( b.stats.length == x )
			{
				// Depth 0 has no orbit, so its velocity is reversed directly. Others reverse their
				// secondary motion and reapply it.
				if( x == 0 )
				{
					// reverse the velocity of a root body
					b.getVelocity().negate();
				}
				else
				{
					b.motion.velocity.negate();
					b.applyToState();
				}
			}
		}
		
		f.document.document.familyTree.rebuild();
	}
}
