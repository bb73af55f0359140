/*
 * Relays events to the object panel: a system event with index 0 reselects the current single id,
 * and a unit change refreshes the element panel.
 */
package syvidor;

final class SimulationListener implements Listener {

	private ObjectPanel panel;

	SimulationListener(ObjectPanel parent) {
		panel = parent;
	}

	@Override
	public final void onSystemChanged(SystemEvent event) {
		if (event.index == 0) {
			ObjectPanel.selectIndexFor(panel, panel.selection.getSingleId());
			panel.updateViewer();
			panel.updateEditEnabled();
		}
	}

	@Override
	public final void unitsChanged(UnitChangeEvent event) {
		panel.elementPanel.refresh();
	}

	@Override
	public final void onSelectionChanged() {
	}
}
