package syvidor;

import java.util.Comparator;

/**
 * Compares objects in a <code>TableModel</code>'s column given their 
 * row indices.
 * <p>To speed up sorting, the contents of the selected column in a given 
 * <code>TableModel</code> is copied into the array <code>values</code>.
 * 
 * @see SortTableModel
 */
final class IndexComparator implements Comparator
{
  /**
   * The values of the selected column.
   */
  private Object[] values;
  
  /**
   * The order of the sort (<code>true</code>: ascending, 
   * <code>false</code>: descending).
   */
  private boolean ascending;
  
  /**
   * The optional Comparator for a given sort.
   */
  private Comparator comparator;
  
  /**
   * Whether the class of the column to sort implements 
   * <code>java.lang.Comparable</code>.
   */
  private boolean comparable;
  
  /**
   * Creates an index comparator to be passed to <code>Collections.sort</code>.
   * 
   * @param values the values of the selected column.
   * @param ascending the order of the sort (<code>true</code>: ascending, 
   * <code>false</code>: descending).
   * @param comparator the optional Comparator for a given sort.
   * @param comparable whether the class of <code>values</code>' objects 
   * implements <code>java.lang.Comparable</code>, 
   * i.e. has a <code>compareTo</code> method.
   */
  IndexComparator(Object[] values, boolean ascending, 
    Comparator comparator, boolean comparable)
  {
    this.values = values;
    this.ascending = ascending;
    this.comparator = comparator;
    this.comparable = comparable;
  }

  /**
   * Compares its objects to decide on their relative order.
   * 
   * @param o1obj an object to be compared.
   * @param o2obj the object to be compared to the first one.
   * Both must be of type <code>Integer</code>!
   * @return a negative Integer, zero, or a positive Integer as the first 
   * argument is less than, equal to, or greater than the second.
   */
  public final int compare(Object o1obj, Object o2obj)
  {
    Integer i1Object = (Integer) o1obj, i2Object = (Integer) o2obj;
    Object o1, o2;
    
    if(ascending)
    {
      //  retrieve objects in their natural order in the table
      //  from the array of values...
      o1 = values[i1Object.intValue()];
      o2 = values[i2Object.intValue()];
    }
    else
    {
      //  retrieve objects in inverted order
      //  from the array of values...
      o1 = values[i2Object.intValue()];
      o2 = values[i1Object.intValue()];
    }
    
    if(comparator != null)
    {
      //  compare based on supplied Comparator
      return comparator.compare(o1, o2);
    }
    
    if(comparable)
    {
      //  compare based on their compareTo method
      return ((Comparable) o1).compareTo(o2);
    }
    else
    {
      //  compare based on their string representations
      return o1.toString().compareTo(o2.toString());
    }
  }
}
