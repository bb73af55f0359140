package syvidor;

/** Displays an error message in an unexpected event.
 */
final class ShowMessageTask implements Runnable
{ 
    private String message;
    
    ShowMessageTask(String message)
    {
        this.message = message;
    }
    
    /**
     * Queued with invokeLater, so this runs on the EDT.
     */
    @Override
    public final void run()
    {
        // No parent component available
        AppUtils.showWarningDialog(message, null);
    }
}
