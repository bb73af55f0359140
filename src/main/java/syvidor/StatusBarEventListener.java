/*
 * Routes model and settings events to a StatusBarPanel. Index 0 refreshes the object count, index
 * 2 resets the dots and redraws the date, and index 4 starts or stops the dot timer as the model
 * freezes or unfreezes.
 */
package syvidor;

final class StatusBarEventListener implements Listener
{
  private StatusBarPanel panel;
  
  StatusBarEventListener(StatusBarPanel panel) { this.panel = panel; }
  
  /* Listener */
  
  @Override
  public final void onSystemChanged(SystemEvent event)
  {
    if (event.index == 0)
    {
      this.panel.updateCount(event.getSystem().families.size());
    }
    else if (event.index == 2)
    {
      this.panel.dotCount = 0;
      this.panel.updateDateLabel();
      
      // The panel registers this listener before creating refreshTimer, so it can still be null
      // here. Restarting delays the next dot by a full interval.
      if (this.panel.refreshTimer != null && this.panel.refreshTimer.isRunning())
      {
        this.panel.refreshTimer.restart();
      }
    }
    else if (event.index == 4)
    {
      if (event.getSystem().frozen)
      {
        this.panel.startRefreshTimer();
      }
      else
      {
        this.panel.refreshTimer.stop();
        
        if (this.panel.dotCount != 0)
        {
          this.panel.dotCount = 0;
          this.panel.updateDateLabel();
        }
      }
    }
  }
  
  @Override
  public final void unitsChanged(UnitChangeEvent event) { }
  
  @Override
  public final void onSelectionChanged() { this.panel.updateDateLabel(); }
}
