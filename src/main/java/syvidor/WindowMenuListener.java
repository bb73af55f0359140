package syvidor;

/**
 * A listener for refreshing the window menu.
 */
final class WindowMenuListener implements SystemListener
{
    private WindowMenu menu;

    /**
     * Creates a new menu refresher.
     *
     * @param menu the updated menu.
     */
    WindowMenuListener(WindowMenu menu)
    {
        this.menu = menu;
    }

    @Override
    public final void onSystemChanged(SystemEvent e)
    {
        // Only events with index 4 refresh the item states; all other system events are ignored.
        if (e.index == 4)
            this.menu.updateItemStates();
    }
}
