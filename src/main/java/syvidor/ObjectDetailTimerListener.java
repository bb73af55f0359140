package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <code>ObjectDetailTimerListener</code> takes care of the placeholder dots
 * in the <code>ObjectDetailPanel.dateLabel</code> that indicate the
 * document is frozen.
 */
final class ObjectDetailTimerListener implements ActionListener
{
  private ObjectDetailPanel panel;
  
  ObjectDetailTimerListener(ObjectDetailPanel panel) { this.panel = panel; }
  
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
