package syvidor;

import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.SwingUtilities;

//---------------------------------------------------------------------------
// A ReaderWorker is used to read the contents of a Reader on a background
// thread. The lines are read and appended to the List of the LineLoader
// specified in the constructor.

final class ReaderWorker extends Worker
{
    private BufferedReader reader;

    private LineLoader loader;

    //----------------------------------------------------------------------
    // Construct a ReaderWorker for the specified Reader.

    public ReaderWorker(LineLoader loader, BufferedReader reader)
    {
        super();

        this.loader = loader;

        assert SwingUtilities.isEventDispatchThread();

        this.reader = reader;
    }

    //----------------------------------------------------------------------
    // Free resources used by this ReaderWorker.

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    //----------------------------------------------------------------------
    // Return the runtime class name of this ReaderWorker.

    public final String toString()
    {
        return this.getClass().getName();
    }

    //----------------------------------------------------------------------
    // Read the contents of the Reader into the List on the worker thread.

    public final Object compute()
    {
        assert !SwingUtilities.isEventDispatchThread();

        this.readLines();

        return this.loader;
    }

    //----------------------------------------------------------------------
    // Complete the actions needed to process the lines of data.

    public final void execute()
    {
        assert SwingUtilities.isEventDispatchThread();

        this.loader.onLoadComplete();
    }

    //----------------------------------------------------------------------
    // Read the lines of data from the Reader and add them to the List.

    private void readLines()
    {
        assert !SwingUtilities.isEventDispatchThread();

        try
        {
            String line;

            for ( ; ; )
            {
                line = this.reader.readLine();

                if (line != null)
                {
                    this.loader.lines.add(line);

                    if (!this.loader.done && !this.loader.finished)
                    {
                        this.loader.lineCount++;

                        continue;
                    }
                }

                break;
            }

            if (line == null)
            {
                this.loader.finished = true;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();

            final String message = "The data cannot be read from the remote site.";

            assert !SwingUtilities.isEventDispatchThread();

            SwingUtilities.invokeLater(new ErrorDisplayer(message));

            this.loader.setDone();
        }
        finally
        {
            if (this.reader != null)
            {
                try
                {
                    this.reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
