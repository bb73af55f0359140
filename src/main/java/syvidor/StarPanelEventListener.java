/*
 * Forwards model events with index 2 to StarInfoPanel.refreshDisplay and ignores every other
 * index.
 */
package syvidor;

final class StarPanelEventListener implements SystemListener
{
  private StarInfoPanel panel;
  
  StarPanelEventListener(StarInfoPanel panel)
  {
    this.panel = panel;
  }
  
  /* SystemListener */
  
  @Override
  public final void onSystemChanged(SystemEvent event)
  {
    if (event.index == 2)
    {
      this.panel.refreshDisplay();
    }
  }
}
