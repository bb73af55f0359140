/*
 * Hides the owned window while the observed window is inactive and restores it on activation.
 */
package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowFocusHandler extends WindowAdapter {
	private OwnedWindow window;

	WindowFocusHandler(OwnedWindow window) {
		this.window = window;
	}

	@Override
	public final void windowDeactivated(WindowEvent e) {
		window.applyVisible(false);
	}

	@Override
	public final void windowActivated(WindowEvent e) {
		// Reapplies the stored visible flag, so a window meant to stay hidden is not shown.
		window.applyVisible(window.visible);
	}
}
