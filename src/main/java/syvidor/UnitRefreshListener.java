package syvidor;

/**
 * Event listener that refreshes the unit settings panel whenever its unit
 * system changes.
 */
final class UnitRefreshListener implements UnitChangeListener {

	// //////////////////////////////////////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////////////////////////////////////
	private UnitGridPanel owner;


	UnitRefreshListener(UnitGridPanel owner) {
		this.owner = owner;
	}

	/**
	 * Runs on every model change. refreshSelections sets the updating flag, so the combo events it
	 * fires add no undo edits.
	 */
	@Override
	public final void unitsChanged(UnitChangeEvent event) {
		owner.refreshSelections();
	}

}
