package syvidor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps a WindowList in step with the events of the frames it holds. One tracker is shared by all
 * frames in a list.
 */
final class WindowListTracker extends WindowAdapter {
	
	private WindowList windowList;
	
	WindowListTracker(WindowList windowList) {
		this.windowList = windowList;
	}
	
	// -------------------- <WindowListener> --------------------
	
	
	/**
	 * @see WindowAdapter#windowActivated
	 */
	@Override
	public final void windowActivated(WindowEvent event) {
		
		Window window;
		AppFrame context;
		
		// Reordering only happens in order 1. Frames that are not AppFrame are ignored.
		if ((windowList.order == 1) && (window = event.getWindow()) instanceof AppFrame) {
			
			/* ignore if already first window */
			
			if ((context = (AppFrame) window) == windowList.getWindow(0)) return;
			
			/* bring this window to the front of the list */
			
			windowList.windows.remove(context);
			// After the remove and the insert at 0, the list has the same size with this window at
			// index 0. This fires change type 2.
			windowList.windows.add(0, context);
			
			/* notify listeners */
			
			windowList.fireWindowListChanged(2);
		}
	}
	
	/**
	 * @see WindowAdapter#windowClosed
	 */
	@Override
	public final void windowClosed(WindowEvent event) {
		
		Window window;
		
		// Closing a frame goes through removeWindow, which detaches this tracker and fires change
		// type 1.
		if ((window = event.getWindow()) instanceof AppFrame) {
			windowList.removeWindow((AppFrame) window);
		}
	}
}
