package syvidor;

import java.util.EventListener;

/**
 * A listener for refresh events of the notes.
 */
public interface NotesListener extends EventListener
{
	/** Invoked when the notes change. */
	void notesChanged(RefreshEvent event);
}
