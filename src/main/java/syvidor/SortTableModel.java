package syvidor;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * <code>SortTableModel</code> is a decorator for 
 * <code>TableModel</code>s; its contents are exactly the same except that its 
 * rows have been rearranged according to the ordering of one of the columns, 
 * called the sort column. 
 * The class converts view row numbers to and from model row numbers 
 * and keeps the two arrays containing the respective 
 * row index mappings in sync with the underlying model 
 * ("unsortedModel"); it does this by registering a 
 * <code>SortModelListener</code> 
 * on the unsorted model.
 * 
 * @see SortModelListener
 * @see IndexComparator
 */
public final class SortTableModel extends AbstractTableModel
{
  /**
   * The <code>TableModel</code> to sort 
   * (or rather provide a sorted view for).
   * 
   * @see #SortTableModel(TableModel)
   * @see #getRowCount()
   * @see #getColumnCount()
   * @see #getColumnName(int)
   * @see #isCellEditable(int, int)
   * @see #getValueAt(int, int)
   * @see #setValueAt(Object, int, int)
   * @see #resort()
   * @see #toViewRow(int)
   */
  private TableModel model;
  
  /**
   * Listens to changes of the underlying model and re-sorts this model.
   * 
   * @see #SortTableModel(TableModel)
   * @see #resort()
   */
  private TableModelListener modelListener;
  
  /**
   * Map whose keys are {@link java.lang.Class Class} instances 
   * and whose values are Comparators.
   * 
   * @see #SortTableModel(TableModel)
   * @see #sort(int, boolean)
   * @see #setComparator(Class, Comparator)
   */
  private HashMap comparators;
  
  /**
   * The index of the currently sorted column (zero-based). 
   * Set to 0 by the constructor.
   * 
   * @see #getSortColumn()
   */
  private int sortColumn;
  
  /**
   * Whether the <code>TableModel</code> is sorted in ascending order. 
   * Set to <code>true</code> by the constructor.
   * 
   * @see #isAscending()
   * @see #sort(int, boolean)
   * @see #resort()
   * @see #toggleOrder()
   */
  private boolean ascending;

  /**
   * The map storing the index maps between sorted view rows and unsorted 
   * model rows.
   * 
   * @see #SortTableModel(TableModel)
   * @see #toModelRow(int)
   * @see #toViewRow(int)
   * @see #verifyInSync()
   */
  SortMap sortMap;
  
  /**
   * Creates a <code>ToStringComparator</code>, which is not kept.
   * 
   * @see ToStringComparator
   */
  static
  {
    new ToStringComparator();
  }
  
