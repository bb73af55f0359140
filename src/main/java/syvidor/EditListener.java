package syvidor;

import java.util.EventListener;

public interface EditListener extends SystemListener, SelectionListener, EventListener {

	/**
	 * Called by UndoHistory after a change to its pending edits.
	 */
	public void onChange();

}
