package syvidor;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;

/**
 * Mouse listener for the row header table panel. 
 * This class provides zooming of the row height by dragging a row 
 * boundary in the row header.
 * 
 * @see RowHeaderTablePanel
 */
final class RowHeaderMouseHandler extends MouseInputAdapter
{
  /**
   * Flag whether the row header table is "armed" for zooming.
   */
  private boolean resizeArmed = false;
  
  /**
   * Flag whether a drag is in progress.
   */
  private boolean dragging = false;
  
  /**
   * The y coordinate of the mouse press in the row header table.
   */
  private int pressY;
  
  /**
   * The row height at the start of the drag.
   */
  private int rowHeight;
  
  /**
   * The row height after the last change during the drag.
   */
  private int lastRowHeight;
  
  /**
   * The y view position at the beginning of the drag.
   */
  private int pressViewY;
  
  /**
   * The viewport of the row header table.
   */
  private JViewport viewport;
  
  /**
   * The owner of this mouse handler.
   */
  private RowHeader owner;
  
  /**
   * Creates a mouse handler for the given owner panel.
   * 
   * @param owner the owner of this mouse handler.
   */
  public RowHeaderMouseHandler(RowHeader owner)
  {
    super();
    this.owner = owner;
  }
  
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }
  
  /**
   * Starts a drag operation.
   * 
   * @param e information about what happened on the mouse.
   */
  public final void mousePressed(MouseEvent e)
  {
    if(resizeArmed)
    {
      dragging = true;
      pressY = e.getY();
      //  rowHeight is the row height at the beginning of the drag
      //  and does not change during the drag.
      rowHeight = owner.headerTable.getRowHeight();
      //  lastRowHeight is set to rowHeight at beginning of each drag,
      //  but during a drag, 
      //  it is only set to the row height *at the end* of the last actual change.
      lastRowHeight = rowHeight;
      
      if(owner.getParent() instanceof JViewport)
      {
        viewport = (JViewport) owner.getParent();
        pressViewY = viewport.getViewPosition().y;
      }
      else
      {
        viewport = null;
        pressViewY = 0;
      }
    }
  }
  
  /**
   * Ends a drag operation.
   * 
   * @param e information about what happened on the mouse.
   */
  public final void mouseReleased(MouseEvent e)
  {
    dragging = false;
  }
  
  /**
   * Stuff to do when the mouse enters the table.
   * Checks whether the row header table is "armed" for zooming,
   * i.e. whether the mouse is near a row boundary.
   * 
   * @param e mouse event data.
   */
  public final void mouseEntered(MouseEvent e)
  {
    updateCursor(e.getPoint());
  }
  
  /**
   * Disarms the row header table when the mouse exits.
   * 
   * @param e mouse event data.
   */
  public final void mouseExited(MouseEvent e)
  {
    setCursorArmed(false);
  }
  
  /**
   * Stuff to do when the mouse changes position in the table.
   * Mainly checks whether it is near a row boundary.
   * 
   * @param e mouse event data.
   */
  public final void mouseMoved(MouseEvent e)
  {
    updateCursor(e.getPoint());
  }
  
  /**
   * Zooms the table up or down.
   * 
   * @param e information about what happened on the mouse.
   */
  public final void mouseDragged(MouseEvent e)
  {
    if(dragging)
    {
      int viewY = (viewport != null) ? viewport.getViewPosition().y : 0;
      float scale = ((float) (e.getY() - viewY)) / 
        (pressY - pressViewY);
      int testHeight;
      
      testHeight = Math.round(rowHeight * scale);
      if(testHeight < owner.minRowHeight)
        testHeight = owner.minRowHeight;
      else if(testHeight > owner.maxRowHeight)
        testHeight = owner.maxRowHeight;
      
      if(testHeight != lastRowHeight)
      {
        if(viewport != null)
        {
          //  use rowHeight, not lastRowHeight, in these computations
          int scaledPressViewY = Math.round(((float) pressViewY) * testHeight / 
            rowHeight);
          int tableHeight = testHeight * 
            owner.headerTable.getRowCount();
          int viewportHeight = viewport.toViewCoordinates(viewport.getSize()).height;
          
          if(scaledPressViewY > (tableHeight - viewportHeight))
          {
            if((tableHeight - viewportHeight) < 0)
            //  less rows than row header table viewport rows
              scaledPressViewY = 0;
            else
              scaledPressViewY = tableHeight - viewportHeight;
          }
          viewport.setViewPosition(new Point(viewport.getViewPosition().x, 
            scaledPressViewY));
          
          if(owner.table.getParent() instanceof JViewport)
          {
            JViewport mainTableViewport = (JViewport) owner.table.getParent();
            mainTableViewport.setViewPosition(new Point(
              mainTableViewport.getViewPosition().x, 
              scaledPressViewY));
          }
        }
        
        lastRowHeight = testHeight;
        owner.setRowHeights(lastRowHeight);
      }
    }
  }

  /**
   * Arms or disarms the drag zone for the row number column.
   * 
   * @param p mouse event point.
   */
  private void updateCursor(Point p)
  {
    int row = owner.rowAt(p);
    //  arm if a row boundary lies within 3 pixels below...
    p.y += 3;
    if(owner.rowAt(p) != row)
    {
      setCursorArmed(true);
    }
    else
    {
    //  ...or above the point
      p.y -= 6;
      if(owner.rowAt(p) != row)
        setCursorArmed(true);
      else
        setCursorArmed(false);
    }
  }
  
  /**
   * Arms or disarms the row header table,
   * i.e. remembers whether the mouse is over the drag zone at all
   * and changes the cursor appearance to alert users to the possibility of zooming.
   * 
   * @param armed if <code>true</code>, the row header table is armed.
   */
  private void setCursorArmed(boolean armed)
  {
    resizeArmed = armed;
    if(resizeArmed)
      owner.setCursor(Cursor.getPredefinedCursor(
        Cursor.N_RESIZE_CURSOR));
    else
      owner.setCursor(Cursor.getPredefinedCursor(
        Cursor.DEFAULT_CURSOR));
  }
}
