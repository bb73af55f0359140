package syvidor;

import javax.swing.JPanel;

/** Solar System menu: flips viewState.showOrbitLines of the frame's view and repaints it. */
public class ToggleOrbitLines extends MenuAction
{
	// constructors

	public ToggleOrbitLines()
	{
		super();
	}

	// methods

	@Override
	public final void perform( final AppFrame frame )
	{
		// Does nothing unless the frame's view is a ViewPanel.
		final JPanel panel = frame.view;
		if ( panel instanceof ViewPanel )
		{
			final ViewPanel viewPanel = ( ViewPanel )panel;
			viewPanel.viewState.showOrbitLines = !viewPanel.viewState.showOrbitLines;
			viewPanel.repaint();
		}
	}
}
