package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/** Asynchronous task for reading lines from a data stream.
 * 
 * The reader task takes the given data stream and reads all lines one by one,
 * handing each line to the owner loader. Reading stops at the end of the
 * stream or as soon as the loader is flagged done or cancelled. At the end of
 * the stream the loader is notified.
 * 
 * A read error is printed and reported to the user in a message dialog, and
 * the loader is flagged done.
*/
final class LineReaderWorker extends SwingWorker
{
    private ReaderLoader owner;
    private Reader source;

// Constructors
    //////////////////////////////////////////////////////////////////////////
    public LineReaderWorker(ReaderLoader owner, Reader source)
    {
        super();
        this.owner = owner;
        // The worker is built on the EDT; only doInBackground runs off it.
        assert javax.swing.SwingUtilities.isEventDispatchThread();
        this.source = source;
    }
// Methods
    //////////////////////////////////////////////////////////////////////////

    /** Reads the data lines off the EDT.
     * @return Always null.*/
    @Override
    public final Object doInBackground() 
    {
        assert !javax.swing.SwingUtilities.isEventDispatchThread();
        readLines();
        return null;
    }
    /** Notifies the loader when the task has finished.
     */
    @Override 
    public final void done() 
    {
       // This runs on the EDT after doInBackground returns, also after a read error, so the loader
       // always gets one final poll.
       assert javax.swing.SwingUtilities.isEventDispatchThread();
       owner.onPoll();
    }
 
    // Read loop, runs on the worker thread
    private void readLines()
    {
        assert !javax.swing.SwingUtilities.isEventDispatchThread();
        // Try with resource closes reader even when unexpected event occurs 
        try (BufferedReader reader = new BufferedReader(source)) {
            String ln;
                while ((ln = reader.readLine()) != null) {
                    // Loading stops due to a polled flag rather than through task cancel
                    owner.items.add(ln);
                    if (owner.done || owner.cancelled)
                        break;
                    owner.loadedCount++;
                }
            // ln is null only when the stream ran out. A break on done or cancelled leaves the
            // last line in ln, so onFinish is called only at end of stream.
            if (ln == null)
                owner.onFinish();
        } catch (IOException ex) {
                ex.printStackTrace();
                final String message = 
                        AppUtils.getBundleText("Resources/Bundles/Message/Message","DataReadError");
                assert !javax.swing.SwingUtilities.isEventDispatchThread();
                // Dialogs must be built on the EDT, and this code runs on the worker thread.
                javax.swing.SwingUtilities.invokeLater(new ShowMessageTask(message));
                // Flagging done lets the poll listener close the progress dialog and stop the
                // timer.
                owner.done = true;
        } 
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }
} // Task class
