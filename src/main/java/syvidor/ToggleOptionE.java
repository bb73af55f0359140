package syvidor;

import javax.swing.JPanel;

/**
 * Flips optionE on the view state and repaints the panel.
 */
public class ToggleOptionE extends MenuAction
{
	// constructors
	
	public ToggleOptionE()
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
			panel.viewState.optionE = !panel.viewState.optionE;
			panel.repaint();			
		}
	}	
}
