/*
 * A JLabel for one value cell. setText puts "-" in place of missing text and shortens long text,
 * keeping the full text in the tooltip. showValue formats a number with a Unit, appends its
 * symbol, and puts AppUtils.formatValue's text in the tooltip.
 */
package syvidor;

import javax.swing.JLabel;

final class ValueLabel extends JLabel {
  
  public ValueLabel() {}
  
  // ------------------------------------------------------------------------------------------------------------
  
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }
  
  // ------------------------------------------------------------------------------------------------------------
  
  @Override
  public final void setText(String text) {
    
    if (text == null || text.length() == 0) {
      // Null and empty strings both show as "-", and the tooltip becomes "-" as well.
      text = "-";
    }
    
    String displayText = text;
    if (text.length() > 20) {
      // A 25-character text shows as its first 17 characters plus "...", 20 characters in all,
      // while the tooltip keeps all 25.
      displayText = displayText.substring(0, 17).concat("...");
    }
    
    super.setText(displayText);
    setToolTipText(text);
  }
  
  // ------------------------------------------------------------------------------------------------------------
  
  public final void showValue(double value, Unit format) {
    
    assert format != null;
    
    // A zero value in a POWER unit shows "-" instead of a formatted zero.
    if (value == 0.0D && format.getDimension() == Dimension2.POWER) {
      setText(null);
    }
    
    else {
      
      String valueText;
      // Values are formatted with 7 digits. AngleFormat appends the symbol only with style 0;
      // other formats always append it.
      if (format instanceof AngleFormat) {
        valueText = format.format(value, 7);
        if (((AngleFormat) format).precision == 0) {
          valueText = valueText + " " + format.getSymbol();
        }
      }
      else {
        valueText = format.format(value, 7) + " " + format.getSymbol();
      }
      
      // display it in the table
      super.setText(valueText);
      setToolTipText(AppUtils.formatValue(value, format));
    }
  }
}
