package syvidor;

import java.util.EventListener;

/**
 Special-purpose listener for WindowList events.
 */

public final class WindowListEntryListener implements EventListener {
	
	/**
	 * Links one document's WindowList to the application menu state.
	 */
	private WindowList windowList;
	private SimulationManager document;
	private AppContext appContext;
	
	/**
	 Called when a window entry is added to or removed from the window list.
	 */
	public final void onWindowListChanged(WindowListEvent event) {
		
		/* record the newly added window */
		
		if (event.changeType == 0) {
			// This pushes the window at index 0. That is the newly added window only when the list
			// inserts new windows first.
			appContext.frameOrder.addWindow(event.getWindowList().getWindow(0));
		}
		
		/* if last document window now closed, remove listener */
		
		if (event.changeType == 1 && windowList.windows.size() == 0) {
			// Once the last window of its list is gone, this listener unregisters itself and drops
			// its document entry.
			windowList.listeners.remove(this);
			appContext.documents.remove(document);
			
			/* show main window if no other document windows open */
			
			if (appContext.documents.size() == 0) appContext.mainFrame.setVisible(true);
		}
	}
	
	/**
	 * Keeps the menu, the list and the entry. All three are needed when the last window closes.
	 */
	WindowListEntryListener(AppContext menu, WindowList windowList, SimulationManager entry) {
		this.appContext = menu;
		this.windowList = windowList;
		this.document = entry;
	}
}
