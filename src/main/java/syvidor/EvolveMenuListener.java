package syvidor;

/**
 Refreshes the state of the Evolve menu when the evolution state changes.
 */

final class EvolveMenuListener implements SystemListener
{
	/**
	 Ctor.

	 @param s is the instance that will have its state refreshed
	 */
	EvolveMenuListener(final EvolveMenu s)
	{
		menu = s;
	}

	/**
	 Refreshes the menu on event index 4.

	 @param e the system event
	 */
	@Override
	public final void onSystemChanged(final SystemEvent e)
	{
		final int key = e.index;
		switch (key)
		{
			// Only index 4 refreshes the menu. The evolve completion code treats this index as the
			// start and the end of an evolution.
			case 4:
				menu.refreshState();
				break;
			default:
				break;
		}
	}

	private EvolveMenu menu;
}
