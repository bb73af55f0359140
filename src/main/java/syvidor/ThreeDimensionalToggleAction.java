package syvidor;

import javax.swing.JPanel;

/**
 * The Show menu's 3-D: flips the view state's flag for the two-eye (anaglyph) drawing of
 * ViewPanel.paintComponent and repaints the panel.
 */
public class ThreeDimensionalToggleAction extends MenuAction
{
	// constructors
	
	public ThreeDimensionalToggleAction()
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
			panel.viewState.anaglyph = !panel.viewState.anaglyph;
			panel.repaint();			
		}
	}	
}
