package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <code>StatusBarTimerListener</code> takes care of the placeholder dots
 * in the <code>StatusBarPanel.dateLabel</code> that indicate the
 * document is frozen.
 */
final class StatusBarTimerListener implements ActionListener
{
  private StatusBarPanel panel;
  
  StatusBarTimerListener(StatusBarPanel panel) { this.panel = panel; }
  
  /* ActionListener */
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // Cycles the dot count 1, 2, 3, 0, so at most three dots show.
    if (++this.panel.dotCount > 3)
    {
      this.panel.dotCount = 0;
    }
    
    this.panel.updateDateLabel();
  }
}
