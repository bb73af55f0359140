package syvidor;

import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.EventListener;

/**
 * Ordered list of window frames. Each frame is tracked by the shared WindowListTracker while it is
 * in the list.
 */
public class WindowList {
	
	/**
	 * With order 1, an activated window also moves to index 0, so index 0 is the most recently
	 * used window.
	 */
	int order;					// 0 appends new windows, 1 inserts them first
	ArrayList windows;			// window frames
	private WindowListener windowListener;
	ListenerList listeners = new ListenerList(); // WindowList listener objects
	// further listeners, notified after the primary ones
	private ListenerSet observers = new ListenerSet();
	private boolean[] flags = new boolean[3];
	
	public WindowList() {
		this(0);
	}
	
	/**
	 * Only 0 and 1 are valid for order. addWindow asserts this when inserting.
	 */
	public WindowList(int order) {
		
		/* initialize all flags */
		for (int i = flags.length; --i >= 0; ) {
			flags[i] = true;
		}
		
		this.order = order;
		windows = new ArrayList();
		windowListener = new WindowListTracker(this);
	}
	
	// -------------------- <Object> --------------------
	
	
	/**
	 * @see Object#finalize
	 */
	@Override
	protected void finalize()
	throws Throwable {
		super.finalize();
	}
	
	/**
	 * @see Object#toString
	 */
	@Override
	public String toString() {
		
		// return listing with window titles
		
		StringBuilder buffer = new StringBuilder();
		// Two windows titled A and B give 'A', 'B'. An empty list gives an empty string.
		for (int i = 0; i < windows.size(); i++) {
			if (i > 0) buffer.append(", ");
			buffer.append("'").append(getWindow(i).getTitle()).append("'");
		}
		return buffer.toString();
	}
	
	// -------------------- <WindowList> --------------------
	
	
	public final AppFrame getWindow(int number) {
		// The assert only runs with assertions enabled. Without them, ArrayList still throws for a
		// bad index.
		assert (number >= 0) && (number < windows.size()) : number;
		return (AppFrame) windows.get(number);
	}
	
	private boolean containsWindow(AppFrame win) {
		return windows.contains(win);
	}
	
	/**
	 * @param win Window frame being added.
	 * @return true if the window was added, false if it was already present.
	 */
	public final boolean addWindow(AppFrame win) {
		
		// A duplicate add changes nothing: no second tracker registration and no event.
		final boolean added;
		
		/* add window if not already present */
		
		if (added = !containsWindow(win)) {
			if (order == 0) {
				windows.add(win);
			}
			else {
				assert order == 1 : order;
				windows.add(0, win);
			}
			
			/* listen to window events */
			
			win.addWindowListener(windowListener);
			
			/* notify listeners */
			
			fireWindowListChanged(0);
		}
		
		// The tracker is registered once per add, so removeWindow must detach it exactly once.
		return added;
	}
	
	/**
	 * @param win Window frame being removed.
	 * @return true if the window was removed, false if it wasn't present.
	 */
	public final boolean removeWindow(AppFrame win) {
		
		final boolean removed;
		
		/* remove window if present */
		
		if (removed = containsWindow(win)) {
			// The tracker is detached here so that later events from this frame no longer reach
			// the list.
			windows.remove(win);
			win.removeWindowListener(windowListener);
			
			/* notify listeners */
			
			fireWindowListChanged(1);
		}
		
		return removed;
	}
	
	/**
	 * Walks the list from the end, so index 0 gets toFront last and ends up on top.
	 */
	public final void bringAllToFront() {
		
		/* bring each window frame to front in reverse order */
		
		for (int i = windows.size(); --i >= 0; ) {
			getWindow(i).toFront();
		}
	}
	
	/**
	 * @param changeType 0 window added, 1 window removed, 2 window activated.
	 */
	protected final void fireWindowListChanged(int changeType) {
		
		/* instantiate event object for delivery to listeners */
		
		final WindowListEvent event = new WindowListEvent(this, changeType);
		
		/* forward event to primary listeners */
		
		EventListener listener;
		// Primary listeners are notified before observers, and all of them get the same event
		// object. Every registered entry must be a WindowListEntryListener, or the cast throws.
		while ((listener = listeners.next()) != null) {
			((WindowListEntryListener) listener).onWindowListChanged(event);
		}
		
		/* forward event to further observers */
		
		EventListener observer;
		while ((observer = observers.next()) != null) {
			((WindowListEntryListener) observer).onWindowListChanged(event);
		}
	}
	
}
