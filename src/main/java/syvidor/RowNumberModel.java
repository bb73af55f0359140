package syvidor;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The table model providing the row header data of a row header table panel.
 * 
 * @see RowHeaderTablePanel
 */
final class RowNumberModel extends AbstractTableModel
{
  /**
   * The main table corresponding to this row header.
   */
  private JTable table;
  
  /**
   * Creates a row number model for a given main table.
   * 
   * @param table The main table corresponding to the created row header.
   */
  RowNumberModel(JTable table)
  {
    super();
    this.table = table;
  }
  
  /**
   * Returns the number of rows in the model.
   * 
   * @return the number of rows in the model.
   */
  public final int getRowCount()
  {
    return table.getModel().getRowCount();
  }
  
  /**
   * Returns the number of columns in the model.
   * 
   * @return 1.
   */
  public final int getColumnCount()
  {
    return 1;
  }
  
  /**
   * Returns the value for the cell at <code>rowIndex</code> and 
   * <code>columnIndex</code>.
   * 
   * @param rowIndex the row whose value is to be queried.
   * @param columnIndex the column whose value is to be queried, must be 0.
   * @return the String representation of <code>rowIndex + 1</code>.
   */
  public final Object getValueAt(int rowIndex, int columnIndex)
  {
    return String.valueOf(rowIndex + 1);
  }
}
