/*
 * Flips the renderer's showPlanetOrbits flag and repaints; the message names the state after the
 * flip, and panel.offscreen must already exist.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EarthGridToggleAction extends AbstractAction {
	private ViewPanel panel;

	EarthGridToggleAction(ViewPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		AppUtils.showErrorMessage("Earth Grid: "
				+ (panel.offscreen.showPlanetOrbits ? "Off" : "On"));
		panel.offscreen.showPlanetOrbits = !panel.offscreen.showPlanetOrbits;
		panel.repaint();
	}
}
