package syvidor;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class GlassPaneAncestorListener implements AncestorListener {

	private ViewPanel panel;

	GlassPaneAncestorListener(ViewPanel panel) {
		this.panel = panel;
	}

	/**
	 * The overlay is installed only once the panel has a frame. Each call creates a new overlay
	 * and replaces textOverlay.
	 */
	public final void ancestorAdded(AncestorEvent e) {

		AppFrame frame = (AppFrame) AppUtils.getParentFrame(panel);
		if (frame == null)
			return;
		panel.textOverlay = new TextOverlayPanel(panel);
		frame.setGlassPane(panel.textOverlay);
	}

	public final void ancestorRemoved(AncestorEvent e) {
	}

	public final void ancestorMoved(AncestorEvent e) {
	}
}
