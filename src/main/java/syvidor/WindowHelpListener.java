package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
        AppUtils.showHelpDocument("SyviDor-Help/Windows/" + typeName + ".html");
    }

}
