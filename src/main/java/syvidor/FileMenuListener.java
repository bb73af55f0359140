package syvidor;

/**
 Refreshes the state of the File menu when the evolution state changes.
 */

final class FileMenuListener implements SystemListener
{
	/**
	 Ctor.

	 @param s is the instance that will have its state refreshed
	 */
	FileMenuListener(final FileMenu s)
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
			// Only index 4 refreshes the menu. All other events are ignored.
			case 4:
				menu.refreshState();
				break;
			default:
				break;
		}
	}

	private FileMenu menu;
}
