package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//---------------------------------------------------------------------------
// A LoadPoller is called every time the timer expires. It reports the number
// of lines read to the callback, and stops the timer when the load ends or
// is cancelled.

final class LoadPoller implements ActionListener
{
    private DelayedProgressMonitor callback;
    private LineLoader loader;

    //----------------------------------------------------------------------

    LoadPoller(LineLoader loader, DelayedProgressMonitor callback)
    {
        this.loader = loader;
        this.callback = callback;
    }

    //----------------------------------------------------------------------
    // Called when the timer expires to update the number of lines read, and
    // to check for loader termination.

    public final void actionPerformed(ActionEvent event)
    {
        String status = "Lines read: " + this.loader.lineCount;

        this.callback.setNote(status);

        if (this.callback.isCanceled())
        {
            this.loader.done = true;
            this.loader.timer.stop();
        }
        else if (this.loader.done || this.loader.finished)
        {
            this.callback.close();
            this.loader.timer.stop();
        }
    }
}
