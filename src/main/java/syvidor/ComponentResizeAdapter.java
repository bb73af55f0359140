/*
 * Keeps the panel's SkyRenderer in step with its size: each resize stores the new width and height
 * in the shared viewState, builds a fresh renderer over that state, and carries the five display
 * flags over from the renderer it replaces.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ComponentResizeAdapter extends ComponentAdapter {

	private SimulationDocument context;

	private UnitSystem theme;

	private ViewPanel panel;

	ComponentResizeAdapter(ViewPanel panel, SimulationDocument context,
			UnitSystem theme) {
		this.panel = panel;
		this.context = context;
		this.theme = theme;
	}

	public final void componentResized(ComponentEvent e) {
		// Skips the rebuild when a renderer exists and the size is unchanged; the first call
		// always builds because offscreen is still null.
		if (panel.offscreen != null
				&& panel.viewState.width == panel.getWidth()
				&& panel.viewState.height == panel.getHeight())
			return;
		panel.viewState.width = panel.getWidth();
		panel.viewState.height = panel.getHeight();

		SkyRenderer old = panel.offscreen;
		panel.offscreen = new SkyRenderer(context,
				theme, panel.viewState,
				panel.selectionOverlay, panel.overlays);
		// Without this copy, flags switched by the toggle actions would fall back to whatever the
		// new renderer's constructor sets.
		if (old != null) {

			panel.offscreen.showSunOrbit = old.showSunOrbit;
			panel.offscreen.showMoonOrbit = old.showMoonOrbit;
			panel.offscreen.showPlanetOrbits = old.showPlanetOrbits;
			panel.offscreen.showStarLabels = old.showStarLabels;
			panel.offscreen.showEclipticLabels = old.showEclipticLabels;
		}
		panel.repaint();
	}
}
