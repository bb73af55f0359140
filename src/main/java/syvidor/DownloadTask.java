package syvidor;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;

final
/**
 * A {@link LoadTask} that fills a data panel with downloaded data.
 */
class DownloadTask extends LoadTask
{
    private DataPanel panel;
    private URL sourceUrl;

    DownloadTask(DataPanel dataPanel, URL url
        , DelayedProgressMonitor monitor, URL cacheUrl)
    {
        super(url, monitor);
        this.panel = dataPanel;
        this.sourceUrl = cacheUrl;
    }

    /**
     * Called when the download is finished to update the data panel.
     */
    @Override
    public final void onFinished()
    {
        // On failure the panel keeps its current entries and the cache is not touched.
        if (!isSuccessful())
        {
            return;
        }
        // Old entries are cleared first so the download replaces them rather than being appended
        // to them.
        panel.clearEntries();
        List lines = super.results;
        for (int i = 0; i < lines.size(); i++)
        {
            panel.addEntry((String) lines.get(i));
        }
        try
        {
            // Only a download that produced rows overwrites the cache file.
            if (panel.table.getRowCount() > 0)
            {
                panel.table
                    .tableModel.fireTableDataChanged();
                File cacheFile = DataPanel.cacheFile(sourceUrl);
                FileOutputStream fileStream = new FileOutputStream(
                    cacheFile);
                DataOutputStream out = new DataOutputStream(
                    new BufferedOutputStream(fileStream));
                try
                {
                    panel.writeEntry(out);
                    out.flush();
                }
                finally
                {
                    out.close();
                }
                panel.setDownloadedTime(cacheFile.lastModified());
            }
            else
            {
                // An empty download is replaced by the cached entries again. If no cache file
                // exists, the warning below is still shown and the stack trace is printed.
                try
                {
                    panel.loadCache(DataPanel
                        .cacheFile(sourceUrl));
                }
                finally
                {
                    AppUtils.showWarningDialog(AppUtils
                        .getBundleText("Resources/Bundles/Message/Message",
                        "DataSearchError", new Object[0]), null);
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
