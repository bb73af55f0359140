package syvidor;

import javax.swing.JPanel;

/**
 * A preference panel for unit options.
 * <p>
 * The units of physical quantities displayed to and entered by the user.
 */
public final class UnitsPreferencesPanel extends JPanel implements PreferencesPage
{
	/**
	 * The unit system being edited.
	 */
	public UnitSystem units;
	
	
	public UnitsPreferencesPanel()
	{
		// The border is given zero padding.
		setBorder(AppUtils.createTitledPaddedBorder(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"Units+Text", new Object[0]), 0));
	}
	
	/**
	 * Finalizer
	 */
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/**
	 * String output
	 */
	@Override
	public final String toString()
	{
		return getClass().getName();
	}

	/**
	 * Any earlier units panel is removed. The new panel gets its own undo manager, so no undo
	 * history carries over from a previous unit system.
	 */
	final void setUnits(UnitSystem units)
	{
		this.units = units;
		removeAll();
		add(new UnitsPanel(units, new UndoHistory()));
	}
}
