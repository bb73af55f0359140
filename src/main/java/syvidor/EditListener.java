package syvidor;

import java.util.EventListener;

public interface EditListener extends SystemListener, SelectionListener, EventListener {

	/**
	 * Called by Settings after a change to its pending edits.
	 */
	public void onChange();

}
