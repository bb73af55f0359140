package syvidor;

import javax.swing.JLabel;

/**
 * <code>StarInfoValueLabel</code> shows a value, or a dash when there is none.
 */
final class StarInfoValueLabel extends JLabel
{
  /**
   * Reads StarInfoPanel's assertion status, not this class's.
   */
  private static boolean assertionsDisabled =
    !StarInfoPanel.class.desiredAssertionStatus();
  
  public StarInfoValueLabel() { super(); }
  
  @Override
  protected final void finalize() throws Throwable { super.finalize(); }
  
  @Override
  public final void setText(String text)
  {
    // null and empty both display as "-".
    super.setText((text == null || text.length() == 0) ? "-" : text);
    this.setToolTipText(this.getText());
  }
  
  public final void setFormattedValue(double value, String format)
  {
    // No dash substitution here; the value is always formatted.
    super.setText(String.format(format, value));
    this.setToolTipText(this.getText());
  }
  
  // Falls back to the short unit when the long one makes the text too wide.
  
  public final void setQuantity(double value, Unit quantity)
  {
    if (!StarInfoValueLabel.assertionsDisabled && quantity == null) { throw new AssertionError(); }
    
    String visible;
    String description;
    String tooltip;
    
    visible = quantity.format(value, 3);
    description = quantity.getLongName();
    
    tooltip = visible + ' ' + quantity.getDescription();
    
    // Example: a 10-character value and a 13-character long unit make 24 characters, over 23, so
    // the short unit is used. The tooltip keeps the description either way.
    if ((visible + ' ' + description).length() > 23)
    {
      description = quantity.getSymbol();
    }
    
    super.setText(visible + ' ' + description);
    this.setToolTipText(tooltip);
  }
}
