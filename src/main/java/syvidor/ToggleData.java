/*
 * Flips viewState.data on the frame's view when it is a ViewPanel, then repaints; any other kind
 * of view is left unchanged.
 */
package syvidor;

import javax.swing.JPanel;

public class ToggleData extends MenuAction
{
	// constructors
	
	public ToggleData()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( 
		final AppFrame frame ) 
	{
		final JPanel viewPanel = frame.view;
		if ( viewPanel instanceof ViewPanel )
		{
			final ViewPanel panel = ( ViewPanel )viewPanel;
			panel.viewState.data = !panel.viewState.data;
						
			panel.repaint();			
		}
	}
}
