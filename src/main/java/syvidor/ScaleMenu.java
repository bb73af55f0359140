package syvidor;

/**
 * The Tools menu, between the Evolve and Window menus: Create Movie.
 */
public final class ScaleMenu extends MenuGroup
{
	private ActionItem createMovieItem;

	/**
	 * Builds the menu with a null context.
	 */
	public ScaleMenu()
	{
		this(null);
	}

	public ScaleMenu(final AppFrame model)
	{
		super("Tools", model);

		createMovieItem = new ActionItem("Tools+CreateMovie", model, CreateMovieAction.class);

		items.add(createMovieItem);
	}

	/**
	 * A detached menu disables its items. CreateMovieAction itself refuses to start while the
	 * simulation is evolving.
	 */
	public final void refreshState()
	{
		createMovieItem.setActive(!isDetached());
	}
}
