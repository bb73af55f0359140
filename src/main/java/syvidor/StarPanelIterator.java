/*
 * Turns a StarInfoPanel's titled sub-panels into text lines for export. The constructor collects
 * the JPanel children of the panel's first two components. next then walks them panel by panel,
 * giving the border title, then one "caption | value" line per pair of labels, then a blank line.
 */
package syvidor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * <code>StarPanelIterator</code> enumerates the labels in a
 * <code>StarInfoPanel</code>.
 */
final class StarPanelIterator implements LineSource
{
  List panels;
  private int pageIndex;
  private int rowIndex;
  
  public StarPanelIterator(StarInfoPanel panel)
  {
    this.panels = new ArrayList();
    this.pageIndex = 0;
    // A rowIndex of -1 means the next call returns the header, -2 the blank separator, and 0 or
    // more the next caption component.
    this.rowIndex = -1;
    
    JPanel leftContainer = (JPanel) panel.getComponent(0);
    JPanel rightContainer = (JPanel) panel.getComponent(1);
    
    this.collectPanels(leftContainer);
    this.collectPanels(rightContainer);
  }
  
  @Override
  protected final void finalize() throws Throwable { super.finalize(); }
  
  /* LineSource */
  
  @Override
  public final boolean hasNext() { return (this.pageIndex < this.panels.size()); }
  
  @Override
  public final String next()
  {
    // The blank separator is emitted only if a caller asks again; hasNext is already false after
    // the last panel.
    if (this.rowIndex == -2)
    {
      this.rowIndex = -1;
      return "";
    }
    
    JPanel currentPanel = (JPanel) this.panels.get(this.pageIndex);
    
    if (this.rowIndex == -1)
    {
      String header = null;
      
      this.rowIndex = 0;
      TitledBorder border;
      Border temp = currentPanel.getBorder();
      
      // A title may sit on the outer border of a compound border; a missing or null title skips
      // straight to the first row.
      if (temp instanceof CompoundBorder)
      {
        temp = ((CompoundBorder) temp).getOutsideBorder();
      }
      
      if (temp instanceof TitledBorder)
      {
        border = (TitledBorder) temp;
        
        header = border.getTitle();
        
        if (header != null)
        {
          return header;
        }
      }
    }
    
    // Components are read in pairs, so each panel must hold an even number of JLabel children in
    // caption, value order. With four components, the calls give the title, components 0 and 1,
    // components 2 and 3, then "".
    JLabel nameLabel = (JLabel) currentPanel.getComponent(this.rowIndex++);
    JLabel valueLabel = (JLabel) currentPanel.getComponent(this.rowIndex++);
    
    if (this.rowIndex >= currentPanel.getComponentCount())
    {
      this.pageIndex++;
      this.rowIndex = -2;
    }
    
    // Each side is padded or cut to 24 characters.
    return AppUtils.padOrTruncate(nameLabel.getText(), 24) + ' ' + '|' + ' '
      + AppUtils.padOrTruncate(valueLabel.getText(), 24);
  }
  
  /* PrivateImplementation */
  
  private void collectPanels(JPanel container)
  {
    for (int i = 0; i < container.getComponentCount(); i++)
    {
      Component element = container.getComponent(i);
      
      // Children that are not JPanels are skipped.
      if (element instanceof JPanel)
      {
        this.panels.add(element);
      }
    }
  }
}
