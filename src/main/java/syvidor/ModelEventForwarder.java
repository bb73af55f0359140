package syvidor;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Forwards table model events to a given table model.
 * 
 * @see RowHeaderTablePanel
 */
final class ModelEventForwarder implements TableModelListener
{
  /**
   * The table model the events are forwarded to.
   */
  private AbstractTableModel model;
  
  /**
   * Creates a model event forwarder for a given table model.
   * 
   * @param model The table model the events are forwarded to.
   */
  ModelEventForwarder(AbstractTableModel model)
  {
    this.model = model;
  }
  
  /**
   * The only method in the <code>TableModelListener</code> interface.
   * 
   * @param e information about what kind of change took place, and where.
   */
  public final void tableChanged(TableModelEvent e)
  {
    model.fireTableChanged(e);
  }
}