  /**
   * Creates a sorted <code>TableModel</code> from a given 
   * <code>unsortedModel</code>, 
   * the <code>unsortedModel</code> having its first column 
   * (index 0, not 1) as sort column.
   * 
   * @param unsortedModel the model to display in ascending order by 
   * the values in the first column.
   * @throws IllegalArgumentException if <code>unsortedModel</code> is 
   * already sorted.
   * @see #sortMap
   */
  public SortTableModel(TableModel unsortedModel)
  {
    if(unsortedModel instanceof SortTableModel)
      throw new IllegalArgumentException(
        "\"unsortedModel\" is an instance of SortTableModel");
    
    //  attach to the unsorted model
    modelListener = new SortModelListener(this);
    //  if model is already set
    if(model != null)
      model.removeTableModelListener(modelListener);
    model = unsortedModel;
    model.addTableModelListener(modelListener);
    sortMap = new SortMap(getRowCount());
    //  fireTableDataChanged() will be called by sort(0, true)
    
    comparators = new HashMap();
    sort(0, true);
  }
  
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }
  
  /**
   * Returns the number of rows in the model.
   * 
   * @return the number of rows in the model.
   */
  public final int getRowCount()
  {
    return model.getRowCount();
  }
  
  /**
   * Returns the number of columns in the model.
   * 
   * @return the number of columns in the model.
   */
  public final int getColumnCount()
  {
    return model.getColumnCount();
  }
  
  /**
   * Returns the name of the column at <code>columnIndex</code>.
   * 
   * @param columnIndex the index of the column.
   * @return the name of the column.
   */
  public final String getColumnName(int columnIndex)
  {
    return model.getColumnName(columnIndex);
  }
  
  /**
   * Returns the most specific superclass for all cell values in the specified 
   * column. This is used by the JTable to set up a default renderer 
   * and editor for the column.
   * 
   * @param columnIndex the index of the column.
   * @return the common ancestor class of the object values in the model.
   */
  public final Class getColumnClass(int columnIndex)
  {
    return model.getColumnClass(columnIndex);
  }
  
  /**
   * Returns whether the cell is editable in the unsorted model.
   * If the sort map is out of sync with the unsorted model, 
   * a warning is printed to stdout first.
   * 
   * @param rowIndex row whose value is to be queried, relative to the 
   * sorted view. 
   * Must be in the range <code>[0,getRowCount())</code>.
   * @param columnIndex the column whose value is to be queried.
   * @return <code>true</code> if the cell is editable, false otherwise.
   */
  public final boolean isCellEditable(int rowIndex, int columnIndex)
  {
    verifyInSync();
    return model.isCellEditable(toModelRow(rowIndex), columnIndex);
  }
  
  /**
   * Returns the value of the unsorted model at the model row 
   * corresponding to <code>rowIndex</code>.
   * If the sort map is out of sync with the unsorted model, 
   * a warning is printed to stdout first.
   * 
   * @param rowIndex row whose value is to be queried, relative to the 
   * sorted view. 
   * Must be in the range <code>[0,getRowCount())</code>.
   * @param columnIndex the column whose value is to be queried.
   * @return the value in the unsorted model.
   */
  public final Object getValueAt(int rowIndex, int columnIndex)
  {
    verifyInSync();
    return model.getValueAt(toModelRow(rowIndex), columnIndex);
  }

  /**
   * Sets the value of the unsorted model at the model row 
   * corresponding to <code>rowIndex</code>.
   * If the sort map is out of sync with the unsorted model, 
   * a warning is printed to stdout first.
   * 
   * @param aValue the new value.
   * @param rowIndex row whose value is to be set, relative to the 
   * sorted view. 
   * Must be in the range <code>[0,getRowCount())</code>.
   * @param columnIndex the column whose value is to be set.
   */
  public final void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    verifyInSync();
    model.setValueAt(aValue, toModelRow(rowIndex), columnIndex);
  }
  
  /**
   * Returns the string representation of this <code>SortTableModel</code>.
   * 
   * @return the default string representation, followed 
   * by the sort column and the order.
   */
  public final String toString()
  {
    return super.toString()
      + ": sort column " + sortColumn
      + (ascending ? " ascending" : " descending");
  }

  /**
   * Gets the sort column of the model.
   * 
   * @return the column being sorted on. 
   * The value is zero-based. 
   * Initial value is 0.
   * @see #sortColumn
   */
  public final int getSortColumn()
  {
    return sortColumn;
  }
  
  /**
   * Gets the sort order.
   * 
   * @return <code>true</code> if the model is sorted in 
   * ascending order, 
   * <code>false</code> otherwise. Initial value is <code>true</code>.
   * @see #ascending
   */
  public final boolean isAscending()
  {
    return ascending;
  }
  
  /**
   * Sets the comparator for the specified <code>clazz</code> to 
   * <code>comparator</code>.
   * 
   * @param clazz the class for which to use <code>comparator</code>.
   * @param comparator a Comparator implementation 
   * capable of comparing instances of <code>clazz</code> or its subclasses.
   * @see #comparators
   * @see #sort(int, boolean)
   */
  public final void setComparator(Class clazz, Comparator comparator)
  {
    comparators.put(clazz, comparator);
  }
  
  /**
   * Re-sorts the model, chiefly to reflect a change in the unsorted model.
   * 
   * @see #sortColumn
   * @see #ascending
   * @see #sort(int, boolean)
   */
  public final void resort()
  {
    sort(sortColumn, ascending);
  }
  
  /**
   * Sorts the model according to the given criteria.
   * 
   * @param sortColumn the column to sort on. 
   * The value is zero-based. 
   * @param ascending whether to sort in ascending order.
   * @see #comparators
   * @see IndexComparator
   * @see #setComparator(Class, Comparator)
   * @see #sortColumn
   * @see #ascending
   * @see #getSortColumn()
   * @see #isAscending()
   */
  public final void sort(int sortColumn, boolean ascending)
  {
    this.sortColumn = sortColumn;
    this.ascending = ascending;
	
    Object[] vector;
	IndexComparator indexComparator;
    Class clazz = model.getColumnClass(sortColumn), superClass;
	boolean comparable;
	
	//  get corresponding comparator if exists
    Comparator comparator = (Comparator) comparators.get(clazz);
    if(comparator == null)
	{
	  //  try superclasses
      superClass = clazz.getSuperclass();
      while(comparator == null & superClass != null)
	  {
        comparator = (Comparator) comparators.get(superClass);
		superClass = superClass.getSuperclass();
	  }
	}
	
    //  does the class implement Comparable?
    comparable = 
      Comparable.class.isAssignableFrom(clazz);
	
    //  retrieve column contents
    int length = model.getRowCount();
	vector = new Object[length];

	for(int i = 0; i < length; ++i)
      vector[i] = model.getValueAt(i, sortColumn);

    indexComparator = new IndexComparator(vector, ascending, comparator, 
      comparable);
    Collections.sort(sortMap.directRows, indexComparator);
    sortMap.rebuildInverse();
    
    //  notify listeners about new sort
    fireTableDataChanged();
  }
  
  /**
   * Toggles the order between ascending and descending.
   * 
   * @see #ascending
   * @see #isAscending()
   */
  public final void toggleOrder()
  {
    ascending = !ascending;
    Collections.reverse(sortMap.directRows);
    sortMap.rebuildInverse();
    //  notify listeners about new sort
    fireTableDataChanged();
  }
  
  /**
   * Returns the model row number for the given (sorted) view row number.
   * 
   * @param viewRow the (sorted) view row number to be converted.
   * @return the model row number.
   * @see #toViewRow(int)
   * @see #sortMap
   */
  public final int toModelRow(int viewRow)
  {
    return ((Integer) sortMap.directRows.get(viewRow)).intValue();
  }
  
  /**
   * Returns the view row number for the given model row number.
   * 
   * @param modelRow the model row number to be converted.
   * @return the view row index.
   * @see #toModelRow(int)
   * @see #sortMap
   */
  public final int toViewRow(int modelRow)
  {
    return ((Integer) sortMap.inverseRows.get(modelRow)).intValue();
  }
  
  /**
   * Checks that the sort map is in sync with the row count 
   * of the underlying model and prints a warning otherwise.
   */
  private void verifyInSync()
  {
    if(sortMap.size != model.getRowCount())
    {
      System.out.println(
        "WARNING: the sort map has not been informed of "
        + "a change in the unsortedModel!");
    }
  }
}
