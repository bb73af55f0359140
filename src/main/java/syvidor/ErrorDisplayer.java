package syvidor;

//---------------------------------------------------------------------------
// An ErrorDisplayer is a Runnable used to show an error message from a
// ReaderWorker thread on the Swing event thread.

final class ErrorDisplayer implements Runnable
{
    private String message;

    ErrorDisplayer(String message)
    {
        this.message = message;
    }

    public final void run()
    {
        AppUtils.showErrorDialog(this.message, null);
    }
}
