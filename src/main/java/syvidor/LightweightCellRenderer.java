package syvidor;

import java.awt.Graphics;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that overrides several methods with no-ops as a 
 * performance measure, pruning code paths that are often called for 
 * renderers but are unnecessary.
 */
public class LightweightCellRenderer extends DefaultTableCellRenderer
{
  protected void finalize() throws Throwable
  {
    super.finalize();
  }
  
  /*
   *  Overridden to do nothing.
   */
  public void repaint()
  {
  }
  
  /*
   *  Overridden to do nothing.
   */
  public void invalidate()
  {
  }
  
  /*
   * Paints this renderer directly through its UI delegate.
   */
  public void paint(Graphics g)
  {
    ui.update(g, this);
  }
  
  /*
   *  Overridden to do nothing.
   */
  protected void firePropertyChange(String propertyName, Object oldValue, 
    Object newValue)
  {
  }
}
