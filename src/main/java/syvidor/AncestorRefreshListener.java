package syvidor;

import java.io.File;
import java.net.URL;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Offers to refresh old cached data when a data panel is first shown.
 */
final class AncestorRefreshListener implements AncestorListener
{
    private File cacheFile;
    private URL sourceUrl;
    private DataPanel p;

    AncestorRefreshListener(DataPanel panel, File file
        , URL url)
    {
        this.p = panel;
        this.cacheFile = file;
        this.sourceUrl = url;
    }

    /**
     * Called when the panel is added; offers a refresh when the cached data is
     * at least a week old.
     */
    @Override
    public final void ancestorAdded(AncestorEvent event)
    {
        long lmodified = cacheFile.lastModified();
        // lastModified is 0 when the file is missing, so no refresh is offered then.
        if (lmodified > 0)
        {
            // The cast truncates, so 6.9 days counts as 6 and no prompt is shown.
            int days = (int) (long) ((System.currentTimeMillis()
                - lmodified) / (24d * 60 * 60 * 1000));
            if (days >= 7)
            {
                AppUtils.pause();
                if (AppUtils.confirmDialog("?RefreshData",
                    p, "" + days))
                {
                    p.downloadData(sourceUrl);
                }
            }
        }
        // Removes itself so the check runs once per panel, whether or not a prompt was shown.
        p.removeAncestorListener(this);
    }

    @Override
    public final void ancestorRemoved(AncestorEvent event)
    {
    }

    @Override
    public final void ancestorMoved(AncestorEvent event)
    {
    }
}
