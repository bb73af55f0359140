/*
 * Flips viewState.distances on the frame's view when it is a ViewPanel, then repaints; any other
 * kind of view is left unchanged.
 */
package syvidor;

import javax.swing.JPanel;

public class ToggleDistances extends MenuAction
{
	// constructors
	
	public ToggleDistances()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( 
		final AppFrame frame ) 
	{
		final JPanel view = frame.view;
		if ( view instanceof ViewPanel )
		{
			final ViewPanel panel = ( ViewPanel )view;
			panel.viewState.distances = !panel.viewState.distances;
			
			panel.repaint();			
		}
	}
}
