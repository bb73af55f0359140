package syvidor;

/**
 * The Tools menu, between the Evolve and Window menus: Create Movie, Edit Locations and Generate
 * Ephemeris.
 */
public final class ToolsMenu extends MenuGroup
{
	private ActionItem createMovieItem;
	private ActionItem locationsItem;
	private ActionItem ephemerisItem;

	/**
	 * Builds the menu with a null context.
	 */
	public ToolsMenu()
	{
		this(null);
	}

	public ToolsMenu(final AppFrame model)
	{
		super("Tools", model);

		createMovieItem = new ActionItem("Tools+CreateMovie", model, CreateMovieAction.class);

		locationsItem = new ActionItem("Tools+EditLocations", model, EditLocationsCommand.class);

		ephemerisItem = new ActionItem("Tools+GenerateEphemeris", model, GenerateEphemerisAction.class);

		items.add(createMovieItem);
		items.add(locationsItem);
		items.add(ephemerisItem);
	}

	/**
	 * A detached menu disables its items. CreateMovieAction itself refuses to start while the
	 * simulation is evolving.
	 */
	public final void refreshState()
	{
		createMovieItem.setActive(!isDetached());
		locationsItem.setActive(!isDetached());
		ephemerisItem.setActive(!isDetached());
	}
}
