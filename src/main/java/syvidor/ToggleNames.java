/*
 * Flips viewState.names on the frame's view when it is a ViewPanel, then repaints; other kinds of
 * view are left unchanged.
 */
package syvidor;

import javax.swing.JPanel;

public class ToggleNames extends MenuAction
{
	// constructors
	
	public ToggleNames()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame ) 
	{
		final JPanel view = frame.view;
		if ( view instanceof ViewPanel )
		{
			final ViewPanel panel = ( ViewPanel )view;
			panel.viewState.names = !panel.viewState.names;
			panel.repaint();
		}
	}
}
