package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//---------------------------------------------------------------------------
// A LoadPoller is called every time the timer expires. It reports the number
// of lines read to the callback, and stops the timer when the load ends or
// is cancelled.

final class LoadPoller implements ActionListener
{
    private LoadCallback callback;
    private LineLoader loader;

    //----------------------------------------------------------------------

    LoadPoller(LineLoader loader, LoadCallback callback)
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

        this.callback.setStatus(status);

        if (this.callback.isCancelled())
        {
            this.loader.done = true;
            this.loader.timer.stop();
        }
        else if (this.loader.done || this.loader.failed)
        {
            this.callback.finish();
            this.loader.timer.stop();
        }
    }
}
