package syvidor;

import java.awt.Event;
import java.awt.Frame;

/**
 * <code>ExitOnCloseFrame</code> is a custom derivation of the <code>Frame</code> that
 * exits the JVM if the frame is closed.
 */
final class ExitOnCloseFrame extends Frame {

/** Constructs a <code>Frame</code> which will close the JVM if it is closed.
*/

    ExitOnCloseFrame (String title) {
        super (title);
    }
    
/** Handles a window close event.
 * 
 * @param e is an <code>Event</code> instance representing the event.
 * @return <code>true</code> if the event was handled and should not be passed along to the default
 * handler; <code>false</code> otherwise.
 */

    public final boolean handleEvent (Event e) {
        if (e.id == Event.WINDOW_DESTROY) {
            System.exit (0);
            return (true);
        } else {
            return (false);
        }
    }

}
