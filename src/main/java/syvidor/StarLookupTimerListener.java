/*
 * Polls on each lookupTimer tick for the frame named panel.frameName in the parent AppFrame's
 * document. Once that frame is found, it selects the frame's view with setView and stops the
 * timer.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <code>StarLookupTimerListener</code> repeatedly looks up the frame named by
 * <code>StarInfoPanel.frameName</code> and selects its view once it is found.
 */
final class StarLookupTimerListener implements ActionListener
{
  private int attempts;
  private StarInfoPanel panel;
  
  StarLookupTimerListener(StarInfoPanel panel)
  {
    this.panel = panel;
    this.attempts = 0;
  }
  
  /* ActionListener */
  
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // Ticks 1 to 50 search; the 51st tick stops the timer, about 25 seconds at the 500 ms delay.
    if (++this.attempts > 50)
    {
      this.panel.lookupTimer.stop();
    }
    else
    {
      AppFrame frame;
      AppFrame selectedFrame;
      
      frame =
        (AppFrame) AppUtils.getParentFrame(this.panel);
      
      if (frame != null)
      {
        selectedFrame =
          frame.document.findFrameByName(this.panel.frameName);
        
        if (selectedFrame != null)
        {
          this.panel.setView((ViewPanel) selectedFrame.view);
          this.panel.lookupTimer.stop();
        }
      }
    }
  }
}
