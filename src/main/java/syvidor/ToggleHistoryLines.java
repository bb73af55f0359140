package syvidor;

import javax.swing.JPanel;

/** Solar System menu: flips viewState.showHistoryLines of the frame's view and repaints it. */
public class ToggleHistoryLines extends MenuAction
{
	// constructors

	public ToggleHistoryLines()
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
			viewPanel.viewState.showHistoryLines = !viewPanel.viewState.showHistoryLines;
			viewPanel.repaint();
		}
	}
}
