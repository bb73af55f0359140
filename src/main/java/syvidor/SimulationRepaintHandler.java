/*
 * Repaints the panel on system, unit and selection events. An index 0 system event first resets
 * the focus to type 2 when its body or target is gone, then shifts or recenters the view, repaints
 * and records the time. An index 2 event repaints only when at least 10 ms have passed since that
 * recorded time.
 */
package syvidor;

final class SimulationRepaintHandler implements Listener {

	private long lastRepaintTime;

	private ViewPanel panel;

	SimulationRepaintHandler(ViewPanel panel) {
		this.panel = panel;
	}

	public final void onSystemChanged(SystemEvent evt) {
		if (evt.index == 0) {
			ObjectLabel startSetting = panel.viewState.focus;
			switch (startSetting.type) {
			case 3:
			case 4:
				if (panel.getBody(startSetting.refNo) == null)
					startSetting.type = 2;
				break;
			case 5:
			case 6:
				if (panel.getTarget() == null)
					startSetting.type = 2;
				break;
			}
			// With no target, the system is translated by lightDirection minus the view vector;
			// for example, (5,0,0) and (2,0,0) give (3,0,0).
			if (panel.getTarget() == null) {
				MutableVector view = panel.getViewVector(new Vector3d());
				double dx = panel.lightDirection.getX() - view.getX();
				double dy = panel.lightDirection.getY() - view.getY();
				double dz = panel.lightDirection.getZ() - view.getZ();
				panel.translateSystem(new Translation(dx, dy, dz));
			} else {
				panel.recenter();
			}

			panel.repaint();
			lastRepaintTime = System.currentTimeMillis();
		} else if (evt.index == 2) {

			// Only index 0 events reset lastRepaintTime, so after 10 ms every index 2 event
			// repaints.
			if (System.currentTimeMillis() - lastRepaintTime >= 10L)
				panel.repaint();
		}
	}

	public final void unitsChanged(UnitChangeEvent event) {
		panel.repaint();
	}

	public final void onSelectionChanged() {
		panel.repaint();
	}
}
