/*
 * Flips viewState.apsides on the frame's view when it is a ViewPanel, then repaints; any other
 * kind of view is left unchanged.
 */
package syvidor;

import javax.swing.JPanel;

public class ToggleApsides extends MenuAction
{
	// constructors
	public ToggleApsides()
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
			panel.viewState.apsides = !panel.viewState.apsides;
			
			panel.repaint();			
		}
	}
}
