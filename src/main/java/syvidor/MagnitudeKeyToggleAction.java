package syvidor;

import javax.swing.JPanel;

/**
 * The Show menu's Magnitude Key: flips showMagnitudeKey on the view state and repaints the panel.
 */
public class MagnitudeKeyToggleAction extends MenuAction
{
	// constructors
	
	public MagnitudeKeyToggleAction()
	{
		super();
	}
	
	// methods
	
	
	@Override
	public final void perform( 
		final AppFrame
		frame ) 
	{
		// Does nothing unless the frame's view is a ViewPanel.
		final JPanel view = frame.view;
		if ( view instanceof ViewPanel )
		{
			final ViewPanel panel = ( ViewPanel )view;
			panel.viewState.showMagnitudeKey = !panel.viewState.showMagnitudeKey;
			panel.repaint();			
		}
	}	
}
