/*
 * Calls zoom(-10) on the frame's view when it is a ViewPanel; any other kind of view is left
 * alone.
 */
package syvidor;

import javax.swing.JPanel;

public class ZoomMuchSmaller extends MenuAction
{
	// constructors
	
	public ZoomMuchSmaller()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame ) 
	{
		final JPanel view = frame.view;
		if ( view instanceof ViewPanel )
			( ( ViewPanel )view ).zoom( -10 );
	}
}
