package syvidor;

import javax.swing.JPanel;

/** Solar System menu: flips viewState.showDwarfPlanets of the frame's view and repaints it. */
public class ToggleDwarfPlanets extends MenuAction
{
	// constructors

	public ToggleDwarfPlanets()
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
			viewPanel.viewState.showDwarfPlanets = !viewPanel.viewState.showDwarfPlanets;
			viewPanel.repaint();
		}
	}
}
