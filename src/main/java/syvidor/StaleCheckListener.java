/*
 * Offers to refresh a panel's cached download when the panel is shown or first resized, if the
 * cache file is at least seven days old. The checked flag stops later resizes from prompting
 * again, but each componentShown event still runs the check.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.net.URL;

final class StaleCheckListener extends ComponentAdapter {

    private DataTablePanel panel;
    private File cacheFile;
    private URL sourceUrl;
    private Parser source;
    private boolean checked;

    StaleCheckListener(DataTablePanel panel, File cacheFile, URL sourceUrl, Parser source) {
        this.panel = panel;
        this.cacheFile = cacheFile;
        this.sourceUrl = sourceUrl;
        this.source = source;
    }

    @Override
    public final void componentShown(ComponentEvent event) {
        checkStaleAndPrompt();
    }

    @Override
    public final void componentResized(ComponentEvent event) {
        if (!this.checked) {
            checkStaleAndPrompt();
        }
    }

    private void checkStaleAndPrompt() {
        this.checked = true;
        final long date = this.cacheFile.lastModified();
        // File.lastModified returns 0 when the file does not exist, so there is no prompt without
        // a cache.
        if (date > 0) {
            // offer a refresh once the cached data is a week old.
            final int days = DataTablePanel.calculateAgeInDays(date);
            // For example, a file last modified eight days ago gives 8, which is passed to the
            // dialog as its argument.
            if (days >= 7) {
                AppUtils.pause();
                if (AppUtils.confirmDialog("?RefreshData", this.panel, String.valueOf(days))) {
                    this.panel.downloadData(sourceUrl, source);
                }
            }
        }
    }
}
