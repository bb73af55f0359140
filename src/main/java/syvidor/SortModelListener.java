package syvidor;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Class to interface between the <code>TableModel</code> to sort 
 * and the related 
 * <code>SortTableModel</code>.
 * 
 * @see SortTableModel
 * @see SortMap
 */
final class SortModelListener implements TableModelListener
{
  /**
   * The model to store the changes and react to them.
   */
  private SortTableModel sortModel;
  
  /**
   * Creates a model listener which will pass on any model changes to the 
   * <code>SortTableModel</code> given as a parameter.
   * 
   * @param sortModel the model to store the changes and react to them.
   */
  SortModelListener(SortTableModel sortModel)
  {
    this.sortModel = sortModel;
  }
  
  /**
   * Called when the unsorted model changes.
   * 
   * @param e extent of the change to the table model.
   */
  public final void tableChanged(TableModelEvent e)
  {
    if(sortModel.sortMap.size != sortModel.getRowCount())
    {
      //  adjust index maps before rows are read from the model
      sortModel.sortMap.resize(sortModel.getRowCount());
    }
    
    //  re-sort according to current criteria;
    //  this also notifies the listeners
    sortModel.resort();
  }
}
