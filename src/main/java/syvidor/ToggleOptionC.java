package syvidor;

import javax.swing.JPanel;

/**
 * Flips optionC on the view state and repaints the panel.
 */
public class ToggleOptionC extends MenuAction
{
	// constructors
	
	public ToggleOptionC()
	{
		super();
	}
	
	// methods
	
	
	@Override
	public final void perform( 
		final AppFrame frame ) 
	{
		// Does nothing unless the frame's view is a ViewPanel.
		final JPanel view = frame.view;
		if ( view instanceof ViewPanel )
		{
			final ViewPanel panel = ( ViewPanel )view;
			panel.viewState.optionC = !panel.viewState.optionC;

			panel.repaint();			
		}
	}	
}
