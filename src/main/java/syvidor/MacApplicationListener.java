/*
 * Handles macOS application events (about, open, open file, preferences, print, quit and reopen),
 * and every handler returns immediately when MacApplication.enabled is false. Opening the
 * application only starts a one-shot 10 ms timer. An open-file event sets fileOpened, which makes
 * that timer skip the startup document. Opening a file reuses a document already loaded from the
 * same file or loads a new one.
 */
package syvidor;

import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

final class MacApplicationListener implements ApplicationListener {

    /**
     * Set by handleOpenFile and read by OpenApplicationTimerListener when its timer fires.
     */
    boolean fileOpened;

    MacApplicationListener() {
        this.fileOpened = false;
    }

    public final void handleAbout(ApplicationEvent event) {
        if (!MacApplication.enabled) return;
        (new ShowAboutWindow()).perform(null);
        event.setHandled(true);
    }

    public final void handleOpenApplication(ApplicationEvent event) {
        if (!MacApplication.enabled) return;
        // The single-shot 10 ms delay gives an open-file event arriving in the meantime the chance
        // to set fileOpened before the check.
        Timer timer = new Timer(10, new OpenApplicationTimerListener(this));
        timer.setRepeats(false);
        timer.start();
    }

    public final void handleOpenFile(ApplicationEvent event) {
        if (!MacApplication.enabled) return;
        this.fileOpened = true;
        File file = new File(event.getFilename());
        SimulationManager fd;
        // An already open document is brought to the front. Otherwise the file is loaded, and a
        // read failure shows an error without adding anything; the event is marked handled in
        // every case.
        if ((fd = AppContext.instance.findDocumentByFile(file)) == null) {
            SimulationManager d;
            try {
                d = new SimulationManager(file);
                AppContext.instance.addDocument(d);
            }
            catch (IOException e) {
                AppUtils.showFileReadError(file);
            }
        }
        else
        	fd.bringFramesToFront();
        event.setHandled(true);
    }

    public final void handlePreferences(ApplicationEvent event) {
    	if (!MacApplication.enabled) return;
        // Preferences are shown later on the Swing event thread rather than inside this callback.
        SwingUtilities.invokeLater(new PreferencesRunnable());
        event.setHandled(true);
    }

    public final void handlePrintFile(ApplicationEvent event) {
        if (!MacApplication.enabled) return;
    }

    public final void handleQuit(ApplicationEvent event) {
        if (!MacApplication.enabled) return;
        (new QuitAction()).perform(null);
    }

    public final void handleReOpenApplication(ApplicationEvent event) {
        if (!MacApplication.enabled) return;
        // Only with no documents open does it check the main frame's owned windows, opening the
        // startup document if none of them is visible.
        if (AppContext.instance.getDocumentCount() == 0) {
            //
            // no documents, so show one visible window at least
            //
            boolean haveVisibleWindow = false;
            for (Window w : AppContext.instance.mainFrame.getOwnedWindows()) {
                if (w.isVisible()) {
                    haveVisibleWindow = true;
                    break;
                }
            }
            if (!haveVisibleWindow) AppContext.instance.openStartupDocument();
        }
        event.setHandled(true);
    }

}
