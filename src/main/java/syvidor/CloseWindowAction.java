package syvidor;

import java.awt.event.WindowEvent;

/** Closes the window by sending it a window-closing event. */
public class CloseWindowAction extends MenuAction {

  @Override
  public final void perform(AppFrame m) {
    // Posting WINDOW_CLOSING runs the frame's normal close handling, as the title-bar button
    // would.
    m.dispatchEvent(new WindowEvent(m, WindowEvent.WINDOW_CLOSING));
  }
}
