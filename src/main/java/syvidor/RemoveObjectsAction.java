package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoveObjectsAction extends MenuAction
{
	/**
	 * Reused across calls and cleared before each use.
	 */
	private List
		removedBodies = new ArrayList(), savedBodies  = new ArrayList();
	
	public final void perform( AppFrame f )
	{
		final Model tree = f.document.document.familyTree;
		final int
			selectedBodies;
		// With nothing selected no undo entry is posted.
		if( (selectedBodies = f.countSelectedItems()) <= 0 ) return;
		
		// post undo
		Body soleSelectedBody;
		// Names the body for a single selection, otherwise gives the count.
		f.postEdit	(	(soleSelectedBody = f.getSingleSelectedItem()) != null ?
						AppUtils.getBundleText( "Resources/Bundles/Control/Control", "Edit+RemoveObjects+UndoTip", new Object[]{ soleSelectedBody.state.name } ) :
						AppUtils.getBundleText( "Resources/Bundles/Control/Control", "Edit+RemoveObjects+UndoTip2", new Object[]{ Integer.toString( f.countSelectedItems() ) } ) );
	
		// mute the tree
		final boolean active = tree.isActive(), rootFlagged = tree.isRootFlagged();
		// Events and activity are off during removal and restored to their earlier values at the
		// end.
		tree.setEventEnabled( 0, false );
		tree.setActive( false );
		tree.setRootFlagged( false );
		
		// copy the selection into a list
		final List list = new ArrayList( selectedBodies );
		// Copies the selection so removing bodies doesn't affect the iteration.
		for( final Iterator i = f.getSelectedItems(); i.hasNext(); ) list.add( i.next() );
		
		// collect the descendants of selected objects
		removedBodies.clear();
		for( int i = list.size(); --i>=0; )
		{
			final Body
				b = (Body)list.get( i );
			// Skips bodies already collected as descendants of another selected body.
			if( !removedBodies.contains( b ) ) collectBodies( b );
		}
		
		// Selected bodies removed with a family are dropped. The rest are detached one by one.
		list.removeAll( removedBodies );
		tree.remove( removedBodies );
		
		for( int i = list.size();
				--i>=0; )
		{
			final Body b = (Body)list.get( i );
			// detach the body from its parent
			detachBody( b );
			tree.remove( (Body)list.get( i ) );
		}
		
		// un-mute
		tree.setRootFlagged( rootFlagged );
		tree.setActive( active );
		tree.setEventEnabled( 0, true );
	}
	
	// Detaches a body from its parent, taking its mass off the parent
	// and rescaling the parent's remaining family. Children after the
	// body are taken off and reattached afterwards.
	private void detachBody( Body b )
	{
		Body p;
		double
			m;
		Vector3d
			c;
		DoubleVector3
			v;
		int
			bi;

		if( (p = b.parentLink.parent) == null ) return;
		
		// get discarded portion
		bi = p.indexOfChild( b );
		savedBodies.clear();
		for( int i = p.childCount;
				--i>bi; )
			savedBodies.add( p.removeChildAt( i ) );
		
		m = p.getMass();
		c = (Vector3d)p.getPosition().clone();
		v = (DoubleVector3)p.getVelocity().clone();
		
		// take off mass and resize orbit
		m = m / (m - b.getMass());
		scaleMass( p, m );
		scaleBodies( p, m );
		resizeBodies( p, MathUtil.scaleFactor( m ) );
		b.state.mass	= 0.0;
		b.setEccentricity	( b.orbit.eccentricity / MathUtil.scaleFactor( m ) );
		b.updateOrbitState	();
		// restore the parent's position and velocity
		p.getPosition().assign( c );
		p.getVelocity().transform( v );
		
		// reattach the later children
		for( int i = savedBodies.size();
				--i>=0; )
			p.addChild( (Body)savedBodies.get( i ) );
	}
	
	// Collects all bodies in a family and stores them in the designated list.
	private void collectBodies( Body b )
	{
		// Walks from the last child down to index 1. Deeper families are collected before their
		// parent's list is cleared.
		for(	int i = b.childCount;
				--i>0; )
		{
			Body c;
			if( !(c=b.getSatellite( i )).isSingleChild() ) collectBodies( c );
			b.state.merge( c.state );
			removedBodies.add( c );
		}
		
		b.removeAllChildren();
	}
	
	// Scales the masses of all descendants by a factor.
	private void scaleBodies( Body parent, double f )
	{
		Body b;
		for(int i = parent.childCount;
				--i>0; )
		{
			scaleMass( (b=parent.getSatellite( i )), f );
			if( !b.isSingleChild() ) scaleBodies( b, f );
		}
	}
	
	// Rescales the orbits of all descendants by a factor.
	private void resizeBodies( Body parent, double f )
	{
		Body b;
		// Goes upward from index 1, resizing each child's family before the child itself.
		for( int i = 1;
				i<parent.childCount; ++i )
		{
			if( !(b=parent.getSatellite(i)).isSingleChild() ) resizeBodies( b, f );
			b.motion.position.scale( f );
			b.motion.velocity.scale( f );
			b.applyToState();
		}
	}
	
	private static void scaleMass( Body b, double f )
	{
		// Scales the mass held in the state, so each call multiplies it again.
		b.state.mass = f * b.state.getMass();
	}
}
