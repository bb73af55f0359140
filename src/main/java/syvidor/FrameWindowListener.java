/*
 * Keeps a WindowManager's frame list in step with frame events. Closing a frame removes it,
 * detaches this listener and fires code 1. In mode 1, activating a frame that is not already first
 * moves it to the front and fires code 2.
 */
package syvidor;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameWindowListener extends WindowAdapter
{
    @Override
    public final void windowActivated(WindowEvent e)
    {
        Window window;
        if ((window = e.getWindow()) instanceof Frame)
        {
            Frame frame = (Frame)window;
            // in mode 1 the most recently activated frame is kept first
            if (manager.mode == 1 && manager.getFrame(0) != frame)
            {
                // Removing before re-adding keeps the frame in the list once, at index 0.
                manager.frames.remove(frame);
                manager.frames.add(0, frame);
                manager.fireEvent(2);
            }
        }
    }

    @Override
    public final void windowClosed(WindowEvent e)
    {
        Window window;
        if ((window = e.getWindow()) instanceof Frame)
        {
            Frame frame = (Frame)window;
            manager.frames.remove(frame);
            frame.removeWindowListener(this);
            manager.fireEvent(1);
        }
    }

    FrameWindowListener(WindowManager windowmanager)
    {
        super();
        manager = windowmanager;
    }

    private WindowManager manager;
}
