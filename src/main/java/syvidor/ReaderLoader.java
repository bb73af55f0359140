package syvidor;

import java.io.Reader;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * <code>ReaderLoader</code> loads lines from a <code>Reader</code> into a list
 * on a background worker, while a timer reports the progress.
 */
public class ReaderLoader {

/** Constructs a <code>ReaderLoader</code>, which must be done on the event dispatch thread.
 * The progress is checked every 100 milliseconds.
*/

    public ReaderLoader (Reader reader, List listModel, DelayedProgressMonitor progressMonitor) {
        assert SwingUtilities.isEventDispatchThread();
        this.items = listModel;
        new LineReaderWorker (this, reader).execute ();
        pollTimer = new Timer (100, new LineProgressListener (this, progressMonitor));
        pollTimer.start ();
    }

/** Finalizes this <code>ReaderLoader</code>. */

    protected void finalize() throws Throwable {
        super.finalize ();
    }

/** Returns a string of characters that identify this <code>ReaderLoader</code>
 * for use during Java debugging.
*/

    public String toString () {
        return (this.getClass().getName());
    }
    
/** Does nothing here; subclasses may override it. */

    public void onPoll () {
    }

/** Called on the worker thread once the whole stream has been read. */

    public void onFinish () {
        finished = true;
        done = true;
    }

/** Called on the event dispatch thread when the user cancels the loading. */

    public void onCancel () {
        cancelled = true;
    }
    
/** The list to which lines are added. */

    List items;
    
/** The number of lines loaded into <code>items</code> so far. */

    int loadedCount = 0;
    
/** Set once the loading has finished. */

    boolean done = false;
    
/** Set once the end of the stream has been reached. */

    boolean finished = false;
    
/** Set once the loading has been cancelled. */

    boolean cancelled = false;
    
/** The timer used to check the loading progress. */

    Timer pollTimer;
    
}
