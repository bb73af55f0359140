/*
 * Flips the renderer's showStarLabels flag and repaints; the message names the state after the
 * flip, and panel.offscreen must already exist.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EarthLocationsToggleAction extends AbstractAction {

	private ViewPanel panel;

	EarthLocationsToggleAction(ViewPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		AppUtils.showErrorMessage("Earth Locations: "
				+ (panel.offscreen.showStarLabels ? "Off" : "On"));
		panel.offscreen.showStarLabels = !panel.offscreen.showStarLabels;

		panel.repaint();
	}
}
