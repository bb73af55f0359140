/*
 * Copies the viewer's component size into its view state on each resize, refreshes its flags and
 * repaints.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener2 extends ComponentAdapter {

	private ViewerPanel viewer;


	ResizeListener2(ViewerPanel viewer0) {
		this.viewer = viewer0;
	}

	/**
	 * Store the new panel size and repaint.
	 */
	@Override
	public final void componentResized(ComponentEvent e) {
		this.viewer.viewState.width = this.viewer.getWidth();
		this.viewer.viewState.height = this.viewer.getHeight();
		// Called only after width and height are stored, so it sees the new dimensions.
		ViewerPanel.updateFlags(this.viewer);

		this.viewer.repaint();
	}

}
