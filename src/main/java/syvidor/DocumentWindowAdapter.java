/*
 * Handles the close box of a document's windows. Closing one of several windows hides and disposes
 * only that window, while closing the last one asks the whole document to close.
 */
package syvidor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DocumentWindowAdapter extends WindowAdapter
{
    private StarDocument document;

    DocumentWindowAdapter(StarDocument doc)
    {
        super();
        document = doc;
    }

    public final void windowClosing(WindowEvent event)
    {
        // Closing the last window closes the whole document
        if (document.frames.size() == 1)
            document.confirmClose();
        else
        {
            // No save prompt is shown here. The listener is detached first, so the disposed window
            // sends it no further events.
            Window window;
            window = event.getWindow();
            window.removeWindowListener(this);
            window.setVisible(false);
            window.dispose();
        }
    }
}
