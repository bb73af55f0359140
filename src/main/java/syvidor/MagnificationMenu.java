/*
 * Builds the Magnification menu with four ActionItems, each bound to a view action class. They are
 * added only for a frame whose frameType is 1, and only when isDetached() is false; otherwise the
 * menu gets no items and the four fields stay null.
 */
package syvidor;

public final class MagnificationMenu extends MenuGroup
{
	// fields
	ActionItem 
		muchSmallerItem, smallerItem, 
		largerItem, muchLargerItem;
		
	// constructors

	public MagnificationMenu()
	{
		this( null );
	}
	
	public MagnificationMenu( final AppFrame frame )
	{
		super( "Magnification",  frame );
		
		// isDetached() is tested first, so frame.frameType is read only when it returns false.
		if ( !isDetached() && frame.frameType == 1 )
		{
			this.muchSmallerItem = new ActionItem( "Magnification+MuchSmaller",
				frame, ZoomMuchSmaller.class );
			
			this.smallerItem = new ActionItem( "Magnification+Smaller",
				frame, FitScaleAction.class );
			
			this.largerItem = new ActionItem( "Magnification+Larger",
				frame, ZoomLarger.class );
			
			this.muchLargerItem = new ActionItem( "Magnification+MuchLarger", 
				frame, ZoomMuchLarger.class );

			this.items.add( muchSmallerItem );
			this.items.add( smallerItem );
			this.items.add( largerItem );
			this.items.add( muchLargerItem );
		}
	}
}
