package syvidor;

import java.util.EventObject;

/**
 * Change event from a WindowList. The change type is 0 for added, 1 for removed and 2 for
 * activated.
 */
public final class WindowListEvent extends EventObject {
	
	int changeType;				// 0 added, 1 removed, 2 activated
	
	public WindowListEvent(Object source, int changeType) {
		super(source);
		this.changeType = changeType;
	}
	
	// -------------------- <WindowListEvent> --------------------
	
	
	/**
	 * @see EventObject#finalize
	 */
	@Override
	protected final void finalize()
	throws Throwable {
		super.finalize();
	}
	
	/**
	 * Returns a reference to the WindowList that generated the event.
	 * @return The object which originated this event.
	 */
	public final WindowList getWindowList() {
		// Gives null when the source is not a WindowList, so callers must handle a null result.
		return (source instanceof WindowList)? (WindowList) source : null;
	}
	
}
