package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * This class keeps track of the offset of the owned window relative to the location of its owner
 * whenever the location of the owned window moves.
 *
 * @see		OwnerOffsetFollower
 */
final class OwnerOffsetRecorder extends ComponentAdapter {
	private OwnedWindow window;

	OwnerOffsetRecorder(OwnedWindow window) {
		this.window = window;
	}

	@Override
	public final void componentMoved(ComponentEvent event) {
		window.offset.x = window.getX() - window.getOwner().getX();
		window.offset.y = window.getY() - window.getOwner().getY();

		AppUtils.keepWindowOnScreen(window);
	}
}
