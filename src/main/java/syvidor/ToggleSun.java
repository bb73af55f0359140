package syvidor;

import javax.swing.JPanel;

/** Solar System menu: flips viewState.showSun of the frame's view and repaints it. */
public class ToggleSun extends MenuAction
{
	// constructors

	public ToggleSun()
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
			viewPanel.viewState.showSun = !viewPanel.viewState.showSun;
			viewPanel.repaint();
		}
	}
}
