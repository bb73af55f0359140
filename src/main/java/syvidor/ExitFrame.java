/*
 * A Frame that exits the JVM with status 0 on a window-close event; other events return false,
 * unhandled.
 */
package syvidor;

import java.awt.Event;
import java.awt.Frame;

final class ExitFrame extends Frame
{
    ExitFrame(String title)
    {
        super(title);
    }

    public final boolean handleEvent(Event event)
    {
        if (event.id == Event.WINDOW_DESTROY)
        {
            System.exit(0);

            return true;
        }
        else
        {
            return false;
        }
    }
}
