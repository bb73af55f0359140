package syvidor;

import syvidor.gui.SyviDorB;

/**
 * Builds the user interface on the event dispatch thread at start-up: creates the main frame,
 * installs the macOS application handlers and opens the files named on the command line.
 */
public final class MainRunnable implements Runnable {
	
	private final String[] args;
	
	public MainRunnable(String[] args) {
		this.args = args;
	}
	
	@Override
	public void run() {
		AppContext.instance.mainFrame = new MainFrame();
		// On macOS the main frame carries the screen menu bar while no document is open, and the
		// application events (open file, reopen, about, preferences, quit) come from the system.
		if (Platform.MAC_OS) {
			AppContext.instance.mainFrame.setVisible(true);
			MacApplication.install();
		}
		SyviDorB.openFiles(args);
	}
}
