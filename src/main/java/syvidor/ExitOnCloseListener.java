/*
 * Ends the whole program with exit status 0 when any listened window starts closing.
 */
package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class ExitOnCloseListener extends WindowAdapter
{
    public final void windowClosing(WindowEvent evt)
    {
        System.exit(0);
    }

}
