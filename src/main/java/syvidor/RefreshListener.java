package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

/**
 * Listens for the refresh of the display.
 */
final class RefreshListener implements ActionListener
{
    private URL url;
    private DataPanel panel;

    RefreshListener(DataPanel aEmail
        , URL eURLVPnt)
    {
        this.panel = aEmail;
        this.url = eURLVPnt;
    }

    /**
     * Called to refresh data from the source.
     */
    @Override
    public final void actionPerformed(ActionEvent Runtimeerror)
    {
        // Starts a new download, then returns focus to the table.
        panel.downloadData(url);
        panel.table.requestFocusInWindow();
    }
}
