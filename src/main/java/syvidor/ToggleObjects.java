/*
 * Flips viewState.objects on the frame's view when it is a ViewPanel, then repaints; any other
 * kind of view is left unchanged.
 */
package syvidor;

import javax.swing.JPanel;

public class ToggleObjects extends MenuAction
{
	// constructors
	
	public ToggleObjects()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame ) 
	{
		final JPanel panel = frame.view;
		if ( panel instanceof ViewPanel )
		{
			final ViewPanel viewPanel = ( ViewPanel )panel;
			viewPanel.viewState.objects = !viewPanel.viewState.objects;
			viewPanel.repaint();
		}
	}
}
