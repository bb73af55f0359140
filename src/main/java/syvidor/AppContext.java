package syvidor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * The application: the open documents (SimulationManager) and their frames, the recent files,
 * the main frame and the licensed edition. Its only instance is <code>AppContext.instance</code>.
 */
public final class AppContext {
	
	/** The only instance. */
	public static final AppContext instance = new AppContext();
	
	/** The open documents, in the order they were added. */
	public final List<SimulationManager> documents = new ArrayList<SimulationManager>();
	
	/** The frames of all documents; index 0 is the most recently activated frame. */
	final WindowList frameOrder = new WindowList(1);
	
	/** The recent files, saved to the preferences on every change. */
	public final RecentFiles recentFiles = AppSettings.getRecentFiles();
	
	/** The frame that owns dialogs when no document frame exists (set by MainRunnable). */
	public JFrame mainFrame;
	
	private AboutDialog aboutDialog;
	private NavigationGuideDialog infoDialog;
	
	private AppContext() {
		recentFiles.changeListeners.add(new RecentFilesSaver(this));
	}
	
	@Override
	public String toString() {
		return getClass().getName() + ": " + documents.size() + " documents";
	}
	
	// -------------------- documents --------------------
	
	public final int getDocumentCount() {
		return documents.size();
	}
	
	public final SimulationManager getDocument(int index) {
		return documents.get(index);
	}
	
	/**
	 * Returns the manager of the given simulation document, or null when it is not open.
	 */
	public final SimulationManager findDocument(SimulationDocument document) {
		for (SimulationManager manager : documents) {
			if (manager.document == document) {
				return manager;
			}
		}
		return null;
	}
	
	/**
	 * Returns the open document read from or saved to the given file, or null.
	 */
	public final SimulationManager findDocumentByFile(File file) {
		File wanted = file.getAbsoluteFile();
		for (SimulationManager manager : documents) {
			if (manager.document.file != null && manager.document.file.getAbsoluteFile().equals(wanted)) {
				return manager;
			}
		}
		return null;
	}
	
	/**
	 * Adds an open document. Its frames join the application's frame list, and frames it opens
	 * later follow through a WindowListEntryListener, which also drops the document when its last
	 * frame closes.
	 */
	public final void addDocument(SimulationManager manager) {
		// A file that failed to load has no frames, so it is not an open document.
		if (manager.frames.windows.isEmpty()) return;
		documents.add(manager);
		for (int i = manager.frames.windows.size(); --i >= 0; ) {
			frameOrder.addWindow(manager.frames.getWindow(i));
		}
		manager.frames.listeners.add(new WindowListEntryListener(this, manager.frames, manager));
	}
	
	/**
	 * Opens the document chosen by the startup preference: 0 none, 1 a new simulation, 2 the
	 * latest file (a new simulation when there is none), 3 the file chooser.
	 */
	public final void openStartupDocument() {
		switch (AppSettings.getStartup()) {
			case 1:
				addDocument(new SimulationManager());
				break;
			case 2:
				recentFiles.removeMissing();
				File file;
				if (recentFiles.size() > 0 && AppUtils.canReadFile(file = recentFiles.getFile(0))) {
					try {
						addDocument(new SimulationManager(file));
					}
					catch (IOException e) {
						AppUtils.reportReadError(file, e);
					}
				}
				else {
					addDocument(new SimulationManager());
				}
				break;
			case 3:
				new OpenSimulation().perform(null);
				break;
			default:
				break;
		}
	}
	
	// -------------------- frames --------------------
	
	public final int getFrameCount() {
		return frameOrder.windows.size();
	}
	
	public final AppFrame getFrame(int index) {
		return frameOrder.getWindow(index);
	}
	
	/** Returns the most recently activated document frame, or null when none is open. */
	public final AppFrame getTopFrame() {
		return frameOrder.windows.isEmpty() ? null : frameOrder.getWindow(0);
	}
	
	/** Updates the menus and repaints every frame, after the preferences changed. */
	public final void refreshWindows() {
		for (int i = 0; i < getFrameCount(); i++) {
			AppFrame frame = getFrame(i);
			frame.refreshMenus();
			frame.repaint();
		}
	}
	
	public final AboutDialog getAboutDialog() {
		if (aboutDialog == null) {
			aboutDialog = new AboutDialog();
		}
		return aboutDialog;
	}
	
	public final NavigationGuideDialog getInfoDialog() {
		if (infoDialog == null) {
			infoDialog = new NavigationGuideDialog();
		}
		return infoDialog;
	}
	
	// -------------------- licence --------------------
	
	/** Returns the edition of the stored licence, or null when no licence verifies. */
	public final ProductEdition getEdition() {
		return LicenseManager.instance.getLicenseType();
	}
	
	/** Returns the days left in the trial, or -1 when it has expired. */
	public final int getTrialDaysLeft() {
		return LicenseManager.instance.getDaysRemaining();
	}
	
	/** Stores a licence that was accepted. */
	public final void register(String name, String email, String license) {
		LicenseManager.instance.storeLicense(name, email, license);
	}
}
