/*
 * Flips the renderer's showMoonOrbit flag and repaints; the message names the state after the
 * flip, and panel.offscreen must already exist.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EarthAxesToggleAction extends AbstractAction {
	private ViewPanel panel;

	EarthAxesToggleAction(ViewPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		AppUtils.showErrorMessage("Earth Axes: " + (panel.offscreen.showMoonOrbit ? "Off" : "On"));

		panel.offscreen.showMoonOrbit = !panel.offscreen.showMoonOrbit;
		panel.repaint();
	}
}
