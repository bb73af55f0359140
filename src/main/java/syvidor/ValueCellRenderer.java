package syvidor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that only sets the value of the cell to be drawn, 
 * leaving colours and borders unchanged.
 * 
 * @see RowHeaderTablePanel
 * @see TruncatingCellRenderer
 */
final class ValueCellRenderer extends DefaultTableCellRenderer
{
  /**
   * Creates a value cell renderer.
   */
  public ValueCellRenderer()
  {
    super();
  }

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }
  
  /**
   * Returns a component that has been configured to display the specified 
   * value.
   * 
   * @param table the JTable that is asking the renderer to draw; can be null.
   * @param value the value of the cell to be rendered. 
   * @param isSelected true if the cell is to be rendered with the 
   * selection highlighted; false otherwise.
   * @param hasFocus if true, render the cell appropriately. 
   * @param row the row index of the cell being drawn. When drawing the header,
   * the value of row is -1.
   * @param column the column index of the cell being drawn.
   * @return the object itself.
   */
  public final Component getTableCellRendererComponent(JTable table, 
    Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    setValue(value);
    return this;
  }
}
