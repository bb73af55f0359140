package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

final class WindowHelpListener implements ActionListener
{
    // The window type whose help page is opened, as named by the window.
    private String typeName;


    WindowHelpListener(String typeName)
    {
        this.typeName = typeName;
    }


    WindowHelpListener(WindowMenuProvider popup)
    {
        this.typeName = popup.window.getViewName();
    }


    public final void actionPerformed(ActionEvent evt)
    {
        URL helpUrl = AppUtils.getHelpUrl();
        if (helpUrl != null)
            try {
                String url = helpUrl.toExternalForm();
                // Replace the last five characters of the help URL with the page for this window type
                url = url.substring(0, url.length() - 5);
                url += "/Window%20Types/" + typeName + "%20Windows.html";
                AppUtils.openUrl(new URL(url));
            }
            catch (MalformedURLException mfe) {
                System.err.println(mfe);
            }
            catch (IOException ie) {
                System.err.println(ie);
                AppUtils.showErrorDialog("DocumentationError", null);
            }
    }

}
