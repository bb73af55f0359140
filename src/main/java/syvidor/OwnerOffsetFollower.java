package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * This class makes sure that the owned window moves when its owner moves and holds the
 * same position relative to the new location of the owner.
 *
 * @see		OwnerOffsetRecorder
 */
final class OwnerOffsetFollower extends ComponentAdapter {
	private OwnedWindow window;

	OwnerOffsetFollower(OwnedWindow window) {
		this.window = window;
	}

	@Override
	public final void componentMoved(ComponentEvent event) {
		window.setLocation(window.getOwner().getX() + window.offset.x, window.getOwner().getY() + window.offset.y);

		AppUtils.keepWindowOnScreen(window);
	}
}
