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

    RefreshListener(DataPanel dataPanel
        , URL sourceUrl)
    {
        this.panel = dataPanel;
        this.url = sourceUrl;
    }

    /**
     * Called to refresh data from the source.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Starts a new download, then returns focus to the table.
        panel.downloadData(url);
        panel.table.requestFocusInWindow();
    }
}
