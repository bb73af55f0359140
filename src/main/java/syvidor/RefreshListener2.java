/*
 * Button handler that starts a new download of the panel's data on every press, reusing the URL
 * and parser it was given at construction.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

final class RefreshListener2 implements ActionListener {

    private DataTablePanel panel;
    private URL sourceUrl;
    private Parser source;

    RefreshListener2(DataTablePanel panel, URL url, Parser source) {
        this.panel = panel;
        this.sourceUrl = url;
        this.source = source;
    }

    public final void actionPerformed(ActionEvent event) {
        this.panel.downloadData(sourceUrl, source);
    }
}
