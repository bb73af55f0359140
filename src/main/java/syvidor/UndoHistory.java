package syvidor;

import java.util.EventListener;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * An undo edit manager that adds a list of {@link EditListener} objects that
 * are notified when the list of pending edits changes.
 */
public final class UndoHistory extends UndoManager {

	//
	// Instance variables
	//

	/** Edit listeners. */
	private ListenerList listeners = new ListenerList();

	/**
	 * Listeners registered through addListener; they are notified after the ones in listeners.
	 */
	private ListenerSet lateListeners = new ListenerSet();

	/** Table of edit enable flags. */
	private boolean[] enabledFlags = new boolean[7];


	// //////////////////////////////////////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Constructs an empty manager.
	 */
	public UndoHistory() {
		// Every edit kind starts enabled; the countdown sets all seven flags, from index 6 down to
		// 0.
		int index = enabledFlags.length;
		while (--index >= 0)
			enabledFlags[index] = true;
		// Calls the UndoManager version directly so construction notifies no listeners; at most
		// 1000 edits are kept.
		super.setLimit(1000);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Overriders of UndoManager
	// //////////////////////////////////////////////////////////////////////////
	
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public final synchronized void discardAllEdits() {
		super.discardAllEdits();
		notifyListeners();
	}

	@Override
	public final synchronized void setLimit(int limit) {
		super.setLimit(limit);
		notifyListeners();
	}

	/**
	 * No notification here, because UndoManager.undoOrRedo works through undo or redo, which
	 * notify below.
	 */
	@Override
	public final synchronized void undoOrRedo() {
		super.undoOrRedo();
	}

	@Override
	public final synchronized void undo() {
		super.undo();
		notifyListeners();
	}

	@Override
	public final synchronized void redo() {
		super.redo();
		notifyListeners();
	}

	@Override
	public final synchronized boolean addEdit(UndoableEdit edit) {
		boolean result = super.addEdit(edit);
		notifyListeners();
		return result;
	}

	@Override
	public final synchronized void end() {
		super.end();
		notifyListeners();
	}

	@Override
	public final void undoableEditHappened(UndoableEditEvent event) {
		super.undoableEditHappened(event);
		notifyListeners();
	}

	// //////////////////////////////////////////////////////////////////////////
	// Other Public Methods
	// //////////////////////////////////////////////////////////////////////////

	/** Discards the last edit on the stack. */
	public final synchronized void trimLastEdit() {
		// On an empty stack last is -1, and there is nothing to trim.
		final int last = edits.size() - 1;
		if (last >= 0)
			trimEdits(last, last);
		notifyListeners();
	}

	/**
	 * Adds the specified listener to the list of change listeners.
	 * 
	 * @param listener
	 *            the listener.
	 */
	public final void addListener(EditListener listener) {
		lateListeners.add(listener);
	}

	/** Removes a listener that addListener added. */
	public final void removeListener(EditListener listener) {
		lateListeners.remove(listener);
	}

	/** Notifies all edit listeners that some edit actions have changed. */
	private void notifyListeners() {

		final UndoChangeEvent event = new UndoChangeEvent(this);
		EventListener element = null;
		while ((element = listeners.next()) != null)
			((EditListener) element).onChange();

		// Each list is drained through next() until it yields null; the main list always goes
		// first.
		while ((element = lateListeners.next()) != null)
			((EditListener) element).onChange();

	}

}
