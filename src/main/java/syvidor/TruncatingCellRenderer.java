package syvidor;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

/**
 * Class to plug into cells for physical quantities in a table 
 * to make them shorter to fit into a narrow table column.
 */
public class TruncatingCellRenderer extends LightweightCellRenderer
{
  /**
   * The type of truncation. Valid modes are 0, 1, and 2.
   */
  private int mode;
  
  /**
   * The font the last time a column width query was sent.
   */
  private Font lastFont;
  
  /**
   * Font metrics needed to figure out the pixel width of strings.
   */
  private FontMetrics fontMetrics;
  
  /**
   * Width of the character '0' in pixels in the specified font.
   */
  private int charWidth;
  
  /**
   * Creates a truncating cell renderer for displaying physical quantities. 
   * Mode 0 is used.
   */
  public TruncatingCellRenderer()
  {
    this(0);
  }
  
  /**
   * Creates a truncating cell renderer for displaying physical quantities.
   * 
   * @param mode the type of truncation. Valid modes are 0, 1, and 2.
   */
  public TruncatingCellRenderer(int mode)
  {
    this.mode = mode;
    setHorizontalAlignment(SwingConstants.RIGHT);
  }
  
  public String toString()
  {
    return getClass().getName();
  }
  
  /**
   * Does nothing, to speed things up.
   * 
   * @param o an <code>Object</code> value.
   */
  protected void setValue(Object o)
  {
  }
  
  /**
   * Returns a component that has been configured to display the specified 
   * value.
   * 
   * @param table the JTable that is asking the renderer to draw.
   * @param value the value of the cell to be rendered. 
   * <code>Quantity.formatValue()</code> is used for the conversion to a String. 
   * If the formatted value is wider than the column, it is truncated 
   * according to the mode of this renderer.  
   * @param isSelected true if the cell is to be rendered with the 
   * selection highlighted; false otherwise.
   * @param hasFocus if true, render the cell appropriately. 
   * @param row the row index of the cell being drawn. When drawing the header,
   * the value of row is -1.
   * @param column the column index of the cell being drawn.
   * @return the object itself.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, 
    boolean isSelected, boolean hasFocus, int row, int column)
  {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    
    Quantity q = (Quantity) value;
    if(mode == 0)
    {
      setText(q.formatValue());
      return this;
    }
    
    TableColumnModel colModel = table.getColumnModel();
    int width = colModel.getColumn(column).getWidth();
    //  the margin and one pixel are subtracted on both sides
    width -= (colModel.getColumnMargin() + 1) << 1;
    if(width <= 0)
    {
      setText("");
      return this;
    }
    
    String str;
    Font font = table.getFont();
    
    if(lastFont != font)
    {
      lastFont = font;
      fontMetrics = getFontMetrics(font);
      Graphics2D graphics2 = (Graphics2D) table.getGraphics();
      if(graphics2 != null)
      {
        graphics2.getFontRenderContext();
        graphics2.dispose();
      }
      charWidth = fontMetrics.charWidth('0');
    }
    
    str = q.formatValue();
    //  width of drawn string in pixels
    int wpx = fontMetrics.stringWidth(str);
    if(wpx > width)
    {
      Unit unit = q.getUnit();
      //  for astronomical quantities
      if(unit instanceof LinearUnit)
      {
        LinearUnit linearUnit = (LinearUnit) unit;
        //  number of characters to drop
        int excess = (wpx - width) / charWidth + 1;
        //  index of the minus sign, or -1 if there is none
        int minIndex = (str.charAt(0) == linearUnit.getMinusSign()) ? 0 : -1;
        //  position of dot
        int dotIndex = str.indexOf(linearUnit.getDecimalSeparator());
        if(dotIndex < 0)
          dotIndex = str.length();
        //  number of digits in the integer part
        int intDigits = dotIndex - minIndex - 1;
        //  the digits are scanned up to this position
        int firstZeroIndex = str.lastIndexOf(linearUnit.getZeroDigit());
        if(firstZeroIndex < 0)
          firstZeroIndex = str.length();
        int nzInd = firstZeroIndex - 1;
        //  do not count the minus sign
        if(minIndex == 0)
          --nzInd;
        //  do not count leading zeros
        for(int i = minIndex + 1; i < firstZeroIndex; ++i)
        {
          if(i == dotIndex)
            continue;
          if(str.charAt(i) != '0')
            break;
          --nzInd;
        }
        int firstNonZeroIndex = nzInd - excess;
        //  ensure the integer part does not get truncated
        if(firstNonZeroIndex < intDigits)
          firstNonZeroIndex = intDigits;

        if(mode == 1)
        {
          //  number of fraction digits to keep, -1 to drop the dot as well
          int endIndex = (firstZeroIndex < dotIndex) ? str.length() : firstZeroIndex;
          int lnzInd = endIndex - dotIndex - 1 - excess;
          if(lnzInd <= 0)
            lnzInd = -1;
          str = str.substring(0, lnzInd + dotIndex + 1)
            + str.substring(endIndex);
        }
        else
        {
          assert mode == 2 : mode;
          str = q.formatValueWithPrecision(firstNonZeroIndex);
        }
      }
      else
      {
        //  width in chars, not pixels
        int chars = str.length() * width / wpx;
        if(unit instanceof DateUnit && chars > 0)
          --chars;
        if(mode == 1)
          str = str.substring(0, chars);
        else
        {
          assert mode == 2 : mode;
          str = q.formatValueWithPrecision(str.length() - chars);
        }
      }
    }
    
    setText(str);
    
    return this;
  }
}
