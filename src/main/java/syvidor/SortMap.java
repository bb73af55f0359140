package syvidor;

import java.util.ArrayList;

/**
 * Index maps between sorted view rows and unsorted model rows: 
 * <code>directRows</code> maps view rows to model rows, and 
 * <code>inverseRows</code> maps model rows to view rows.
 * 
 * @see SortTableModel
 */
final class SortMap
{
  /**
   * The number of rows mapped; needed for checking consistency between the 
   * <code>TableModel</code> associated with a table and the 
   * index maps.
   * 
   * @see #resize(int)
   */
  int size;

  /**
   * List of <code>Integer</code>s identical to their list indices, 
   * used to fill the index maps. 
   * It only grows and is never shrunk.
   * 
   * @see #resize(int)
   */
  private ArrayList identityRows;
  
  /**
   * List of model row numbers indexed by view row numbers.
   * 
   * @see SortTableModel#toModelRow(int)
   * @see #inverseRows
   */
  ArrayList directRows;
  
  /**
   * List of view row numbers indexed by model row numbers.
   * 
   * @see SortTableModel#toViewRow(int)
   * @see #directRows
   */
  ArrayList inverseRows;
  
  /**
   * Creates index maps for the given number of rows.
   * 
   * @param size the number of rows to provide mappings for (initially).
   */
  public SortMap(int size)
  {
    identityRows = new ArrayList(size);
    directRows = new ArrayList(size);
    inverseRows = new ArrayList(size);
    resize(size);
  }

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

  /**
   * Resets both index maps to the identity and adjusts them to the 
   * given number of rows.
   * 
   * @param size the number of table rows.
   * @see SortTableModel#SortTableModel(javax.swing.table.TableModel)
   */
  public final void resize(int size)
  {
    for(int i = 0; i < this.size; ++i)
    {
      Integer iInt = ((Integer) identityRows.get(i));
      //  identity function
      directRows.set(i, iInt);
      inverseRows.set(i, iInt);
    }
    if(this.size >= size)
    {
      for(int i = this.size; --i >= size;)
      {
        directRows.remove(i);
        inverseRows.remove(i);
      }
    }
    else
    {
      //  populate identity map
      for(int i = identityRows.size(); i < size; ++i)
        identityRows.add(Integer.valueOf(i));
      //  append the new rows from the identity map
      for(int i = this.size; i < size; ++i)
      {
        Integer iInt = (Integer) identityRows.get(i);
        directRows.add(iInt);
        inverseRows.add(iInt);
      }
    }
    this.size = size;
  }
  
  /**
   * Returns the printout of the sort map.
   * 
   * @return the printout of the direct and inverse maps.
   */
  public final String toString()
  {
    String str = "direct:";
    for(int i = 0; i < size; ++i)
    {
      str += " " + directRows.get(i);
    }
    str += ", inverse:";
    for(int i = 0; i < size; ++i)
    {
      str += " " + inverseRows.get(i);
    }
    return str;
  }
  
  /**
   * Rebuilds the entire inverse index array from the direct one.
   */
  final void rebuildInverse()
  {
    for(int i = 0; i < size; ++i)
    {
      inverseRows.set(((Integer) directRows.get(i)).intValue(), 
        identityRows.get(i));
    }
  }
}
