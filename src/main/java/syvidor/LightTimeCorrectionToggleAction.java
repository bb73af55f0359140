package syvidor;

import javax.swing.JPanel;

/**
 * The Show menu's Light-Time Correction: flips the view state's light-time flag, which the
 * view's tool tips use for light-time correction, and repaints the panel.
 */
public class LightTimeCorrectionToggleAction extends MenuAction
{
	// constructors
	
	public LightTimeCorrectionToggleAction()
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
			panel.viewState.lightTimeCorrected = !panel.viewState.lightTimeCorrected;

			panel.repaint();			
		}
	}	
}
