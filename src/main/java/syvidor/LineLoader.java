package syvidor;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

//---------------------------------------------------------------------------
// A LineLoader is used to load a List of Strings from a Reader.

public class LineLoader
{
    List lines;
    int lineCount = 0;

    boolean done = false;
    boolean finished = false;

    Timer timer;

    //----------------------------------------------------------------------
    // Read the lines of the specified Reader into the List on a background
    // thread, and report the progress to the callback.

    public LineLoader(Reader reader, List lines, DelayedProgressMonitor callback)
    {
        assert SwingUtilities.isEventDispatchThread();

        this.lines = lines;

        // Wrap the reader in a BufferedReader to read entire lines.

        BufferedReader bufferedReader;

        if (reader instanceof BufferedReader)
        {
            bufferedReader = (BufferedReader)reader;
        }
        else
        {
            bufferedReader = new BufferedReader(reader);
        }

        // Create the reader worker thread and start it.

        new ReaderWorker(this, bufferedReader).start();

        // Update the callback progress dialog.

        this.timer = new Timer(100, new LoadPoller(this, callback));

        this.timer.start();
    }

    //----------------------------------------------------------------------
    // Free resources used by this LineLoader.

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    //----------------------------------------------------------------------
    // Return the runtime class name of this LineLoader.

    public String toString()
    {
        return this.getClass().getName();
    }

    //----------------------------------------------------------------------
    // Signal that the load should stop.

    public final void setDone()
    {
        this.done = true;
    }

    //----------------------------------------------------------------------
    // Called on the event dispatch thread when the reading has finished.

    public void onLoadComplete()
    {
    }

    //----------------------------------------------------------------------
    // Return true if the load was cancelled or stopped by a read error.

    public final boolean isDone()
    {
        return this.done;
    }

    //----------------------------------------------------------------------
    // Return true if the end of the input has been reached.

    public final boolean isFinished()
    {
        return this.finished;
    }
}
